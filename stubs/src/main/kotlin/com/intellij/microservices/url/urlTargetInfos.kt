// Stand-in for the host platform: only what the parts call.
@file:JvmName("UrlTargetInfos")
package com.intellij.microservices.url

/** The HTTP methods a target declares: the given one, none where it names none. */
fun getDeclaredHttpMethods(httpMethod: String?): Set<String> = setOfNotNull(httpMethod)
