/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.sohu.focus.fxb.mode;

public class MapDetailMode {
}
