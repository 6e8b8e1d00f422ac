/*
 * Registers reference providers on UAST expressions inside Micronaut HTTP annotations. Media-type
 * attributes such as produces and consumes get MimeTypeReference values at higher priority. Route
 * strings on the HTTP method annotations, @UriMapping, @Controller and @Client get references from
 * a PathVariableReferenceProvider that is given both the variable and the placeholder delimiters.
 * @PathVariable values get references from MnPathVariableReferenceProvider. The public function
 * mnMimeTypeAnnotationValuePattern builds the media-type attribute pattern used by the first
 * registration.
 */
package com.intellij.micronaut.provider

import com.intellij.micronaut.jam.beans.MnBeansConstants
import com.intellij.micronaut.jam.http.MnHttpConstants
import com.intellij.micronaut.provider.http.MnPathVariableReferenceProvider
import com.intellij.microservices.mime.MimeTypeReference
import com.intellij.microservices.utils.pathVariables.PathVariableReferenceProvider
import com.intellij.patterns.StandardPatterns.or
import com.intellij.patterns.StandardPatterns.string
import com.intellij.patterns.uast.uExpression
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.psi.registerUastReferenceProvider
import com.intellij.psi.uastInjectionHostReferenceProvider
import com.intellij.patterns.ElementPattern
import com.intellij.patterns.StandardPatterns
import com.intellij.patterns.uast.UastPatterns
import org.jetbrains.uast.UExpression

@Suppress("UnstableApiUsage")
class MnWebReferenceContributor : PsiReferenceContributor() {

  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    // Shared pattern base for the route and @PathVariable registrations below.
    val expr = uExpression()

    // The lambda ignores the pattern context and builds MIME references from the host element
    // alone.
    registrar.registerUastReferenceProvider(mnMimeTypeAnnotationValuePattern(),
                                            uastInjectionHostReferenceProvider { _, host -> MimeTypeReference.forElement(host) }, PsiReferenceRegistrar.HIGHER_PRIORITY)

    // HTTP method annotations name their route by value or uri, while @Client uses value or path,
    // so two attribute-name patterns are needed.
    val httpValueOrUri = or(string().equalTo("value"), string().equalTo("uri"))
    val valueOrPath = or(string().equalTo("value"), string().equalTo("path"))

    // Every matched route attribute goes to one provider built with the HTTP variable delimiters
    // and the placeholder delimiters, so it is given both kinds of segment marker.
    registrar.registerUastReferenceProvider(or(
      expr.annotationParams("io.micronaut.http.annotation.Get", httpValueOrUri),
      expr.annotationParams("io.micronaut.http.annotation.Patch", httpValueOrUri),
      expr.annotationParams("io.micronaut.http.annotation.Put", httpValueOrUri),
      expr.annotationParams("io.micronaut.http.annotation.Post", httpValueOrUri),
      expr.annotationParams("io.micronaut.http.annotation.Delete", httpValueOrUri),
      expr.annotationParams("io.micronaut.http.annotation.Head", httpValueOrUri),
      expr.annotationParams("io.micronaut.http.annotation.Trace", httpValueOrUri),
      expr.annotationParams("io.micronaut.http.annotation.Options", httpValueOrUri),
      expr.annotationParams("io.micronaut.http.annotation.CustomHttpMethod", httpValueOrUri),
      expr.annotationParam("io.micronaut.http.annotation.UriMapping", "value"),
      expr.annotationParam("io.micronaut.http.annotation.Controller", "value"),
      expr.annotationParams("io.micronaut.http.client.annotation.Client", valueOrPath)
    ), PathVariableReferenceProvider(MnHttpConstants.VARIABLE_BRACES, MnBeansConstants.PLACEHOLDER_BRACES), 100.0)

    // The value of @PathVariable gets references from the Micronaut-specific provider rather than
    // the generic path-variable one used above.
    registrar.registerUastReferenceProvider(
      expr.annotationParam("io.micronaut.http.annotation.PathVariable", "value"), MnPathVariableReferenceProvider(), 100.0)
  }
}

fun mnMimeTypeAnnotationValuePattern(): ElementPattern<out UExpression> {
  val mimeProcessingAttrs = StandardPatterns.string().oneOf("consumes", "produces", "processes")
  val uExpression = UastPatterns.uExpression()
  // @Options contributes only its consumes attribute and @Controller only consumes and produces,
  // so processes is not matched on either.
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
