/*
 * Produces a signature string for a piece of text, using a certificate found through
 * AppConfig.raClient. getInstance must run first, because it fills the static certificate and
 * public-key serials from the default SharedPreferences. signData then picks the certificate by
 * that serial, URL-encodes the data, signs it and returns the result on a single line.
 */
package com.syralor.tfb.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.syralor.tfb.base.AppConfig;

public class CertManager {
    /**
     * Loaded lazily by getInstance under a key prefixed with AppConfig.userId, and shared by every
     * caller because it is static.
     */
    private static String certSerial;
    private static String pubKeySerial;

    private static CertManager instance;

    private CertManager() {
    }

    public synchronized static CertManager getInstance(Context context) {
        // Reloads only while either serial is blank, so once both are set a later change of
        // AppConfig.userId does not refresh them.
        if (StringUtils.isBlank(certSerial) || StringUtils.isBlank(pubKeySerial)) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            certSerial = preferences.getString(AppConfig.userId + "_certSerialNumber", "");
            pubKeySerial = preferences.getString("pubKeySerialNumber", "");
        }

        if (instance == null) {
            instance = new CertManager();
        }

        return instance;
    }

    public String signData(String data) {
        Logger.error("CertManager", "" + data);
        String certId;
        String[] certList = AppConfig.raClient.FilterCert("", certSerial, "", 0, 0);
        // With no matching certificate nothing can be signed, and the caller gets null.
        if (certList.length < 1) {
            Logger.info("CertManager", "");
            return null;
        } else {
            certId = certList[0];
        }

        // If encoding throws, the exception is only logged and the original, unencoded data goes
        // on to be signed.
        try {
            data = URLEncoder.encode(data, "");
        } catch (UnsupportedEncodingException e) {
            Logger.error("EncodingException", "" + e.getMessage());
        }

        String p7 = AppConfig.raClient.SignMessage(data, certId, "SHA1", 1);

        // A null or empty result from SignMessage reaches the caller as null.
        if (TextUtils.isEmpty(p7)) {
            Logger.error("CertManager", "");
            return null;
        } else {
            Logger.error("CertManager", "");
        }

        // Carriage returns and line feeds are removed so the returned signature is a single line.
        p7 = p7.replaceAll("\r", "");
        p7 = p7.replaceAll("\n", "");

        return p7;
    }
}
