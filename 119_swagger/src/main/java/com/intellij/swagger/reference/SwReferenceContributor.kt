/*
 * Registers reference providers for OpenAPI files. URL providers attach to YAML key-values and
 * JSON string literals that match the path patterns. The local definition provider attaches to
 * reference values in either format.
 */
package com.intellij.swagger.reference

import com.intellij.json.psi.JsonStringLiteral
import com.intellij.patterns.PlatformPatterns.psiElement
import com.intellij.patterns.StandardPatterns.string
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar
import org.jetbrains.yaml.psi.YAMLKeyValue

class SwReferenceContributor : PsiReferenceContributor() {
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    // An element must pass both filters, the OpenAPI file check and the YAML path check.
    val yamlKeyValuePattern = psiElement(YAMLKeyValue::class.java)
      .with(isOpenapiFile)
      .with(isInYamlPath)

    registrar.registerReferenceProvider(yamlKeyValuePattern, SwUrlReferenceProvider.SwYamlUrlReferenceProvider())

    val jsonStringLiteralPattern = psiElement(JsonStringLiteral::class.java)
      .with(isOpenapiFile)
      .with(isInJsonPath)

    registrar.registerReferenceProvider(jsonStringLiteralPattern, SwUrlReferenceProvider.SwJsonUrlReferenceProvider())

    // Only values whose text contains "#/" get local definition references; other reference values
    // get none from this contributor.
    val yamlValueWithReference = yamlReferenceValue
      .withText(string().contains("#/"))

    registrar.registerReferenceProvider(yamlValueWithReference, SwLocalReferenceProvider())

    val jsonValueWithReference = jsonReferenceValue
      .withText(string().contains("#/"))

    registrar.registerReferenceProvider(jsonValueWithReference, SwLocalReferenceProvider())
  }

}
