/*
 * Builds references for a YAML scalar value. Placeholder references are kept whenever the scalar
 * has an enclosing key-value and is single-line. Hint-based references are added per value range
 * once that key resolves to a known config key. A single scalar is split into several ranges only
 * when canHaveMultipleValues says the key takes a list.
 */
package com.intellij.micronaut.config.yaml

import com.intellij.micronaut.config.MnConfigUtils
import com.intellij.micronaut.config.hints.MnHintReferencesProvider
import com.intellij.microservices.config.MetaConfigKey
import com.intellij.microservices.config.MetaConfigKey.AccessType
import com.intellij.microservices.config.MetaConfigKeyReference
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.ArrayUtil
import com.intellij.util.ProcessingContext
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLScalar
import org.jetbrains.yaml.psi.YAMLSequence
import org.jetbrains.yaml.psi.YAMLValue

@Suppress("ReplaceJavaStaticMethodWithKotlinAnalog")
internal class MnYamlValueReferenceProvider : PsiReferenceProvider() {

  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {

    // A scalar with no enclosing key-value gets nothing, not even placeholder references.
    val keyValue: YAMLKeyValue = PsiTreeUtil.getParentOfType(element, YAMLKeyValue::class.java) ?: return PsiReference.EMPTY_ARRAY

    // The cast relies on registration for YAMLScalar elements only.
    val scalar = element as YAMLScalar

    // Multiline values are not supported
    if (scalar.isMultiline) {
      return PsiReference.EMPTY_ARRAY
    }

    val placeholderReferences = MnConfigUtils.createPlaceholderReferences(element)

    // If the key does not resolve, the placeholder references are still returned alone.
    val key = MetaConfigKeyReference.getResolvedMetaConfigKey(keyValue) ?: return placeholderReferences

    val valueTextRanges = when {
      // Otherwise a single range, the manipulator's value range of the scalar, is passed on.
      canHaveMultipleValues(keyValue.value, key) -> MnConfigUtils.getListValueRanges(element)
      else -> listOf(ElementManipulators.getValueTextRange(element))
    }

    val providerReferences = MnHintReferencesProvider.getValueReferences(key, null, element, valueTextRanges, context)
    // Hint references come first in the merged array, placeholder references after.
    return ArrayUtil.mergeArrays(providerReferences, placeholderReferences)
  }

  /**
   * Checks run in order, and the first match wins: a sequence value gives false, NORMAL gives
   * false, INDEXED gives true. Otherwise the effective value type decides. For example, a key with
   * neither access type whose value type maps to INDEXED gives true, and a missing value type
   * gives false.
   */
  private fun canHaveMultipleValues(valueElement: YAMLValue?, key: MetaConfigKey): Boolean {

    // Skip yaml sequences
    if (valueElement is YAMLSequence)
      // Each scalar item of a sequence is then treated as one value.
      return false

    // Any "simple" type can only have one value
    if (key.isAccessType(AccessType.NORMAL))
      return false

    // INDEXED access is always list value
    if (key.isAccessType(AccessType.INDEXED))
      return true

    // For anything else we just check if value type is indexed
    val valueType = key.getEffectiveValueType() ?: return false
    return AccessType.forPsiType(valueType) == AccessType.INDEXED
  }
}
