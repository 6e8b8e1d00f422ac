/*
 * Decides whether a PSI file is a specification by asking the content index for its kind; any kind
 * other than NONE counts.
 */
@file:JvmName("OpenapiSpecificationContentIndexKt")

package com.intellij.swagger.index

import com.intellij.psi.PsiFile
import com.intellij.swagger.SpecificationType

fun isSpecificationFile(psiFile: PsiFile): Boolean = !isFileOfType(psiFile.originalFile, SpecificationType.NONE)

/**
 * A file with no virtual file matches only NONE, so isSpecificationFile returns false for it.
 */
private fun isFileOfType(psiFile: PsiFile, specificationType: SpecificationType): Boolean = psiFile.originalFile.let {
  it.virtualFile?.let { virtualFile ->
    OpenapiSpecificationContentIndex.getSpecificationKind(virtualFile, psiFile.project) == specificationType
  } ?: (SpecificationType.NONE == specificationType)
}
