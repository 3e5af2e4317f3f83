package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertTrue;

import com.ralrazo.apps.androidapp.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** Area 01: the app's start, sign-in and home, run from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppDriver driver;

    @Before
    public void setUp() throws IOException {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private void signIn(String user, String password) {
        driver.launch();
        driver.waitFor("the login screen", () -> driver.current() instanceof LoginActivity);
        driver.type("txtLogin", user);
        driver.type("txtPassword", password);
        driver.tick("checkBoxAccept");
        driver.click("Sign in");
    }

    @Test
    public void signingInWithTheSeededRepOpensTheHomeGrid() {
        signIn("jane", "rep-pass-1");
        driver.waitFor("the home grid", () -> driver.current() instanceof MainActivity && driver.texts().contains("Clients"));
        assertTrue(driver.texts().contains("Hi, Jane"));
    }

    @Test
    public void logOutReturnsToTheLoginScreen() {
        signIn("jane", "rep-pass-1");
        driver.waitFor("the home grid", () -> driver.current() instanceof MainActivity && driver.texts().contains("Clients"));
        driver.menu("Log Out");
        driver.waitFor("the login screen", () -> driver.current() instanceof LoginActivity);
    }
}
