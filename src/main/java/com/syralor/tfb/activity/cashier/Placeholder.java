package com.syralor.tfb.activity.cashier;

/**
 * 空占位类
 */
class Placeholder {
}
