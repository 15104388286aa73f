/*
 * An empty final class with no fields or methods.
 */
package com.cyroren.colour.activity.vip;

public final class VipPlaceholder {
}
