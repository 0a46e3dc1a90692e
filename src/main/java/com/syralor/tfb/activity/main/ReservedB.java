/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.syralor.tfb.activity.main;

class ReservedB
{
}
