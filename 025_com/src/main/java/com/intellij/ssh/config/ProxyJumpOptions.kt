/*
 * Proxy jump target in which only host is required; the other fields default to null.
 */
package com.intellij.ssh.config

data class ProxyJumpOptions(
    val user: String? = null,
    val host: String,
    val port: Int? = null,
    val extra: String? = null,
)
