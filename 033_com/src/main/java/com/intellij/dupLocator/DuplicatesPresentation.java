/*
 * Declares the extension point through which language support supplies how duplicate-code results
 * are shown and fixed, plus a nested lookup helper. Each registered implementation is paired with
 * a profile from getProfile. Lookups by language ask each profile whether it owns the language and
 * return the first one that does.
 */
package com.intellij.dupLocator;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.dupLocator.resultUI.CodeFragmentType;
import com.intellij.dupLocator.resultUI.CodeNode;
import com.intellij.dupLocator.resultUI.DuplicatesView;
import com.intellij.dupLocator.resultUI.InvalidatedException;
import com.intellij.lang.Language;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DuplicatesPresentation {
  /**
   * Implementations are registered under this extension point name, and the Service methods read
   * from it.
   */
  ExtensionPointName<DuplicatesPresentation> EP_NAME = ExtensionPointName.create("com.intellij.duplicates.presentation");
  @NotNull
  DuplicatesProfile getProfile();

  @Nullable
  CodeFragmentType getType(@NotNull final CodeNode node) throws InvalidatedException;
  boolean isFixAbilityProvided();
  boolean isFixAvailable(@NotNull CodeNode node);
  void applyFix(@NotNull CodeNode node);

  @NotNull
  DuplicatesView createView(@NotNull Project project);
  @NotNull DuplocatorSettingsEditor createEditor(@NotNull DuplocatorState state);

  class Service {
    public static List<DuplicatesPresentation> getAllPresentations(){
      return EP_NAME.getExtensionList();
    }
    public static DuplicatesPresentation findPresentationForLanguage(final Language lang) {
      return findPresentationForLanguage(EP_NAME.getExtensions(), lang);
    }
    @Nullable
    public static DuplicatesPresentation findPresentationForLanguage(final DuplicatesPresentation[] definitions, @NotNull Language language){
      for (final DuplicatesPresentation definition : definitions) {
        // Array order decides ties: the first definition whose profile accepts the language is
        // returned, and null comes back when none does, including for an empty array.
        if (definition.getProfile().isMyLanguage(language)){
          return definition;
        }
      }
      return null;
    }
  }

  /**
   * Returns null by default, meaning no extract-method fix is offered unless an implementation
   * overrides this.
   */
  default LocalQuickFix createExtractMethodFix(@NotNull PsiElement targetElement, @Nullable TextRange rangeInElement,
                                               int firstOccurenceNumber, int lastOccurenceNumber) {
    return null;
  }
}
