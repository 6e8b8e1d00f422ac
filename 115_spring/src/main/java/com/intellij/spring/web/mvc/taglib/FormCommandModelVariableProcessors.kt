package com.intellij.spring.web.mvc.taglib

import com.intellij.psi.PsiVariable
import com.intellij.util.CommonProcessors
import com.intellij.util.Processor

/** Adds a completion item of each model variable to the variants. */
internal class ModelVariableLookupCollector(private val variants: MutableList<Any>) :
  Processor<PsiVariable> {
  override fun process(variable: PsiVariable): Boolean {
    if (variable.name != null) variants.add(FormCommandNameReferenceProvider.FormCommandPsiReference.createLookup(variable))
    return true
  }
}

/** Finds the model variable of the name. */
internal class ModelVariableByNameFinder(private val name: String) :
  CommonProcessors.FindProcessor<PsiVariable>() {
  override fun accept(variable: PsiVariable): Boolean = name == variable.name
}
