/*
 * Resolves hosts for OkHttp. A non-blank host containing the app's domain string maps to the one
 * address given at construction; every other host uses the system resolver.
 */
package com.syralor.tfb.base;

import okhttp3.Dns;

import com.syralor.tfb.util.StringUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class TfbDnsResolver implements Dns {
    final String ipAddress;

    TfbDnsResolver(String ip) {
        this.ipAddress = ip;
    }

    // 本应用域名下的主机固定解析到给定的 IP，其余走系统解析
    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        if (StringUtils.isNotBlank(host) && host.contains("paydemo.example")) {
            List<InetAddress> list = new ArrayList<>();
            String[] array = ipAddress.split("\\.");
            byte[] bytes = new byte[array.length];
            for (int i = 0, size = array.length; i < size; i++) {
                // The cast keeps the low eight bits, so a part of 200 becomes -56, which
                // getByAddress reads back as 200; a non-numeric part throws NumberFormatException.
                bytes[i] = (byte) Integer.parseInt(array[i]);
            }
            list.add(InetAddress.getByAddress(bytes));
            return list;
        } else {
            return Arrays.asList(InetAddress.getAllByName(host));
        }
    }
}
