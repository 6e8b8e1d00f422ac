/*
 * Holds one request mapping's matching conditions: path, HTTP methods, header and parameter
 * name-value pairs, and produced and consumed media types, compared by value as a data class.
 */
package com.intellij.spring.boot.mvc.lifecycle.mappings.model.impl

import com.intellij.openapi.util.Pair

data class LiveRequestMappingPredicate(val path: String,
                                       val requestMethods: List<String>,
                                       val headers: List<Pair<String, String>>,
                                       val produces: List<String>,
                                       val consumes: List<String>,
                                       val params: List<Pair<String, String>>)
