/*
 * Sends event reports as HTTP GET requests through one shared OkHttp client, with the event and
 * key in the query string. The client is built on first send and rebuilt whenever the base URL or
 * IP changes.
 */
package com.galnovel.analysiscustom.network

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

object NetworkManager {

    private var client: OkHttpClient? = null

    private var baseUrl: String = "https://pt.events-host.example/c/e/"

    private var IP = "203.0.113.10"

    /**
     * Shared across rebuilds, so every new client reuses this interceptor, which logs full request
     * and response bodies.
     */
    private val loggingInterceptor by lazy {
        HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
    }

    fun setBaseUrl(url: String) {
        baseUrl = url
        // Rebuilding applies the new setting to later requests, while calls already running keep
        // the old client.
        buildOkHttpClient()
    }

    fun setIP(ip: String) {
        IP = ip
        buildOkHttpClient()
    }

    // Rebuilds the client so it resolves the base URL's host via the configured IP
    private fun buildOkHttpClient() {
        client = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .dns(DnsIP(baseUrl, IP))
            .build()
    }

    // Reports an event; true only when the server answers with a successful response
    suspend fun pushEvent(key: Long,event: String): Boolean = withContext(Dispatchers.IO) {
        // For example, event "open" and key 42 give "<baseUrl>?c=open&tid=42".
        val url = "$baseUrl?c=$event&tid=$key"
        val request = Request.Builder().url(url).build()
       try {
           if (client == null){
               buildOkHttpClient()
           }
            // `use` closes the response, and a null client or any exception gives false.
            return@withContext client?.newCall(request)?.execute()?.use { it.isSuccessful } ?: false
        } catch (e: Exception) {
            return@withContext false
        }
    }
}
