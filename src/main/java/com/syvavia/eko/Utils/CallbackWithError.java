package com.syvavia.eko.Utils;

/**
 * Result of an operation that either succeeds or fails with a message for the user; errorMessage
 * is null on success.
 */
public abstract class CallbackWithError {
    public abstract void run(boolean successful, String errorMessage);
}
