package com.intellij.micronaut.provider

import com.intellij.patterns.ElementPattern
import com.intellij.patterns.StandardPatterns
import com.intellij.patterns.uast.UastPatterns
import org.jetbrains.uast.UExpression

fun mnMimeTypeAnnotationValuePattern(): ElementPattern<out UExpression> {
  // These attribute names are shared by the HTTP method annotations below; @Controller uses only
  // two of them and @Options only "consumes".
  val mimeProcessingAttrs = StandardPatterns.string().oneOf("consumes", "produces", "processes")
  val uExpression = UastPatterns.uExpression()
  // Matches a UAST expression used as a media-type value, either the "value" of @Produces or
  // @Consumes or a media-type attribute of a routing or controller annotation. The whole pattern
  // matches if any one branch does.
  return StandardPatterns.or(
    uExpression.annotationParam(
      StandardPatterns.string().oneOf("io.micronaut.http.annotation.Produces", "io.micronaut.http.annotation.Consumes"), "value"
    ),
    uExpression.annotationParams(
      "io.micronaut.http.annotation.Get", mimeProcessingAttrs
    ),
    uExpression.annotationParams(
      "io.micronaut.http.annotation.Post", mimeProcessingAttrs
    ),
    uExpression.annotationParams(
      "io.micronaut.http.annotation.Put", mimeProcessingAttrs
    ),
    uExpression.annotationParams(
      "io.micronaut.http.annotation.Patch", mimeProcessingAttrs
    ),
    uExpression.annotationParams(
      "io.micronaut.http.annotation.Patch", mimeProcessingAttrs
    ),
    uExpression.annotationParams(
      "io.micronaut.http.annotation.Delete", mimeProcessingAttrs
    ),
    uExpression.annotationParams(
      "io.micronaut.http.annotation.CustomHttpMethod", mimeProcessingAttrs
    ),
    uExpression.annotationParam(
      "io.micronaut.http.annotation.Options", "consumes"
    ),
    uExpression.annotationParams(
      "io.micronaut.http.annotation.Controller", StandardPatterns.string().oneOf("consumes", "produces")
    )
  )
}
