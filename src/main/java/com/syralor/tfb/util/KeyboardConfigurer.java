/*
 * Applies settings to a PassGuardEdit field, including a 20-character limit and AppConfig.caRandom
 * as cipher key, then initialises its keyboard after these settings.
 */
package com.syralor.tfb.util;

import cn.passguard.PassGuardEdit;

import com.syralor.tfb.base.AppConfig;

public class KeyboardConfigurer {

    public static void configure(PassGuardEdit etPassword) {
        etPassword.setMaxLength(20);
        etPassword.setInputRegex("");
        etPassword.setReorder(PassGuardEdit.KEY_CHAOS_SWITCH_VIEW);
        etPassword.setButtonPress(true);
        etPassword.setCipherKey(AppConfig.caRandom);
        etPassword.initPassGuardKeyBoard();
    }

}
