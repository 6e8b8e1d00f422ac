// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.rename;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;

import java.util.Collection;

/** How elements of some kind are renamed: the dialog that asks for the name and the references that follow it. */
public abstract class RenamePsiElementProcessor {
  public abstract boolean canProcessElement(PsiElement element);

  public RenameDialog createRenameDialog(Project project, PsiElement element, PsiElement nameSuggestionContext, Editor editor) {
    return new RenameDialog(project, element, nameSuggestionContext, editor);
  }

  public Collection<PsiReference> findReferences(PsiElement element, SearchScope searchScope, boolean searchInCommentsAndStrings) {
    return ReferencesSearch.search(element, searchScope).findAll();
  }

  public boolean isInplaceRenameSupported() {
    return true;
  }

  /** Adds to the renames the elements renamed with this one. */
  public void prepareRenaming(PsiElement element, String newName, java.util.Map<PsiElement, String> allRenames) {
  }
}
