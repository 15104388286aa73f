/*
 * Declares an empty final class with no fields or methods.
 */
package com.cyroren.colour.activity;

public final class EmptyStub { }
