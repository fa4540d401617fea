/*
 * Tests that NetworkManager sends events to a local MockWebServer and returns success or failure.
 * They also test that DnsIP hands hosts other than the base URL's host to the system resolver.
 */
package com.galnovel.analysiscustom.network

import java.net.InetAddress

import kotlinx.coroutines.runBlocking
import okhttp3.Dns
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class NetworkManagerTest {

    @Test
    fun pushEventReportsToTheSetServer() = runBlocking {
        val server = MockWebServer()
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // .invalid names never resolve publicly, so requests reach the server only through the IP
        // set next.
        NetworkManager.setBaseUrl("http://events.invalid:${server.port}/c/e/")
        NetworkManager.setIP("127.0.0.1")
        server.enqueue(MockResponse())
        assertTrue(NetworkManager.pushEvent(7, "open"))
        assertEquals("/c/e/?c=open&tid=7", server.takeRequest().path)
        server.enqueue(MockResponse().setResponseCode(500))
        assertFalse(NetworkManager.pushEvent(7, "open"))
        server.shutdown()
        // With the server shut down, the failed connection yields false instead of an exception.
        assertFalse(NetworkManager.pushEvent(7, "open"))
    }

    @Test
    fun otherHostsGoToTheSystemResolver() {
        // localhost differs from events.invalid, so lookup falls through to Dns.SYSTEM.
        assertEquals(Dns.SYSTEM.lookup("localhost"), DnsIP("http://events.invalid/", "127.0.0.2").lookup("localhost"))
    }
}
