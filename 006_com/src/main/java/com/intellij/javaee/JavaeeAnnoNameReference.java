/*
 * A reference from a PSI element to a common model element. It resolves to that element's
 * identifying PSI element, or to null when no target was given. Renaming replaces the referring
 * element with a Java string literal that holds the new name.
 */
package com.intellij.javaee;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class JavaeeAnnoNameReference extends PsiReferenceBase<PsiElement> {
  private final PsiElement myElement;
  private final CommonModelElement myResolveTo;

  public JavaeeAnnoNameReference(final PsiElement element, final CommonModelElement resolveTo) {
    super(element);
    myElement = element;
    myResolveTo = resolveTo;
  }

  public PsiElement resolve() {
    return myResolveTo != null ? myResolveTo.getIdentifyingPsiElement() : null;
  }

  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    final PsiElementFactory factory = JavaPsiFacade.getInstance(myElement.getProject()).getElementFactory();
    // For example, renaming to Foo replaces the element with the expression "Foo", quotes
    // included, built with no context element.
    return myElement.replace(factory.createExpressionFromText("\"" + newElementName + "\"", null));
  }

}
