package com.intellij.ws.actions.generation

import com.intellij.openapi.util.NlsContexts

/** Why a request could not be generated, as the user reads it. */
data class HttpRequestPresentableError(@NlsContexts.HintText val message: String)
