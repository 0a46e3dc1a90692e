package com.syralor.tfb.base;

/**
 * AppConfig's final environment constant picks one of these to choose the endpoints.
 */
enum ServerEnvironment {
    // 开发
    DEVELOP,
    // 测试
    TEST,
    TEST_191,
    // 检测
    DETECTION,
    // 生产
    PRODUCT
}
