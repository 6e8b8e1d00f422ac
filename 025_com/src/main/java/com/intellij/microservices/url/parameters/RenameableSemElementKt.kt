/*
 * Looks up this support's sem element for a PSI element through the project's SemService, keyed by
 * SEM_KEY.
 */
@file:JvmName("RenameableSemElementKt")

package com.intellij.microservices.url.parameters

import com.intellij.psi.PsiElement
import com.intellij.semantic.SemService

fun <T : RenameableSemElement> RenameableSemElementSupport<T>.getSemElement(element: PsiElement): T? {
  return SemService.getSemService(element.project).getSemElement(SEM_KEY, element)
}
