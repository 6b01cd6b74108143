package com.dalvalio.sakura.update

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Update metadata and packages are taken only over HTTPS from the listed hosts, so a tampered
 * feed cannot point the TV at an arbitrary package.
 */
class TvUpdateUrlPolicy(
    private val metadataHosts: Set<String>,
    private val downloadHosts: Set<String>,
) {
    fun allowsMetadata(url: String): Boolean = isHttpsOn(url, metadataHosts)

    fun allowsDownload(url: String): Boolean = isHttpsOn(url, downloadHosts)

    private fun isHttpsOn(url: String, hosts: Set<String>): Boolean {
        val parsed = url.toHttpUrlOrNull() ?: return false
        return parsed.isHttps && parsed.host.lowercase() in hosts
    }
}
