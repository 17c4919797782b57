package app.listeners;

import androidx.lifecycle.Observer;

import app.data.TestingResult;
import app.mellelin.writekorean.MainActivity;

/**
 * Holds no state; both constructor arguments are ignored.
 */
public class MainActivityCallback implements MainActivity.InsertResultListener {

    public MainActivityCallback(Observer<Object> listener, TestingResult testResult) {

    }
}
