// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.rename.inplace;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.SearchScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/** Edits a name in the editor with a live template; the stand-in host runs no editor templates, so none starts. */
public class InplaceRefactoring {
  protected final Editor myEditor;
  protected PsiNamedElement myElementToRename;
  protected final Project myProject;
  protected String myInitialName;
  protected final String myOldName;
  protected LinkedHashSet<String> myNameSuggestions;

  public InplaceRefactoring(Editor editor, PsiNamedElement elementToRename, Project project, String initialName, String oldName) {
    myEditor = editor;
    myElementToRename = elementToRename;
    myProject = project;
    myInitialName = initialName;
    myOldName = oldName;
  }

  public boolean performInplaceRefactoring(LinkedHashSet<String> nameSuggestions) {
    myNameSuggestions = nameSuggestions;
    // Starts no template and returns false, whereas the platform returns true once its live
    // template starts.
    return false;
  }

  public void finish(boolean success) {
  }

  protected void collectAdditionalElementsToRename(List<Pair<PsiElement, TextRange>> stringUsages) {
  }

  protected boolean shouldSelectAll() {
    return true;
  }

  protected String getCommandName() {
    return "";
  }

  protected boolean performRefactoring() {
    return false;
  }

  protected PsiElement checkLocalScope() {
    return null;
  }

  protected Collection<PsiReference> collectRefs(SearchScope referencesSearchScope) {
    // Finds no references, whereas the platform searches the given scope for them.
    return new ArrayList<>();
  }

  protected PsiElement getSelectedInEditorElement(PsiElement nameIdentifier, Collection<? extends PsiReference> refs,
                                                  Collection<? extends Pair<PsiElement, TextRange>> stringUsages, int caretOffset) {
    return nameIdentifier;
  }
}
