/*
 * Builds the version-detection regexes: an optionally quoted key, a colon, then an optionally
 * quoted value, e.g. swagger: "2.0" or openapi: 3.0.1, where three-part versions only match.
 */
@file:JvmName("SwaggerFileHelperKt")

package com.intellij.swagger.model.specification

private const val SPECIFICATION_VERSION_TEMPLATE = "[\"']?%s[\"']?\\s*:\\s*[\"']?%s[\"']?"
private const val VERSION_2_0 = """2\.0"""
private const val VERSION_3_AND_HIGHER = "3(\\.\\d+){2}"

internal val SWAGGER_2_PATTERN =
  String.format(SPECIFICATION_VERSION_TEMPLATE, "swagger", VERSION_2_0).toRegex()
internal val OPENAPI_3_PATTERN =
  String.format(SPECIFICATION_VERSION_TEMPLATE, "openapi", VERSION_3_AND_HIGHER).toRegex()
