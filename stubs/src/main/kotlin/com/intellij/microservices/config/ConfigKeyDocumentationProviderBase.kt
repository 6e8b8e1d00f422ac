// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.config

import com.intellij.openapi.module.Module
import com.intellij.openapi.util.Key

abstract class ConfigKeyDocumentationProviderBase {
  companion object {
    /** The module a key was read in, kept on its declaration element. */
    @JvmField
    val CONFIG_KEY_DECLARATION_MODULE: Key<Module> = Key.create("CONFIG_KEY_DECLARATION_MODULE")
  }
}
