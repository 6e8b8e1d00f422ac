package com.intellij.ws.actions.microservices

import com.intellij.ws.actions.generation.HttpRequestPresentableError
import com.intellij.ws.actions.generation.HttpRequestUrlsGenerationRequest

/** The requests that URL targets give, with the targets whose hosts or paths give none, and why. */
data class FromUrlTargetInfosConversionResult(
  val generationRequests: List<HttpRequestUrlsGenerationRequest>,
  val invalidContextsErrors: List<UrlTargetInfoEx<HttpRequestPresentableError>>,
  val invalidUrlsErrors: List<UrlTargetInfoEx<HttpRequestPresentableError>>
)
