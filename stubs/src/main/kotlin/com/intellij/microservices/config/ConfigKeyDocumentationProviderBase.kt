// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.config

import com.intellij.openapi.module.Module
import com.intellij.openapi.util.Key

abstract class ConfigKeyDocumentationProviderBase : com.intellij.lang.documentation.AbstractDocumentationProvider() {
  protected abstract fun getConfigManager(): MetaConfigKeyManager

  /** The config key an element names, or null. */
  protected abstract fun getConfigKey(configKeyElement: com.intellij.psi.PsiElement?): String?

  override fun getQuickNavigateInfo(element: com.intellij.psi.PsiElement?, originalElement: com.intellij.psi.PsiElement?): String? = null

  companion object {
    /** The module a key was read in, kept on its declaration element. */
    @JvmField
    val CONFIG_KEY_DECLARATION_MODULE: Key<Module> = Key.create("CONFIG_KEY_DECLARATION_MODULE")
  }
}
