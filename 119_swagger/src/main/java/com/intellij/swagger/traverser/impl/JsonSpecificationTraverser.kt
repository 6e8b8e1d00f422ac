/*
 * Adapts the shared specification traversal to JSON PSI. Objects are read through their properties
 * and arrays through their values, and reference-style paths are built from JSON qualified names.
 * Child, sequence and top-level lookups yield null or an empty sequence when the node is not the
 * expected JSON kind.
 */
package com.intellij.swagger.traverser.impl

import com.intellij.json.navigation.JsonQualifiedNameKind
import com.intellij.json.navigation.JsonQualifiedNameProvider
import com.intellij.json.psi.JsonArray
import com.intellij.json.psi.JsonBooleanLiteral
import com.intellij.json.psi.JsonFile
import com.intellij.json.psi.JsonObject
import com.intellij.json.psi.JsonProperty
import com.intellij.json.psi.JsonStringLiteral
import com.intellij.json.psi.JsonValue
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.swagger.traverser.SpecificationTraverser

internal class JsonSpecificationTraverser : SpecificationTraverser() {
  /**
   * A property with no value falls back to the property itself, and any other node passes through
   * unchanged.
   */
  override fun getValueIfKeyValue(node: PsiElement?): PsiElement? = (node as? JsonProperty)?.value ?: node

  /**
   * Returns the matching JsonProperty rather than its value; if names repeat, the first one wins.
   */
  override fun getChildValueByKeyName(node: PsiElement?, name: String): PsiElement? =
    (node as? JsonObject)?.propertyList?.firstOrNull { it.name == name }

  /**
   * Numbers, booleans and nulls yield nothing, while a string literal yields itself as a single
   * item.
   */
  override fun getValuesAsSequenceFrom(node: PsiElement?): Sequence<PsiElement> =
    when (node) {
      is JsonObject -> node.propertyList.asSequence()

      is JsonArray -> node.valueList.asSequence()

      is JsonProperty -> getValuesAsSequenceFrom(node.value)

      is JsonStringLiteral -> sequenceOf(node)

      else -> emptySequence()
    }

  override fun getTopLevelValueOf(psiFile: PsiFile?): JsonValue? = (psiFile as? JsonFile)?.topLevelValue

  /**
   * A string literal gives its unquoted value and a boolean gives "true" or "false"; other nodes
   * use the shared fallback.
   */
  override fun getNameOr(node: PsiElement?, value: String?): String? =
    when (node) {
      is JsonStringLiteral -> node.value

      is JsonBooleanLiteral -> node.value.toString()

      else -> super.getNameOr(node, value)
    }

  // Turns the dotted qualified name into a "#/a/b" path, dropping array indices.
  override fun getFullElementPath(node: PsiElement?): String? {
    node ?: return null
    // For example, a.b[0].c becomes a.b.c and then #/a/b/c, and a missing name gives #/.
    return JsonQualifiedNameProvider.generateQualifiedName(node, JsonQualifiedNameKind.Qualified)
      .orEmpty()
      .replace("\\[.*?]".toRegex(), "")
      .split(".")
      .joinToString(separator = "/", prefix = "#/")
  }
}
