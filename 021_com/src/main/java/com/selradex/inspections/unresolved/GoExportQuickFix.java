/*
 * Offers a quick fix on a Go reference that resolves to an unexported declaration, renaming that
 * declaration to its capitalized name through a RenameProcessor. Both isAvailable and invoke
 * resolve the reference and capitalize the name. isAvailable also requires the declaration to be
 * non-public and writable. When the reference comes from another package, usages found by a text
 * search of the current file are merged with the processor's own usages.
 */
package com.selradex.inspections.unresolved;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.refactor.GoNamesValidator;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.impl.NonProjectFileWritingAccessProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiSearchHelper;
import com.intellij.psi.search.TextOccurenceProcessor;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.refactoring.util.MoveRenameUsageInfo;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoExportQuickFix extends LocalQuickFixAndIntentionActionOnPsiElement {
  public GoExportQuickFix(@NotNull GoReferenceExpressionBase reference) {
    super(reference);
  }

  @Override
  public boolean startInWriteAction() {
    // The fix calls RenameProcessor.run, which searches for usages itself, so it is not started
    // inside a write action.
    return false;
  }

  @Nullable
  @Override
  public PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
    // Only the current file is made writable before invoking; the declaration's own file is
    // checked earlier by isWriteable in isAvailable.
    return currentFile;
  }

  @Override
  public boolean isAvailable(@NotNull Project project,
                             @NotNull PsiFile file,
                             @NotNull PsiElement element,
                             @NotNull PsiElement context) {
    // Only reference expressions qualify, and their target must resolve to a named Go element.
    GoReferenceExpressionBase reference = ObjectUtils.tryCast(element, GoReferenceExpressionBase.class);
    if (reference == null) return false;
    GoNamedElement namedElement = ObjectUtils.tryCast(reference.resolve(), GoNamedElement.class);
    if (namedElement == null || namedElement.isPublic() || !isWriteable(project, namedElement)) return false;
    String name = namedElement.getName();
    if (name == null) return false;
    // For example "count" becomes "Count"; only the first character changes.
    String newName = StringUtil.capitalize(name);
    // If the capitalized name fails the Go identifier check, the fix is not offered.
    return GoNamesValidator.INSTANCE.isIdentifier(newName, null);
  }

  private static boolean isWriteable(@NotNull Project project, @NotNull PsiElement element) {
    // Elements inside the project count as writable with no further check; outside it, both the
    // access check and isWritable must pass.
    if (!PsiManager.getInstance(project).isInProject(element)) {
      if (element.isPhysical()) {
        VirtualFile virtualFile = PsiUtilCore.getVirtualFile(element);
        // A physical element with no virtual file cannot be checked for access, so it is treated
        // as not writable.
        if (virtualFile == null || !NonProjectFileWritingAccessProvider.isWriteAccessAllowed(virtualFile, project)) {
          return false;
        }
      }
      if (!element.isWritable()) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void invoke(@NotNull Project project,
                     @NotNull final PsiFile file,
                     @Nullable("is null when called from inspection") Editor editor,
                     @NotNull final PsiElement element,
                     @NotNull PsiElement context) {
    // Any failed resolve or name step returns quietly, leaving the code unchanged.
    final GoReferenceExpressionBase reference = ObjectUtils.tryCast(element, GoReferenceExpressionBase.class);
    if (reference == null) return;
    final GoNamedElement namedElement = ObjectUtils.tryCast(reference.resolve(), GoNamedElement.class);
    if (namedElement == null) return;
    final String name = namedElement.getName();
    if (name == null) return;
    String newName = StringUtil.capitalize(name);
    if (!GoNamesValidator.INSTANCE.isIdentifier(newName, null)) return;

    // The two false arguments turn off renaming in comments and in non-code text occurrences.
    RenameProcessor processor =
      new RenameProcessor(project, namedElement, newName, false, false) {
        @Override
        public UsageInfo @NotNull [] findUsages() {
          // Ordinary usage search is used unless GoPsiUtil.isUnexportedAndFromOtherPackage holds
          // for this declaration and reference.
          if (!GoPsiUtil.isUnexportedAndFromOtherPackage(namedElement, reference)) {
            return super.findUsages();
          }
          // references to an unexported element from another package are collected from the current file by text
          Set<UsageInfo> usages = findLocalUsages(namedElement, name, file);
          // Local usages come first in the linked set, and adding processor usages to a set does
          // not duplicate equal entries.
          ContainerUtil.addAll(usages, super.findUsages());
          return usages.toArray(UsageInfo.EMPTY_ARRAY);
        }
      };
    // This runs the usage search, then applies the rename.
    processor.run();
  }

  @NotNull
  private static Set<UsageInfo> findLocalUsages(@NotNull GoNamedElement namedElement,
                                                @NotNull String name,
                                                @NotNull PsiFile file) {
    final Set<UsageInfo> references = new LinkedHashSet<>();
    // A text hit is kept only when the reference at that offset resolves to this exact
    // declaration. Returning true lets the search go on over all occurrences.
    TextOccurenceProcessor processor = (element, offsetInElement) -> {
      PsiReference reference = element.findReferenceAt(offsetInElement);
      if (reference != null && reference.resolve() == namedElement) {
        references.add(new MoveRenameUsageInfo(reference, namedElement));
      }
      return true;
    };

    Project p = namedElement.getProject();
    // Limiting the scope to one file means only the file where the fix was invoked is scanned.
    GlobalSearchScope scope = GlobalSearchScope.fileScope(file);
    // The word search is case-sensitive and restricted to code contexts.
    PsiSearchHelper.getInstance(p).processElementsWithWord(processor, scope, name, (short)UsageSearchContext.IN_CODE, true);
    return references;
  }

  @NotNull
  @Override
  public String getText() {
    // The displayed text equals the family name, so it never names the element being renamed.
    return getFamilyName();
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.fix.export.name");
  }
}
