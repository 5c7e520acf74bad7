/*
 * Declares an empty class with no fields or methods.
 */
package com.pellavia.util;

public class BaseHelper {
}
