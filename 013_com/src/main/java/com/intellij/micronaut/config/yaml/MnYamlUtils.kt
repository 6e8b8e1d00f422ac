package com.intellij.micronaut.config.yaml

import com.intellij.micronaut.config.MnConfigUtils
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import org.jetbrains.yaml.psi.YAMLFile

internal object MnYamlUtils {

  fun isInsideApplicationYamlFile(psiElement: PsiElement): Boolean {
    // Elements not inside a file are never treated as application yaml.
    val containingFile = psiElement.containingFile ?: return false
    // Uses the original file so that completion copies of a config file still match.
    val originalFile = containingFile.originalFile
    return originalFile is YAMLFile && MnConfigUtils.isConfigFile(originalFile)
  }
}

/** A YAML key-value: the place a config key is written. */
internal val PsiElement.isKeyDefinition: Boolean
  get() = this is org.jetbrains.yaml.psi.YAMLKeyValue

/** An element that refers to a config key. */
internal val PsiElement.isKeyReference: Boolean
  get() = references.any { it is com.intellij.microservices.config.MetaConfigKeyReference<*> }
