/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pelnerex.awesomeeffects;

class UnusedPlaceholder {
}
