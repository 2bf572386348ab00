/*
 * Empty package-private class with no members or behavior.
 */
package com.alterel.snapshare.util;

class Placeholder {

}
