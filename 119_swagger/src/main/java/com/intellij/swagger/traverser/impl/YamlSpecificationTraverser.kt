/*
 * Adapts the shared specification traversal to YAML PSI, reading mappings through their key-values
 * and sequences through their items. Paths come from the YAML config name. Child, sequence and
 * top-level lookups yield null or an empty sequence when the node is not the expected YAML kind.
 */
package com.intellij.swagger.traverser.impl

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.swagger.traverser.SpecificationTraverser
import org.jetbrains.yaml.YAMLUtil
import org.jetbrains.yaml.psi.YAMLFile
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLMapping
import org.jetbrains.yaml.psi.YAMLPsiElement
import org.jetbrains.yaml.psi.YAMLScalar
import org.jetbrains.yaml.psi.YAMLSequence
import org.jetbrains.yaml.psi.YAMLValue

internal class YamlSpecificationTraverser : SpecificationTraverser() {
  /**
   * A key-value with no value falls back to itself, and any other node passes through unchanged.
   */
  override fun getValueIfKeyValue(node: PsiElement?): PsiElement? = (node as? YAMLKeyValue)?.value ?: node

  /**
   * Returns the YAMLKeyValue, not its value; the first match wins.
   */
  override fun getChildValueByKeyName(node: PsiElement?, name: String): PsiElement? =
    (node as? YAMLMapping)?.keyValues?.firstOrNull { it.name == name }

  /**
   * Sequence items go through YamlSequenceItemValue, and null results are dropped.
   */
  override fun getValuesAsSequenceFrom(node: PsiElement?): Sequence<PsiElement> =
    when (node) {
      is YAMLMapping -> node.keyValues.asSequence()

      is YAMLSequence -> node.items.asSequence().mapNotNull(YamlSequenceItemValue)

      is YAMLScalar -> sequenceOf(node)

      is YAMLKeyValue -> getValuesAsSequenceFrom(node.value)

      else -> emptySequence()
    }

  override fun getTopLevelValueOf(psiFile: PsiFile?): YAMLValue? {
    val yamlFile = (psiFile as? YAMLFile ?: return null)
    // Only the first document is read, so later documents in a multi-document file are ignored.
    return yamlFile.documents?.firstOrNull()?.topLevelValue
  }

  override fun getNameOr(node: PsiElement?, value: String?): String? =
    when (node) {
      is YAMLScalar -> node.textValue

      else -> super.getNameOr(node, value)
    }

  // Turns the dotted config name into a "#/a/b" path, dropping array indices.
  override fun getFullElementPath(node: PsiElement?): String? {
    // Non-YAML elements get no path.
    if (node !is YAMLPsiElement) return null
    // For example, a.b[0].c becomes #/a/b/c.
    return YAMLUtil::getConfigFullName
      .invoke(node)
      .replace("\\[.*?]".toRegex(), "")
      .split(".")
      .joinToString(separator = "/", prefix = "#/")
  }
}
