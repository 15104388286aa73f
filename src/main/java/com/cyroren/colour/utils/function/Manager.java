package com.cyroren.colour.utils.function;

/**
 * The app's integrity check and the source of the picture passwords (App.checkOut,
 * App.encryptEasy and App.decryptEasy).
 */
public interface Manager {

    /**
     * Records the reference point that check compares against.
     */
    void start();

    /**
     * @return false when the check fails; the app then refuses to run.
     */
    boolean check();

    /**
     * @return the key material for pwd; the caller hashes it into the AES key.
     */
    String getPassword(String pwd);
}
