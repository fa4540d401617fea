package com.galnovel.analysiscustom.network

import java.net.InetAddress

import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

// Resolves the base URL's host to the given IP address; every other host goes to the system resolver
class DnsIP(baseUrl: String, private val ip: String) : Dns {

    private val host = baseUrl.toHttpUrlOrNull()?.host

    override fun lookup(hostname: String): List<InetAddress> =
        if (hostname == host) listOf(InetAddress.getByName(ip)) else Dns.SYSTEM.lookup(hostname)
}
