/*
 * Gives a Java literal a reference that resolves to a renameable fake element standing for the
 * literal's value, so a name written as a literal can be navigated to and renamed like a variable.
 * The fake element is cached on the literal under RENAMEABLE_FAKE_PSI_ELEMENT_KEY. It is rebuilt
 * once its navigation element, the literal, is no longer valid.
 */
package com.intellij.thymeleaf.references;

import com.intellij.openapi.util.Key;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ProcessingContext;

import icons.ThymeleafIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ThymeleafFakeRenameableReferenceProvider extends PsiReferenceProvider {

  /**
   * User-data key under which each literal caches its fake element.
   */
  public static final Key<RenameableFakePsiElement> RENAMEABLE_FAKE_PSI_ELEMENT_KEY = Key
    .create("ThymeleafFakeRenameableReferenceProvider");

  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull ProcessingContext context) {
    // Only literals get a reference; any other element gets none.
    if (element instanceof PsiLiteral) {
      return new PsiReference[] { new PsiReferenceBase<PsiLiteral>(((PsiLiteral) element)) {
        @Override
        public PsiElement resolve() {
          return getOrCreateRenamebaleFakeElement((PsiLiteral) element);
        }
      }, };
    }
    return PsiReference.EMPTY_ARRAY;
  }

  /**
   * Reuses the cached element so repeated resolves of the same literal return the same object,
   * replacing it when missing or when its literal has become invalid.
   */
  public static RenameableFakePsiElement getOrCreateRenamebaleFakeElement(@NotNull PsiLiteral expression) {
    RenameableFakePsiElement element = expression.getUserData(RENAMEABLE_FAKE_PSI_ELEMENT_KEY);
    if (element == null || !element.getNavigationElement().isValid()) {
      element = createRenamebaleFakeElement(expression);
      expression.putUserData(RENAMEABLE_FAKE_PSI_ELEMENT_KEY, element);
    }
    return element;
  }

  /**
   * The fake element's name is the literal's value text, so a literal written as "user" gives the
   * name user. Its parent and navigation element are the literal itself, so navigating lands on
   * the literal.
   */
  public static RenameableFakePsiElement  createRenamebaleFakeElement(@NotNull PsiLiteral expression) {
    return new RenameableFakePsiElement(expression) {
      @Override
      public String getName() {
        return ElementManipulators.getValueText(expression);
      }

      @Override
      public PsiElement getParent() {
        return expression;
      }

      @Override
      public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
        // Renaming is left entirely to the base class.
        return super.setName(name);
      }

      @NotNull
      @Override
      public PsiElement getNavigationElement() {
        return expression;
      }

      @Override
      public String getTypeName() {
        return "Variable";
      }

      @Override
      public Icon getIcon() {
        return ThymeleafIcons.Thymeleaf;
      }

      @Override
      public boolean isWritable() {
        // Reporting the element as writable lets it be renamed.
        return true;
      }
    };
  }
}
