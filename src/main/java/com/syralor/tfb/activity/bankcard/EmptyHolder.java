/*
 * Declares no fields or methods, so its instances carry no state.
 */
package com.syralor.tfb.activity.bankcard;

class EmptyHolder {
}
