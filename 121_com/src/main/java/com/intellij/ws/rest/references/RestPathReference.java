/*
 * Points at one template variable inside a @Path string literal, with a text range covering only
 * the variable's name.
 */
package com.intellij.ws.rest.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class RestPathReference extends PsiReferenceBase<PsiElement> {

  private final PsiLiteralExpression myLiteral;
  private final TextRange myRange;
  private final String myName;

  public RestPathReference(PsiLiteralExpression element, TextRange range, String name) {
    super(element, range, true);
    myLiteral = element;
    myRange = range;
    myName = name;
  }

  public String getName() {
    return myName;
  }

  public PsiElement resolve() {
    // Builds a new element on each call, so matching in isReferenceTo goes by name and owner, not
    // by identity.
    return new PathParamPsiElement(myLiteral, myName, myRange);
  }

  public boolean isReferenceTo(@NotNull PsiElement element) {
    // Matches only a non-empty, equal name whose nearest enclosing member is this literal's, so
    // same-named variables in different methods' @Path stay separate.
    if (element instanceof PathParamPsiElement && myName.equals(((PathParamPsiElement)element).getName()) && myName.length() > 0) {
      return (PsiTreeUtil.getParentOfType(myLiteral, PsiMember.class) ==
              PsiTreeUtil.getParentOfType(element, PsiMember.class));
    }
    return false;
  }
}
