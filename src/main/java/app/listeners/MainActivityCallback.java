package app.listeners;

import app.data.TestingResult;
import app.mellelin.writekorean.MainActivity;

/**
 * Holds no state; both constructor arguments are ignored.
 */
public class MainActivityCallback implements MainActivity.InsertResultListener {

    public MainActivityCallback(b.r.q listener, TestingResult testResult) {

    }
}
