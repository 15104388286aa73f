/*
 * An empty marker class that has no members.
 */
package com.cyroren.colour.rxstorage;

public final class RxStorageStub {
}
