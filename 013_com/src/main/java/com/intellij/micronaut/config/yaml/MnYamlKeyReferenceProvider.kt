/*
 * Attaches exactly one config-key reference to each YAML key-value in a matched file, resolved
 * through MnMetaConfigKeyManager by the qualified name ConfigYamlUtils computes for that
 * key-value. The reference covers only the key text, and its display text pairs that qualified
 * name with the value's presentation text.
 */
package com.intellij.micronaut.config.yaml

import com.intellij.micronaut.config.MnMetaConfigKeyManager
import com.intellij.microservices.config.MetaConfigKeyReference
import com.intellij.microservices.config.yaml.ConfigYamlUtils
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.util.ProcessingContext
import org.jetbrains.yaml.psi.YAMLKeyValue

internal class MnYamlKeyReferenceProvider : PsiReferenceProvider() {

  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
    // The cast relies on the contributor registering this provider only for YAMLKeyValue elements.
    val keyValue = element as YAMLKeyValue

    // Entries without a key get no reference at all.
    if (keyValue.key == null)
      return PsiReference.EMPTY_ARRAY

    val qualifiedConfigKeyName = ConfigYamlUtils.getQualifiedConfigKeyName(keyValue)

    return arrayOf(YamlKeyMetaConfigKeyReference(keyValue, qualifiedConfigKeyName))
  }


  private class YamlKeyMetaConfigKeyReference(yamlKeyValue: YAMLKeyValue, keyText: String) :
    MetaConfigKeyReference<YAMLKeyValue>(MnMetaConfigKeyManager, yamlKeyValue, keyText) {

    init {
      // TextRange.allOf spans offsets 0 to the key text's length, so the reference covers the key
      // at the start of the key-value and leaves the value out.
      setRangeInElement(TextRange.allOf(yamlKeyValue.keyText))
    }

    override fun getReferenceDisplayText(): String =
      "${ConfigYamlUtils.getQualifiedConfigKeyName(element)}: ${ConfigYamlUtils.getValuePresentationText(element)}"
  }
}
