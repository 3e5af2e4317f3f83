package com.ralrazo.apps.androidapp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's start on this machine (./run-app): the backend stand-in, then the app in Robolectric
 * from the launcher activity. Prints each screen and reads the user's actions from standard input
 * (HELP below), and gives the app what the device and other apps would (a fix, a photo, a file...).
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {
    private static final String HELP = "commands: type ID TEXT | tick ID | click TEXT | click @ID | menu TITLE | back"
            + " | select ID TEXT | pull ID | scroll ID | hold TEXT | sign ID | date YYYY-MM-DD | time HH:MM | location LAT LNG"
            + " | photo | nophoto | rotate | pick PATH | push KEY=VALUE ... | offline | online | notification TITLE | wait [N] | printed | show | quit"
            + " | answer LABEL = VALUE";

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
            String rest = line.trim().substring(w[0].length()).trim();
            try {
                switch (w[0]) {
                    case "":
                        break;
                    case "quit":
                        driver.stop();
                        return;
                    case "type":
                        driver.type(w[1], w.length > 2 ? w[2] : "");
                        driver.settle();
                        break;
                    case "tick":
                        driver.tick(w[1]);
                        break;
                    case "click":
                        driver.click(rest);
                        break;
                    case "menu":
                        driver.menu(rest);
                        break;
                    case "back":
                        driver.back();
                        break;
                    case "answer": {
                        int eq = rest.indexOf(" = ");
                        driver.answer(rest.substring(0, eq), rest.substring(eq + 3));
                        break;
                    }
                    case "select":
                        if (driver.view(w[1]) instanceof android.widget.AutoCompleteTextView) driver.choose(w[1], w.length > 2 ? w[2] : "");
                        else driver.select(w[1], w.length > 2 ? w[2] : "");
                        break;
                    case "pull":
                        driver.pullDown(w[1]);
                        break;
                    case "scroll":
                        driver.scroll(w[1]);
                        break;
                    case "hold":
                        driver.hold(rest);
                        break;
                    case "sign":
                        driver.sign(w[1]);
                        break;
                    case "date": {
                        String[] d = w[1].split("-");
                        driver.date(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
                        break;
                    }
                    case "time": {
                        String[] t = w[1].split(":");
                        driver.time(Integer.parseInt(t[0]), Integer.parseInt(t[1]));
                        break;
                    }
                    case "location":
                        driver.location(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
                        break;
                    case "photo":
                        driver.takePhoto();
                        break;
                    case "nophoto":
                        driver.cancelPhoto();
                        break;
                    case "rotate":
                        driver.rotate();
                        break;
                    case "pick":
                        driver.pick(new File(rest));
                        break;
                    case "push": {
                        Map<String, String> data = new LinkedHashMap<>();
                        for (String pair : rest.split("\\s+(?=[^\\s=]+=)")) {
                            int eq = pair.indexOf('=');
                            if (eq > 0) data.put(pair.substring(0, eq), pair.substring(eq + 1));
                        }
                        driver.push(data);
                        break;
                    }
                    case "offline":
                    case "online":
                        driver.setOnline(w[0].equals("online"));
                        break;
                    case "wait":
                        if (w.length > 1) driver.passTime(Integer.parseInt(w[1]));
                        else driver.settle();
                        break;
                    case "notification":
                        driver.tapNotification(rest);
                        break;
                    case "printed":
                        System.out.println(driver.printed());
                        break;
                    case "show":
                        driver.settle();
                        break;
                    default:
                        System.out.println(HELP);
                        System.out.print("> ");
                        continue;
                }
                if (!w[0].isEmpty()) System.out.print(driver.screen());
            } catch (AssertionError | RuntimeException | java.io.IOException | ClassNotFoundException e) {
                System.out.println("! " + e.getMessage());
            }
            System.out.print("> ");
        }
        driver.stop();
    }
}
