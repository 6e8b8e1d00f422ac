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
