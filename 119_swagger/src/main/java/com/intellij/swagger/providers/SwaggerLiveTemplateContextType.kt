/*
 * Classifies PSI files for live template contexts. A language check comes first in every test. The
 * empty-file tests then look for the absence of a top-level YAML mapping or JSON object. The
 * specification tests ask the content index for the file's specification kind.
 */
package com.intellij.swagger.providers

import com.intellij.json.JsonLanguage
import com.intellij.json.psi.JsonFile
import com.intellij.json.psi.JsonObject
import com.intellij.psi.PsiFile
import com.intellij.swagger.SpecificationType
import com.intellij.swagger.index.OpenapiSpecificationContentIndex
import org.jetbrains.yaml.YAMLLanguage
import org.jetbrains.yaml.psi.YAMLFile
import org.jetbrains.yaml.psi.YAMLMapping

private const val GENERAL_YAML_FILE = "GENERAL_YAML_FILE"
private const val ANY_OPENAPI_YAML_FILE = "ANY_OPENAPI_YAML_FILE"
private const val GENERAL_JSON_FILE = "GENERAL_JSON_FILE"
private const val ANY_OPENAPI_JSON_FILE = "ANY_OPENAPI_JSON_FILE"

private fun isYamlFile(file: PsiFile): Boolean {
  return file.language.`is`(YAMLLanguage.INSTANCE)
}

internal fun isEmptyYaml(file: PsiFile): Boolean {
  if (!isYamlFile(file)) return false
  // A YAML-language file that is not a YAMLFile returns false through the elvis. A YAMLFile with
  // no documents counts as empty, because none is true on an empty list.
  return (file as? YAMLFile)
           ?.documents
           ?.none { it.topLevelValue is YAMLMapping } ?: return false
}

internal fun isYamlSpecificationFile(file: PsiFile): Boolean {
  return isYamlFile(file) && getKind(file) != SpecificationType.NONE
}

private fun isJsonFile(file: PsiFile): Boolean {
  return file.language.`is`(JsonLanguage.INSTANCE)
}

internal fun isEmptyJson(file: PsiFile): Boolean {
  if (!isJsonFile(file)) return false
  // Only the file's direct children are checked, so a JSON object nested inside a top-level array
  // does not count, and such a file is still treated as empty.
  return (file as? JsonFile)
           ?.children
           ?.none { it is JsonObject } ?: return false
}

internal fun isJsonSpecificationFile(file: PsiFile): Boolean {
  return isJsonFile(file) && getKind(file) != SpecificationType.NONE
}

// Files without a backing virtual file are never treated as specifications
private fun getKind(file: PsiFile): SpecificationType {
  return if (file.originalFile.virtualFile != null) {
    OpenapiSpecificationContentIndex.getSpecificationKind(file.originalFile.virtualFile, file.project)
  }
  else {
    SpecificationType.NONE
  }
}
