package com.intellij.indexing.shared.platform.api

/**
 * The index versions of the running IDE.
 */
class IdeIndexInfrastructureVersion private constructor() {
  companion object {
    @JvmStatic
    fun getIdeVersion(): IdeIndexInfrastructureVersion = IdeIndexInfrastructureVersion()
  }
}
