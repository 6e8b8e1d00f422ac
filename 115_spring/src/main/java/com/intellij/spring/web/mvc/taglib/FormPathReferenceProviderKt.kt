/*
 * Finds the class of the model object that the enclosing Spring form binds to by way of
 * findFormModelVariable, and caches the answer on the element.
 */
@file:JvmName("FormPathReferenceProviderKt")

package com.intellij.spring.web.mvc.taglib

import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiModificationTracker
import com.intellij.psi.util.PsiTypesUtil

internal fun getFormModelClass(element: PsiElement): PsiClass? =
  CachedValuesManager.getCachedValue(element, object : CachedValueProvider<PsiClass> {
    override fun compute(): CachedValueProvider.Result<PsiClass> {
      val variable = FormCommandNameReferenceProvider.findFormModelVariable(element)
      // Gives null when no variable is found or its type has no class; the cached value is
      // discarded after any PSI modification.
      return CachedValueProvider.Result.create(PsiTypesUtil.getPsiClass(variable?.type),
                                               PsiModificationTracker.MODIFICATION_COUNT)
    }
  })
