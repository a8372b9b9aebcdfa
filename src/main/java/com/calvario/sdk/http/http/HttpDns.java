package com.calvario.sdk.http.http;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * DNS resolver that resolves through the system's DNS
 */
public class HttpDns implements Dns {
    /**
     * Returns the system's addresses for the host; an unknown host throws UnknownHostException.
     */
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
