// Stand-in for the host platform: only what the parts call.
@file:JvmName("HttpSchemesKt")
package com.intellij.microservices.url

/** The schemes of HTTP URLs (as `UrlConstants.HTTP_SCHEMES`). */
val HTTP_SCHEMES: List<String> = UrlConstants.HTTP_SCHEMES
