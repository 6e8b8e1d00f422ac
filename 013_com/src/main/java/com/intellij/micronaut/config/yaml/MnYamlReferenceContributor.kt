/*
 * Registers the key provider and the value provider for YAML elements inside a Micronaut
 * application config file. Both registrations share one pattern condition, so a YAML file that
 * fails that check gets neither key nor value references.
 */
package com.intellij.micronaut.config.yaml

import com.intellij.patterns.PatternCondition
import com.intellij.patterns.PlatformPatterns
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.util.ProcessingContext
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLScalar

internal class MnYamlReferenceContributor : PsiReferenceContributor() {

  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {

    registrar.registerReferenceProvider(PlatformPatterns.psiElement(YAMLKeyValue::class.java).with(APPLICATION_YAML),
                                        MnYamlKeyReferenceProvider())
    // Value references are registered on scalars; the value provider finds the enclosing key-value
    // itself.
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(YAMLScalar::class.java).with(APPLICATION_YAML),
                                        MnYamlValueReferenceProvider())
  }

  companion object {

    /**
     * Delegates to MnYamlUtils.isInsideApplicationYamlFile, which checks the original file, so an
     * in-memory copy of a config file still matches.
     */
    val APPLICATION_YAML: PatternCondition<PsiElement> = object : PatternCondition<PsiElement>("isApplicationPropertiesAndMicronaut") {

      override fun accepts(element: PsiElement, context: ProcessingContext): Boolean =
        MnYamlUtils.isInsideApplicationYamlFile(element)
    }
  }
}
