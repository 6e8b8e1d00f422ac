/*
 * Wraps a Kotlin lambda as a Computable; each compute call runs it again.
 */
package com.intellij.microservices.okhttp

import com.intellij.openapi.util.Computable

class OkHttpFunctionComputable<T>(private val function: () -> T) : Computable<T> {
  override fun compute(): T {
    return function()
  }
}
