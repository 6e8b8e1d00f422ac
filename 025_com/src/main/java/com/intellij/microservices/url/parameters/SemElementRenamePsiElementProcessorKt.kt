@file:JvmName("SemElementRenamePsiElementProcessorKt")

package com.intellij.microservices.url.parameters

import com.intellij.codeInsight.highlighting.HighlightUsagesHandler
import com.intellij.pom.PomTargetPsiElement
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceBase
import com.intellij.util.SmartList

/**
 * Order matters: provide takes the first non-null result, and getCompanions stops at the first
 * support that finds referencing elements.
 */
val renameableSemElementSupport: List<RenameableSemElementSupport<*>> =
  listOf(QueryParameterNameReference, PathVariableSemElementSupport)

/**
 * Returned reference can be used only for highlighting
 *
 * Does not fully implemented from a PsiReference interface
 */
internal fun createFakeReferenceForHighlighting(psiElement: PsiElement, target: PsiElement): PsiReference? {
  return psiElement
    .navigationElement
    ?.let { elem ->
      elem.containingFile?.let { file ->
        HighlightUsagesHandler.getNameIdentifierRange(file, elem)
          ?.let {
            // The name range is in file offsets, while the reference needs it relative to elem.
            // For example, a range of 120..125 with elem starting at 100 gives 20..25.
            PsiReferenceBase.Immediate(elem, it.shiftLeft(elem.textRange.startOffset), target)
          }
      }
    }
}

/**
 * Find the companions of the element responding to the same sem element
 */
internal fun getCompanions(element: PsiElement, addPomTargetForSem: Boolean = true): MutableList<PsiElement> {
  val elements = SmartList<PsiElement>()
  if (element is PomTargetPsiElement) {
    // handle referenced elements from other file
    for (it in renameableSemElementSupport) {
      // Only the first support that yields any referencing element is used; later supports are not
      // consulted.
      var any = false
      it.findReferencingPsiElements(element.target).forEach {
        any = true
        elements.add(it)
      }
      if (any) break
    }
  }
  if (addPomTargetForSem) {
    provide { it.createPomTargetFromSemElement(element) }?.let {
      // add the pom target of the sem element and its own companions
      elements.add(it)
      // The original element is left out so it is not listed as its own companion.
      elements.addAll(getCompanions(it, false).asSequence().filter { e -> e != element })
    }
  }
  return elements
}

internal fun supportedElement(element: PsiElement): Boolean {
  if (element is PomTargetPsiElement) {
    // edit anywhere
    for (it in renameableSemElementSupport) {
      if (it.supportsTarget(element.target)) return true
    }
  }
  if (provide { it.createPomTargetFromSemElement(element) } != null) {
    // edit in provider
    return true
  }
  return false
}

/**
 * The sequence is lazy, so call runs only until the first support returns non-null.
 */
internal fun <T : Any> provide(call: (RenameableSemElementSupport<*>) -> T?): T? =
  renameableSemElementSupport.asSequence()
    .mapNotNull(call)
    .firstOrNull()

internal fun <T : RenameableSemElement> RenameableSemElementSupport<T>.createPomTargetFromSemElement(semHolder: PsiElement): PomTargetPsiElement? =
  getSemElement(semHolder)
    ?.let { semElement ->
      createPomTargetPsi(semHolder.project, semElement)
    }
