/*
 * Declares a class with no fields or methods of its own.
 */
package com.syralor.tfb.activity.account;

class EmptyHolder {
}
