/*
 * Supplies defaults for duplicates support in a single language: no quick fixes, a file-based
 * fragment type, the base results view, and ownership decided by language identity. A pattern is
 * claimed when the first element of its first occurrence belongs to the language given at
 * construction.
 */
package com.intellij.dupLocator;

import com.intellij.dupLocator.resultUI.BaseDuplicatesView;
import com.intellij.dupLocator.resultUI.CodeFragmentType;
import com.intellij.dupLocator.resultUI.CodeNode;
import com.intellij.dupLocator.resultUI.DuplicatesView;
import com.intellij.dupLocator.resultUI.FileBasedCodeFragmentType;
import com.intellij.dupLocator.resultUI.InvalidatedException;
import com.intellij.dupLocator.util.PsiFragment;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * an abstract base class that joins two 'responsibilities' of searching and presenting search results for a given language
 * together in one entity that implements both DuplicatesProfile and DuplicatesPresentation
 */
public abstract class DuplicatesProfileAndPresentation extends DuplicatesProfile implements DuplicatesPresentation {
  @NotNull
  private final Language myLanguage;

  protected DuplicatesProfileAndPresentation(@NotNull Language lang) {
    myLanguage = lang;
  }

  @NotNull
  public DuplicatesProfile getProfile() {
    // Returns itself, so code that reaches the profile through a presentation, such as the cache's
    // isMyDuplicate check, lands on this same object.
    return this;
  }

  public boolean isFixAbilityProvided() {
    return false;
  }

  public boolean isFixAvailable(@NotNull CodeNode node) {
    return false;
  }

  public void applyFix(@NotNull CodeNode node) {
  }

  @Override
  public boolean isMyLanguage(@NotNull Language language) {
    // Compares by reference, so only the exact Language instance passed to the constructor
    // matches.
    return language == myLanguage;
  }

  @Override
  public CodeFragmentType getType(@NotNull final CodeNode node) throws InvalidatedException{
    return new FileBasedCodeFragmentType(node.getVirtualFile(), node.getProject()); // the default type
  }

  @NotNull
  public DuplicatesView createView(@NotNull final Project project) {
    return new BaseDuplicatesView(project);
  }

  public boolean isMyDuplicate(@NotNull DupInfo dupInfo, int patternIndex) {
    final PsiFragment[] occurences = dupInfo.getFragmentOccurences(patternIndex);
    // Only the first occurrence's first element is inspected; an empty occurrence list, an empty
    // element array or a null first element all yield false.
    if (occurences.length > 0) {
      final PsiElement[] elements = occurences[0].getElements();
      if (elements.length > 0 && elements[0] != null) {
        final Language language = elements[0].getLanguage();
        return isMyLanguage(language);
      }
    }
    return false;
  }
}
