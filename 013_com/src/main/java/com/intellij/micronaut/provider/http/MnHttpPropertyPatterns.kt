/*
 * Builds the UAST patterns that pick out string expressions used as Micronaut HTTP annotation
 * attributes. Each pattern narrows the caller's expression pattern to an annotation name and one
 * or more attribute names, covering mapping and controller paths, client paths, per-verb server
 * paths, and parameter binding names.
 */
package com.intellij.micronaut.provider.http

import com.intellij.patterns.ElementPattern
import com.intellij.patterns.StandardPatterns.string
import com.intellij.patterns.uast.UExpressionPattern
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UExpression

object MnHttpPropertyPatterns {

  fun getPatterns(injection: UExpressionPattern<UExpression, *>): Array<ElementPattern<out UElement>> {
    // Shared by every HTTP-verb annotation, since each of them takes the path as either "value" or
    // "uri".
    val valueOrUri = string().oneOf("value", "uri")

    // The array has one entry per annotation group. An expression only needs to satisfy one entry,
    // so an annotation listed twice just widens the match.
    return arrayOf(
      injection.annotationParam(string().oneOf(
        "io.micronaut.http.annotation.UriMapping",
        "io.micronaut.http.annotation.HttpMethodMapping",
        "io.micronaut.http.annotation.Controller"
      ), "value"),
      // Client paths
      injection.annotationParams("io.micronaut.http.client.annotation.Client", string().oneOf("value", "path", "id")),
      // Server paths
      injection.annotationParams("io.micronaut.http.annotation.Get", valueOrUri),
      injection.annotationParams("io.micronaut.http.annotation.Patch", valueOrUri),
      injection.annotationParams("io.micronaut.http.annotation.Put", valueOrUri),
      injection.annotationParams("io.micronaut.http.annotation.Post", valueOrUri),
      injection.annotationParams("io.micronaut.http.annotation.Delete", valueOrUri),
      injection.annotationParams("io.micronaut.http.annotation.Head", valueOrUri),
      injection.annotationParams("io.micronaut.http.annotation.Trace", valueOrUri),
      injection.annotationParams("io.micronaut.http.annotation.Options", valueOrUri),
      injection.annotationParams("io.micronaut.http.annotation.CustomHttpMethod", valueOrUri),
      injection.annotationParam(string().oneOf(
        "io.micronaut.http.annotation.Body",
        "io.micronaut.http.annotation.CookieValue",
        "io.micronaut.http.annotation.QueryValue",
        "io.micronaut.http.annotation.Part"
      ), "value"),
      injection.annotationParams("io.micronaut.http.annotation.Header", string().oneOf("value", "name")),
      injection.annotationParams("io.micronaut.http.annotation.RequestAttribute", string().oneOf("value", "name")),
    )
  }
}
