package com.intellij.ws.actions.microservices

import com.intellij.microservices.url.UrlTargetInfo

/** A URL target with what was worked out for it. */
data class UrlTargetInfoEx<T : Any>(val urlTargetInfo: UrlTargetInfo, val additionalInfo: T)
