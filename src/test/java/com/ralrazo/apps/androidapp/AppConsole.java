package com.ralrazo.apps.androidapp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The app's start on this machine (./run-app): the backend stand-in, then the app in Robolectric
 * from the launcher activity. Prints each screen and reads the user's actions from standard input:
 * type ID TEXT, fill HINT|LABEL = TEXT, tick ID, click TEXT (or click @ID), menu TITLE, back, wait, show, quit.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppConsole.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void console() throws Exception {
        AppDriver driver = new AppDriver();
        System.out.println("Backend stand-in at " + driver.backend.baseUrl());
        driver.launch();
        System.out.print(driver.screen());
        if (!(driver.current() instanceof LoginActivity)) {
            driver.waitFor("the login screen", () -> driver.current() instanceof LoginActivity);
            driver.settle();
            System.out.print(driver.screen());
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        System.out.print("> ");
        while ((line = in.readLine()) != null) {
            if (System.console() == null) System.out.println(line);
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "":
                        break;
                    case "quit":
                        driver.stop();
                        return;
                    case "type":
                        driver.type(w[1], w.length > 2 ? w[2] : "");
                        break;
                    case "fill":
                        String[] field = line.trim().substring(5).split("=", 2);
                        driver.fill(field[0].trim(), field.length > 1 ? field[1].trim() : "");
                        break;
                    case "tick":
                        driver.tick(w[1]);
                        break;
                    case "click":
                        driver.click(line.trim().substring(6).trim());
                        break;
                    case "menu":
                        driver.menu(line.trim().substring(5).trim());
                        break;
                    case "back":
                        driver.back();
                        break;
                    case "wait":
                    case "show":
                        driver.settle();
                        break;
                    default:
                        System.out.println("commands: type ID TEXT | fill HINT|LABEL = TEXT | tick ID | click TEXT | click @ID | menu TITLE | back | wait | show | quit");
                        System.out.print("> ");
                        continue;
                }
                if (!w[0].isEmpty()) System.out.print(driver.screen());
            } catch (AssertionError | RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
            System.out.print("> ");
        }
        driver.stop();
    }
}
