/*
 * Builds UAST patterns that match the "value" or "uri" attribute of the Micronaut ClientWebSocket
 * and ServerWebSocket annotations, each wrapping the caller's injection pattern.
 */
package com.intellij.micronaut.provider.websocket

import com.intellij.patterns.ElementPattern
import com.intellij.patterns.StandardPatterns
import com.intellij.patterns.uast.UExpressionPattern
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UExpression

object MnWebSocketPropertyPatterns {

  fun getPatterns(injection: UExpressionPattern<UExpression, *>): Array<ElementPattern<out UElement>> {
    // Both annotation matchers share one string pattern, so either attribute name qualifies.
    val valueOrUri = StandardPatterns.string().oneOf("value", "uri")!!
    return arrayOf(
      injection.annotationParams("io.micronaut.websocket.annotation.ClientWebSocket", valueOrUri),
      injection.annotationParams("io.micronaut.websocket.annotation.ServerWebSocket", valueOrUri),
    )
  }
}
