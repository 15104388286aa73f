/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.cyroren.colour.drawboard;

public final class EmptyDrawBoardClassFour {
}
