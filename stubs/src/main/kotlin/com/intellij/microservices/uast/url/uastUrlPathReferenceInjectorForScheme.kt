// Stand-in for the host platform: only what the parts call.
@file:JvmName("UastUrlPathReferenceInjectorForSchemeKt")
package com.intellij.microservices.uast.url

import com.intellij.microservices.url.references.UastReferenceInjectorUtils
import com.intellij.microservices.url.references.UrlPathReferenceInjector
import org.jetbrains.uast.UExpression

/** The injector of URL path references into UAST string expressions of the schemes. */
fun uastUrlPathReferenceInjectorForScheme(schemes: List<String>): UrlPathReferenceInjector<UExpression> =
  UastReferenceInjectorUtils.uastUrlPathReferenceInjectorForScheme(schemes)
