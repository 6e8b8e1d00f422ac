// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.url.references

import org.jetbrains.uast.UExpression

fun uastUrlPathReferenceInjectorForScheme(schemes: List<String>): UrlPathReferenceInjector<UExpression> =
  UastReferenceInjectorUtils.uastUrlPathReferenceInjectorForScheme(schemes)
