package com.intellij.microservices.url.parameters

import com.intellij.psi.PsiElement
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.SearchScope
import com.intellij.psi.search.UseScopeEnlarger

/**
 * Elements backed by a renameable sem element get their containing file as additional use scope
 */
private class RenameableSemElementUseScopeEnlarger : UseScopeEnlarger() {
  override fun getAdditionalUseScope(element: PsiElement): SearchScope? {
    // Only elements that some support turns into a pom target get the extra scope. For all others
    // null means the scope is not enlarged.
    return provide { it.createPomTargetFromSemElement(element) }?.let {
      // limiting analysis to the current file
      GlobalSearchScope.fileScope(element.containingFile)
    }
  }
}
