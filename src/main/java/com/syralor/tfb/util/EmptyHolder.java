/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.syralor.tfb.util;

class EmptyHolder {
}
