/*
 * Declares an empty public class with no fields or methods.
 */
package com.jaltero.news.greatriver.Helper;

public class SaveDate {
}
