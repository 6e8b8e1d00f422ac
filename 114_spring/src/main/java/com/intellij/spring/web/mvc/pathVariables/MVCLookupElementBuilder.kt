package com.intellij.spring.web.mvc.pathVariables

import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.spring.web.mvc.jam.MVCPathVariable
import javax.swing.Icon

/** Completion items of path variables: named by the variable, over its parameter. */
object MVCLookupElementBuilder {
  fun create(variable: MVCPathVariable): LookupElementBuilder = LookupElementBuilder.create(variable.psiElement, variable.name ?: "")
}

/** The item with the path variable's icon (the given one; none for null). */
fun LookupElementBuilder.withPathVariableIcon(icon: Icon?): LookupElementBuilder = if (icon == null) this else withIcon(icon)
