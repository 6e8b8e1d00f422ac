// Stand-in for the host platform: only what the parts call.
@file:JvmName("UastUrlReferenceProviderKt")
package com.intellij.microservices.uast.url

import com.intellij.psi.UastReferenceProvider

fun uastUrlReferenceProvider(schemes: List<String>): UastReferenceProvider = UastReferenceProvider()
