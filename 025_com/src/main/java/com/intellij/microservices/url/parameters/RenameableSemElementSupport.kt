package com.intellij.microservices.url.parameters

import com.intellij.openapi.project.Project
import com.intellij.pom.PomRenameableTarget
import com.intellij.pom.PomTarget
import com.intellij.pom.PomTargetPsiElement
import com.intellij.pom.references.PomService
import com.intellij.psi.PsiElement
import com.intellij.semantic.SemKey

/**
 * The kind of [RenameableSemElement]s that the elements of code hold under [SEM_KEY]: each stands as a pom target, and
 * renaming or finding one of its elements goes through all of them.
 */
interface RenameableSemElementSupport<T : RenameableSemElement> {
  val SEM_KEY: SemKey<T>

  fun supportsTarget(target: PomTarget): Boolean = target is RenameableSemElementTarget && target.support == this

  /** The elements of code that name the target. */
  fun findReferencingPsiElements(target: PomTarget): Sequence<PsiElement> =
    if (supportsTarget(target)) (target as RenameableSemElementTarget).semElement.psiElements.asSequence() else emptySequence()

  fun createPomTargetPsi(project: Project, semElement: T): PomTargetPsiElement? =
    PomService.convertToPsi(project, RenameableSemElementTarget(this, semElement)) as? PomTargetPsiElement
}

/** The pom target of a [RenameableSemElement]: its elements are renamed each by its own rename. */
data class RenameableSemElementTarget(val support: RenameableSemElementSupport<*>, val semElement: RenameableSemElement) : PomRenameableTarget<Any?> {
  override fun getName(): String = semElement.name

  override fun isWritable(): Boolean = true

  override fun setName(newName: String): Any? = null
}
