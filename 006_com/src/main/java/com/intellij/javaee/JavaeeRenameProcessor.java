/*
 * Renames a persistence model element together with its accessors. substituteElementToRename swaps
 * the element the user invoked rename on for the model element's identifying PSI element and
 * stores the original under ORIGINAL_PSI_ELEMENT. createRenameDialog reads that data back and asks
 * the refactoring support whether accessors should be included; on "no" it clears the key and
 * falls back to renaming only the original. prepareRenaming adds accessor renames only while the
 * key is still set, so substitution must come before both of the other calls.
 */
package com.intellij.javaee;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.common.CommonModelRefactoringSupport;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.impl.light.LightElement;
import com.intellij.psi.search.SearchScope;
import com.intellij.refactoring.rename.RenameDialog;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import com.intellij.util.ObjectUtils;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JavaeeRenameProcessor<T extends CommonModelElement> extends RenamePsiElementProcessor {
  /**
   * User data on the identifying PSI element holding where the rename started; while set, it also
   * signals that accessors should be renamed.
   */
  private static final Key<PsiElement> ORIGINAL_PSI_ELEMENT = Key.create("ORIGINAL_PSI_ELEMENT");

  private final JavaeeFieldRefactoringSupport<T> myRefactoringSupport;

  protected JavaeeRenameProcessor(final JavaeeFieldRefactoringSupport<T> refactoringSupport) {
    myRefactoringSupport = refactoringSupport;
  }

  public boolean canProcessElement(@NotNull final PsiElement element) {
    // Only elements that resolve to a model element of this processor's type are handled.
    return myRefactoringSupport.getModelElement(element) != null;
  }

  @Override
  @NotNull
  public RenameDialog createRenameDialog(@NotNull Project project, @NotNull final PsiElement element, final PsiElement nameSuggestionContext, Editor editor) {
    // Depends on substituteElementToRename having stored the original; without it, assertNotNull
    // fails.
    final PsiElement originalElement = ObjectUtils.assertNotNull(element.getUserData(ORIGINAL_PSI_ELEMENT));
    final T modelElement = ObjectUtils.assertNotNull(myRefactoringSupport.getModelElement(element));
    final boolean takeAccessorsIntoAccount = myRefactoringSupport.askUserIfAccessorsShouldBeTakenIntoAccount(modelElement, originalElement);
    if (!takeAccessorsIntoAccount) {
      // Clearing the key stops prepareRenaming from adding accessor renames for this element.
      element.putUserData(ORIGINAL_PSI_ELEMENT, null);
      // The default dialog on the original element renames just that element.
      return super.createRenameDialog(project, originalElement, nameSuggestionContext, editor);
    }

    // The custom dialog targets the identifying element, skips comments and searches text
    // occurrences.
    return new RenameDialog(project, element, null, null) {
      protected boolean hasHelpAction() {

        return false;
      }

      protected boolean isToSearchInCommentsForRename() {
        return false;
      }

      protected boolean isToSearchForTextOccurrencesForRename() {
        return true;
      }
    };
  }

  public PsiElement substituteElementToRename(@NotNull PsiElement element, @Nullable Editor editor) {
    final T modelElement = ObjectUtils.assertNotNull(myRefactoringSupport.getModelElement(element));
    final PsiElement identifyingPsiElement = ObjectUtils.assertNotNull(modelElement.getIdentifyingPsiElement());
    identifyingPsiElement.putUserData(ORIGINAL_PSI_ELEMENT, element);
    return identifyingPsiElement;
  }

  public void prepareRenaming(@NotNull PsiElement element,
                              @NotNull String newName,
                              @NotNull Map<PsiElement, String> allRenames,
                              @NotNull SearchScope scope) {
    PsiElement originalElement = element.getUserData(ORIGINAL_PSI_ELEMENT);
    // Null means the user declined accessors or the element was never substituted.
    if (originalElement == null) {
      return;
    }
    T modelElement = ObjectUtils.assertNotNull(myRefactoringSupport.getModelElement(element));
    //noinspection unchecked
    final Collection<PsiElement> accessors = ((CommonModelRefactoringSupport)myRefactoringSupport).getAccessors(modelElement);
    for (PsiElement accessor : accessors) {
      // Light (non-physical) accessors are left out of the rename map.
      if (accessor instanceof LightElement) continue;
      if (accessor instanceof PsiMethod) {
        final PsiMethod method = (PsiMethod) accessor;
        // keep the accessor prefix (get/set/is) and rename the property part
        final String prefix = NameUtil.nameToWords(method.getName())[0];
        allRenames.put(accessor, prefix + StringUtil.capitalize(newName));
      }
      else if (accessor instanceof PsiField) {
        // Fields take the new name unchanged.
        allRenames.put(accessor, newName);
      } else {
        // Anything that is neither a method, a field nor a light element aborts the whole rename.
        throw new AssertionError("Invalid accessor: "+element);
      }
    }
  }

  @Override
  public boolean isInplaceRenameSupported() {
    // With inplace rename off, the dialog path and its accessor question are used.
    return false;
  }

}
