package com.intellij.ws.actions.generation

/** The requests to generate: their paths and methods, and the hosts they go to. */
data class HttpRequestUrlsGenerationRequest(val urls: List<HttpRequestUrlPathInfo>, val context: HttpRequestUrlContextInfo)
