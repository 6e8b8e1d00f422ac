/*
 * Lets extensions hide call stack elements. The companion asks each registered provider in turn
 * and reports the element as filtered once any provider says so. A provider that throws is logged
 * and skipped, so one failing extension cannot break the check for the rest.
 */
package com.intellij.profiler.api

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.ExtensionPointName
import org.jetbrains.annotations.NonNls

interface CallTreeFilterProvider {
  fun isFiltered(element: BaseCallStackElement): Boolean

  companion object {
    @NonNls
    val EXTENSION_POINT_NAME: ExtensionPointName<CallTreeFilterProvider> =
      ExtensionPointName("com.intellij.profiler.callTreeFilterProvider")

    private val LOG: Logger by lazy { Logger.getInstance(CallTreeFilterProvider::class.java) }

    fun isFiltered(element: BaseCallStackElement): Boolean {
      for (provider in EXTENSION_POINT_NAME.extensionList) {
        try {
          if (provider.isFiltered(element)) {
            return true
          }
        }
        catch (e: Exception) {
          LOG.error("Error occurred in $provider", e)
        }
      }
      // Reached when no provider is registered or none matched the element.
      return false
    }
  }
}
