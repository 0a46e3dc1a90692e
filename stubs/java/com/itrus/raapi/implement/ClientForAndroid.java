/*
 * Stand-in for com.itrus.raapi.implement.ClientForAndroid, the vendor's certificate (RA) client,
 * which no registry serves. Only the members the app calls (util/CertManager).
 *
 * A plain client over a java.security.KeyStore: FilterCert lists the aliases of the key entries
 * whose certificate matches the given filters, SignMessage signs text with the key of one alias.
 * The signature is a Base64 (with line breaks) <hash>with<key algorithm> signature of the UTF-8
 * bytes, e.g. SHA1withRSA, not a PKCS#7 envelope. Nothing in the app creates a client
 * (AppConfig.raClient is never assigned and CertManager has no caller).
 */
package com.itrus.raapi.implement;

import android.util.Base64;

import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ClientForAndroid {

    private final KeyStore keyStore;
    private final char[] keyPassword;

    /**
     * @param keyStore the loaded store holding the user's certificates and keys
     * @param keyPassword password of the key entries
     */
    public ClientForAndroid(KeyStore keyStore, char[] keyPassword) {
        this.keyStore = keyStore;
        this.keyPassword = keyPassword;
    }

    /**
     * Certificates with a private key that match every non-blank filter.
     *
     * @param issuer part of the issuer DN; "" = any
     * @param serialNumber serial number in hex; "" = any
     * @param subject part of the subject DN; "" = any
     * @param flags not used by this stand-in (the app passes 0)
     * @param flags2 not used by this stand-in (the app passes 0)
     * @return the ids (aliases) of the matching certificates; empty if none
     */
    public String[] FilterCert(String issuer, String serialNumber, String subject, int flags,
            int flags2) {
        List<String> ids = new ArrayList<String>();
        try {
            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                Certificate cert = keyStore.getCertificate(alias);
                if (!keyStore.isKeyEntry(alias) || !(cert instanceof X509Certificate)) {
                    continue;
                }
                X509Certificate x509 = (X509Certificate) cert;
                if (!isBlank(issuer) && !x509.getIssuerX500Principal().getName().contains(issuer)) {
                    continue;
                }
                if (!isBlank(serialNumber)
                        && !x509.getSerialNumber().toString(16).equalsIgnoreCase(serialNumber.trim())) {
                    continue;
                }
                if (!isBlank(subject) && !x509.getSubjectX500Principal().getName().contains(subject)) {
                    continue;
                }
                ids.add(alias);
            }
        } catch (Exception e) {
            // an unreadable store holds no usable certificate
        }
        return ids.toArray(new String[ids.size()]);
    }

    /**
     * Signs {@code message} with the key of certificate {@code certId}.
     *
     * @param hashAlgorithm e.g. "SHA1"
     * @param flags not used by this stand-in
     * @return the Base64 signature, or "" on failure
     */
    public String SignMessage(String message, String certId, String hashAlgorithm, int flags) {
        try {
            Key key = keyStore.getKey(certId, keyPassword);
            if (!(key instanceof PrivateKey)) {
                return "";
            }
            Signature signature = Signature.getInstance(hashAlgorithm + "with" + key.getAlgorithm());
            signature.initSign((PrivateKey) key);
            signature.update(message.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
