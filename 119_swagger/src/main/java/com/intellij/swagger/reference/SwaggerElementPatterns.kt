/*
 * Defines PSI pattern conditions for specification files. Two of them recognize entries directly
 * under a "paths" key, one for YAML and one for JSON. Two private ones recognize values of a
 * "$ref" key. The two exported captures combine the specification-file check with the $ref checks
 * for YAML scalars and JSON string literals.
 */
package com.intellij.swagger.reference

import com.intellij.json.psi.JsonProperty
import com.intellij.json.psi.JsonStringLiteral
import com.intellij.openapi.util.text.StringUtil
import com.intellij.patterns.PatternCondition
import com.intellij.patterns.PlatformPatterns
import com.intellij.patterns.PsiElementPattern
import com.intellij.psi.PsiElement
import com.intellij.psi.util.parentsOfType
import com.intellij.swagger.index.isSpecificationFile
import com.intellij.util.ProcessingContext
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLScalar

val isOpenapiFile: PatternCondition<PsiElement> = object : PatternCondition<PsiElement>("isOpenapiFile") {
  override fun accepts(element: PsiElement, context: ProcessingContext): Boolean {
    return isSpecificationFile(element.containingFile)
  }
}

val isInYamlPath: PatternCondition<PsiElement> = object : PatternCondition<PsiElement>("isInYamlPath") {
  override fun accepts(element: PsiElement, context: ProcessingContext): Boolean {
    return if (element is YAMLKeyValue) {
      // The parent mapping's own parent must be a key-value named exactly "paths", so only direct
      // children of paths pass; keys nested one level deeper see a path entry there instead.
      val parent = element.parentMapping?.parent
      when (parent) {
        is YAMLKeyValue -> parent.keyText == "paths"
        else -> false
      }
    }
    else false
  }
}

val isInJsonPath: PatternCondition<PsiElement> = object : PatternCondition<PsiElement>("isInJsonPath") {
  override fun accepts(element: PsiElement, context: ProcessingContext): Boolean {
    return if (element is JsonStringLiteral) {
      // This takes the second-nearest JsonProperty ancestor, or the only one if there is just one.
      // A literal inside a direct child of "paths" passes, whether it is that child's key or its
      // string value. A literal that is directly the value of "paths" also passes.
      val parent = element.parentsOfType<JsonProperty>(true).take(2).lastOrNull()
      when (parent) {
        is JsonProperty -> parent.name == "paths"
        else -> false
      }
    }
    else false
  }
}

private val isYamlKeyWithReferenceMarker = object : PatternCondition<PsiElement>("isYamlKeyWithReferenceMarker") {
  override fun accepts(element: PsiElement, context: ProcessingContext?): Boolean {
    // Unquoting lets both quoted and bare $ref keys match; the backslash only stops Kotlin from
    // reading $ref as a string template.
    return when (val parent = element.parent) {
      is YAMLKeyValue -> StringUtil.unquoteString(parent.keyText) == "\$ref"
      else -> false
    }
  }
}

private val isJsonKeyWithReferenceMarker = object : PatternCondition<PsiElement>("isJsonKeyWithReferenceMarker") {
  override fun accepts(element: PsiElement, context: ProcessingContext?): Boolean {
    // Unlike the YAML check, this compares the property name rather than raw key text.
    return when (val parent = element.parent) {
      is JsonProperty -> StringUtil.unquoteString(parent.name) == "\$ref"
      else -> false
    }
  }
}

/**
 * Matches a YAML scalar whose parent key-value is a $ref entry in a specification file.
 */
val yamlReferenceValue: PsiElementPattern.Capture<YAMLScalar> =
  PlatformPatterns.psiElement(YAMLScalar::class.java).with(isOpenapiFile).with(isYamlKeyWithReferenceMarker)

val jsonReferenceValue: PsiElementPattern.Capture<JsonStringLiteral> =
  PlatformPatterns.psiElement(JsonStringLiteral::class.java).with(isOpenapiFile).with(isJsonKeyWithReferenceMarker)
