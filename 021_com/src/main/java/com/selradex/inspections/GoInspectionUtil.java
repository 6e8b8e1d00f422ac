package com.selradex.inspections;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoNamedElement;

public class GoInspectionUtil {
  public static boolean isPrimaryDefinition(GoNamedElement element) {
    return true;
  }

  public static boolean isUnused(GoFunctionDeclaration declaration) {
    return false;
  }

  public static boolean isCheapEnoughToSearch(GoNamedElement element) {
    return true;
  }

  /** A short declaration declares no new variable when each name is blank (the stand-in resolves no earlier declarations). */
  public static boolean hasNoNewVariables(java.util.List<? extends com.selradex.psi.GoVarDefinition> definitions) {
    return definitions.stream().allMatch(GoNamedElement::isBlank);
  }

  public static String getPresentableText(com.selradex.psi.GoExpression expression) {
    return expression.getText();
  }

  public static TextRange getProblemRangeInElement(PsiElement element) {
    return null;
  }

  /** The struct type that a composite literal's value list fills, through the literal's type. */
  public static com.selradex.psi.GoStructType findStructTypeForLiteralValue(com.selradex.psi.GoLiteralValue value) {
    PsiElement parent = value.getParent();
    com.selradex.psi.GoType type = parent instanceof com.selradex.psi.GoCompositeLit ? ((com.selradex.psi.GoCompositeLit)parent).getType() : null;
    com.selradex.psi.GoType underlying = type == null ? null : type.getContextlessUnderlyingType();
    if (underlying == null) underlying = type;
    return underlying instanceof com.selradex.psi.GoStructType ? (com.selradex.psi.GoStructType)underlying : null;
  }
}
