/*
 * Declares an empty package-private class that holds no state or behavior.
 */
package com.syralor.tfb.util;

class Placeholder {
}
