package com.intellij.ssh

import com.intellij.openapi.diagnostic.Logger

/**
 * Shared by the proxy socket classes in this package.
 */
internal val LOG = Logger.getInstance(HttpProxySocket::class.java)
