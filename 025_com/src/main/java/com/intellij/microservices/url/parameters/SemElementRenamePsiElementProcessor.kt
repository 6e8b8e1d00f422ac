/*
 * Makes a rename of a supported element also rename every companion that getCompanions returns to
 * the same new name.
 */
package com.intellij.microservices.url.parameters

import com.intellij.psi.PsiElement
import com.intellij.refactoring.rename.RenamePsiElementProcessor

/**
 * Renames all companions of an element together with it
 */
private class SemElementRenamePsiElementProcessor : RenamePsiElementProcessor() {
  override fun canProcessElement(element: PsiElement): Boolean {
    return supportedElement(element)
  }

  override fun prepareRenaming(element: PsiElement, newName: String, allRenames: MutableMap<PsiElement, String>) {
    for (e in getCompanions(element)) {
      // Any existing entry for a companion is overwritten with newName.
      allRenames[e] = newName
    }
  }
}
