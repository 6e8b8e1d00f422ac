/*
 * Jackson-bound OpenAPI 3 server entry from a downloaded document. It keeps the raw url string and
 * parses it into an encoded Url on every read, and a missing url yields null.
 */
package com.intellij.swagger.model.remote.openapi.v3

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.intellij.swagger.model.specification.openapi.v3.Openapi3Server
import com.intellij.util.Url
import com.intellij.util.Urls

@JsonIgnoreProperties(ignoreUnknown = true)
class Openapi3RemoteServer(@JsonProperty("url") private val _url: String? = null) : Openapi3Server(null) {
  override val url: Url?
    get() = _url?.let { Urls.parseEncoded(it) }
}
