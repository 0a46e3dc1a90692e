package com.syralor.tfb.activity.apply;

/**
 * 解决方法调用中的内部类访问问题
 */
class EmptyHolder {
}
