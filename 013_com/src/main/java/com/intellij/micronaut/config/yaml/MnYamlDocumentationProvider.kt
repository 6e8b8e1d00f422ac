/*
 * Supplies documentation for Micronaut config keys written in application YAML files, giving the
 * base class MnMetaConfigKeyManager as its key source.
 */
package com.intellij.micronaut.config.yaml

import com.intellij.micronaut.config.MnMetaConfigKeyManager
import com.intellij.microservices.config.ConfigKeyDocumentationProviderBase
import com.intellij.microservices.config.MetaConfigKeyManager
import com.intellij.microservices.config.yaml.ConfigYamlUtils
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.psi.util.PsiTreeUtil
import org.jetbrains.yaml.YAMLTokenTypes
import org.jetbrains.yaml.psi.YAMLKeyValue

internal class MnYamlDocumentationProvider : ConfigKeyDocumentationProviderBase() {
  override fun getConfigManager(): MetaConfigKeyManager = MnMetaConfigKeyManager

  override fun getQuickNavigateInfo(element: PsiElement?, originalElement: PsiElement?): String? {
    // Quick navigation on a key-value pair shows its value text in double quotes; other elements
    // fall back to the base behaviour.
    if (element is YAMLKeyValue && MnYamlUtils.isInsideApplicationYamlFile(element)) {
      return StringUtil.wrapWithDoubleQuote(element.valueText)
    }
    return super.getQuickNavigateInfo(element, originalElement)
  }

  override fun getConfigKey(configKeyElement: PsiElement?): String? {
    // Two forms are accepted: the key-value pair itself, or the scalar key token inside it, which
    // is mapped to its enclosing pair. Either way the result is the qualified dotted key name.
    // Other leaves, and elements outside application YAML, give null.
    if (configKeyElement !is LeafPsiElement) {
      return if (configKeyElement is YAMLKeyValue && MnYamlUtils.isInsideApplicationYamlFile(configKeyElement)) {
        ConfigYamlUtils.getQualifiedConfigKeyName(configKeyElement)
      }
      else {
        null
      }
    }
    if (configKeyElement.elementType != YAMLTokenTypes.SCALAR_KEY) return null
    if (!MnYamlUtils.isInsideApplicationYamlFile(configKeyElement)) return null
    val parent = PsiTreeUtil.getParentOfType(configKeyElement, YAMLKeyValue::class.java)
    return parent?.let { ConfigYamlUtils.getQualifiedConfigKeyName(it) }
  }
}
