/*
 * Matches a leaf element in a value position of application YAML files.
 */
package com.intellij.micronaut.config.yaml

import com.intellij.patterns.PlatformPatterns.psiElement
import com.intellij.patterns.PsiElementPattern
import com.intellij.psi.impl.source.tree.LeafPsiElement
import org.jetbrains.yaml.YAMLElementTypes
import org.jetbrains.yaml.YAMLTokenTypes

/**
 * A leaf qualifies if it has a scalar value type with no indent token right before it, or if it
 * directly follows a colon.
 */
internal val VALUE_PATTERN: PsiElementPattern.Capture<LeafPsiElement> = psiElement(
  LeafPsiElement::class.java).andOr(
  psiElement().withElementType(YAMLElementTypes.SCALAR_VALUES)
    .andNot(psiElement().afterLeaf(psiElement(YAMLTokenTypes.INDENT))), psiElement().afterLeaf(psiElement(YAMLTokenTypes.COLON)))
  .with(MnYamlReferenceContributor.APPLICATION_YAML)
