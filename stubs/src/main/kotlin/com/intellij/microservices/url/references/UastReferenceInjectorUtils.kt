// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.url.references

import org.jetbrains.uast.UExpression

object UastReferenceInjectorUtils {
  fun uastUrlPathReferenceInjectorForScheme(schemes: List<String>): UrlPathReferenceInjector<UExpression> = UrlPathReferenceInjector()
}
