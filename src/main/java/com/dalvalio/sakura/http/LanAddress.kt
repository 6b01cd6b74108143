package com.dalvalio.sakura.http

import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * The TV's IPv4 address on the local network, which the phone can reach; loopback only when the
 * TV has no other (the QR is then usable from the TV itself only).
 */
internal fun lanAddress(): String = runCatching {
    NetworkInterface.getNetworkInterfaces().toList()
        .filter { it.isUp && !it.isLoopback }
        .flatMap { it.inetAddresses.toList() }
        .firstOrNull { it is Inet4Address && it.isSiteLocalAddress }
        ?.hostAddress
}.getOrNull() ?: "127.0.0.1"
