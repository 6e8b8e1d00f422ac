/*
 * Stands for a path variable inside a host string; its project, file, parent and validity all come
 * from the host, so the element is valid exactly while its host is.
 */
package com.intellij.microservices.utils.pathVariables

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiNamedElement

/**
 * The declaration of a path variable: its name and where it stands in its host string.
 */
class PathVariablePsiElement(private val name: String, val host: PsiElement, val rangeInHost: TextRange) : PsiNamedElement {
  override fun getName(): String = name

  override fun getParent(): PsiElement = host

  override fun getProject(): Project = host.project

  override fun getContainingFile(): PsiFile? = host.containingFile

  override fun isValid(): Boolean = host.isValid

  override fun equals(other: Any?): Boolean =
    other is PathVariablePsiElement && other.name == name && other.host == host && other.rangeInHost.startOffset == rangeInHost.startOffset

  /**
   * The start offset, which equals also compares, is left out of the hash; equal elements still
   * hash alike, and two same-named variables in one host only collide.
   */
  override fun hashCode(): Int = name.hashCode() * 31 + host.hashCode()

  override fun toString(): String = "PathVariable($name)"
}
