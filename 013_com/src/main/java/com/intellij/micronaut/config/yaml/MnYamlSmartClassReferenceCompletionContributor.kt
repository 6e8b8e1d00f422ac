/*
 * Turns on the shared smart class-reference completion only in YAML files that MnConfigUtils
 * treats as config files. Any leaf element at the completion position counts as a value element
 * here.
 */
package com.intellij.micronaut.config.yaml

import com.intellij.micronaut.config.MnConfigUtils
import com.intellij.microservices.config.ConfigFileSmartClassReferenceCompletionContributor
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.impl.source.tree.LeafPsiElement
import org.jetbrains.yaml.psi.YAMLFile

/**
 * Provide smart completion for Micronaut properties class references in yaml config files
 */
internal class MnYamlSmartClassReferenceCompletionContributor : ConfigFileSmartClassReferenceCompletionContributor() {
  override fun isMyFile(file: PsiFile): Boolean {
    return file is YAMLFile && MnConfigUtils.isConfigFile(file)
  }

  override fun isValueElement(position: PsiElement): Boolean {
    return position is LeafPsiElement
  }
}
