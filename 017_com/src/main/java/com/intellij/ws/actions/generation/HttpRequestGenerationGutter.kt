package com.intellij.ws.actions.generation

/** The requests' paths, as the gutter's tooltip names them. */
fun List<HttpRequestUrlsGenerationRequest>.getRequestsPresentation(): String =
  flatMap { request -> request.urls.map { it.url } }.distinct().joinToString(", ")
