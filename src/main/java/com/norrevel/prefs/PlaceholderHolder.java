/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.norrevel.prefs;

class PlaceholderHolder
{
}
