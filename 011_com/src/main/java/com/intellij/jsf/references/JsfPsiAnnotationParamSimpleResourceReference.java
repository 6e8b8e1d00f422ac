/*
 * Resource-name reference for a string literal inside an annotation, whose library is read from a
 * "library" parameter of the same annotation.
 */
package com.intellij.jsf.references;

import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiAnnotationParameterList;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nullable;

public class JsfPsiAnnotationParamSimpleResourceReference extends JsfResourceNameReferenceWithLibraryAttribute {

  public JsfPsiAnnotationParamSimpleResourceReference(final PsiLiteral literalExpression) {
    super(literalExpression);
  }

  @Override
  protected PsiLiteralExpression getLibraryAttribute() {
    return getLibraryNameExpression(getElement());
  }

  @Nullable
  public static PsiLiteralExpression getLibraryNameExpression(final PsiElement psiElement) {
    final PsiAnnotationParameterList psiAnnotationParameterList = PsiTreeUtil.getParentOfType(psiElement, PsiAnnotationParameterList.class);
    if (psiAnnotationParameterList != null) {
      for (PsiNameValuePair valuePair : psiAnnotationParameterList.getAttributes()) {
        if ("library".equals(valuePair.getName())) {
          PsiAnnotationMemberValue value = valuePair.getValue();
          if (value instanceof PsiLiteralExpression) {
            return (PsiLiteralExpression)value;
          }
        }
      }
    }
    return null;
  }

  protected String getLibraryAttributeName(@Nullable PsiLiteral libraryAttr) {
    // A missing library literal gives a null name.
    return libraryAttr == null ? null : (String)libraryAttr.getValue();
  }

  @Override
  protected String getLibraryAttributeName(@Nullable PsiElement element) {
    // The cast makes the call bind to the PsiLiteral overload above; without it the call would
    // bind to this method and recurse.
    return getLibraryAttributeName((PsiLiteral) element);
  }
}
