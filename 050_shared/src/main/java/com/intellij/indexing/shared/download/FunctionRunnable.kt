/*
 * Adapts a no-argument Kotlin function into a Runnable that simply calls it.
 */
package com.intellij.indexing.shared.download

internal class FunctionRunnable(private val function: () -> Unit) : Runnable {
  override fun run() {
    function()
  }
}
