/*
 * An empty final class that holds no state or behaviour.
 */
package com.cyroren.colour.utils;

public final class NotifyObject {
}
