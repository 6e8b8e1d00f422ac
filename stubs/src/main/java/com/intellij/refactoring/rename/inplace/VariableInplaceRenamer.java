// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.rename.inplace;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageNamesValidation;
import com.intellij.lang.refactoring.NamesValidator;
import com.intellij.openapi.command.impl.StartMarkAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.refactoring.rename.RenameProcessor;

import java.util.LinkedHashSet;

/** Renames a variable in the editor; the stand-in host has no editor templates to rename in. */
public class VariableInplaceRenamer {
  protected final Project myProject;
  protected final Editor myEditor;
  protected PsiNamedElement myElementToRename;
  protected final String myOldName;
  protected String myInsertedName;
  protected PsiElement myScope;
  protected StartMarkAction myMarkAction;
  protected LinkedHashSet<String> myNameSuggestions;

  public VariableInplaceRenamer(PsiNamedElement elementToRename, Editor editor) {
    this(elementToRename, editor, elementToRename.getProject(), elementToRename.getName(), elementToRename.getName());
  }

  public VariableInplaceRenamer(PsiNamedElement elementToRename, Editor editor, Project project, String initialName, String oldName) {
    myElementToRename = elementToRename;
    myEditor = editor;
    myProject = project;
    myInsertedName = initialName;
    myOldName = oldName;
    myScope = elementToRename == null ? null : elementToRename.getContainingFile();
  }

  public boolean performInplaceRename() {
    return performInplaceRefactoring(null);
  }

  public boolean performInplaceRefactoring(LinkedHashSet<String> nameSuggestions) {
    myNameSuggestions = nameSuggestions;
    // Starts no template and returns false, whereas the platform returns true once the in-place
    // rename begins.
    return false;
  }

  protected boolean isIdentifier(String newName, Language language) {
    NamesValidator validator = LanguageNamesValidation.INSTANCE.forLanguage(language);
    return validator != null && validator.isIdentifier(newName, myProject);
  }

  protected PsiElement getNameIdentifier() {
    return myElementToRename instanceof PsiNameIdentifierOwner ? ((PsiNameIdentifierOwner)myElementToRename).getNameIdentifier() : null;
  }

  protected TextRange getRangeToRename(PsiReference reference) {
    return reference.getRangeInElement();
  }

  protected TextRange getRangeToRename(PsiElement element) {
    return new TextRange(0, element.getTextLength());
  }

  protected VariableInplaceRenamer createInplaceRenamerToRestart(PsiNamedElement variable, Editor editor, String initialName) {
    return new VariableInplaceRenamer(variable, editor, myProject, initialName, myOldName);
  }

  protected void performOnInvalidIdentifier(String newName, LinkedHashSet<String> nameSuggestions) {
  }

  protected boolean acceptReference(PsiReference reference) {
    return true;
  }

  protected SearchScope getReferencesSearchScope(VirtualFile file) {
    return new LocalSearchScope(myElementToRename.getContainingFile());
  }

  protected PsiNamedElement getVariable() {
    return myElementToRename;
  }

  protected void restoreCaretOffset(int offset) {
    myEditor.getCaretModel().moveToOffset(offset);
  }

  protected void performRefactoringRename(String newName, StartMarkAction markAction) {
    // Runs a plain rename that searches neither comments nor text and ignores the mark action,
    // which the platform uses to finish the undoable command.
    new RenameProcessor(myProject, myElementToRename, newName, false, false).run();
  }
}
