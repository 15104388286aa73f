package com.cyroren.colour.utils.exception;

/**
 * Thrown when a picture to analyse is missing or empty.
 */
public class NullBitmapException extends Exception {
    public NullBitmapException() {
        super();
    }

    public NullBitmapException(String message) {
        super(message);
    }
}
