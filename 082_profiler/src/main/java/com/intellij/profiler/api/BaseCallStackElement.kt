/*
 * Base for call stack frames whose identity is their full name. Any two elements with the same
 * fullName are equal and hash alike, whatever their subclass. By default an element is not
 * navigatable and yields no navigation targets.
 */
package com.intellij.profiler.api

import com.intellij.openapi.project.Project
import com.intellij.psi.NavigatablePsiElement

abstract class BaseCallStackElement {
  open val isNavigatable: Boolean = false

  abstract fun fullName(): String

  open fun calcNavigatables(project: Project): Array<NavigatablePsiElement> = emptyArray()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BaseCallStackElement) return false
    return fullName() == other.fullName()
  }

  override fun hashCode(): Int = fullName().hashCode()
}
