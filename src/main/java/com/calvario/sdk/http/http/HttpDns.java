package com.calvario.sdk.http.http;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

/**
 * DNS resolver that resolves no addresses
 */
public class HttpDns implements Dns {
    /**
     * Every lookup returns an empty address list, so no host resolves through this Dns.
     */
    @Override
    public List<InetAddress> lookup(String s) throws UnknownHostException {
        return new ArrayList<>();
    }
}
