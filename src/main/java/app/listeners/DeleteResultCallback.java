/*
 * Implements MainActivity.DeleteResultListener with an empty constructor and no fields, so its
 * instances carry no data.
 */
package app.listeners;

import androidx.lifecycle.Observer;

import app.data.TestingResult;
import app.mellelin.writekorean.MainActivity;

/**
 * Handed to DeleteTestResultTask, which ignores it. Holds no state; both constructor arguments
 * are ignored.
 */
public class DeleteResultCallback implements MainActivity.DeleteResultListener {

    public DeleteResultCallback(Observer<Object> observer, TestingResult replacedResult) {

    }
}
