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
    com.selradex.psi.GoType underlying = findUnderlyingTypeForLiteralValue(value);
    return underlying instanceof com.selradex.psi.GoStructType ? (com.selradex.psi.GoStructType)underlying : null;
  }

  /**
   * The underlying type of the literal a value list fills: its written type's, else (an element or key whose type is left
   * out) the element type of the enclosing slice or array literal, or the key or value type of the enclosing map literal.
   */
  public static com.selradex.psi.GoType findUnderlyingTypeForLiteralValue(com.selradex.psi.GoLiteralValue value) {
    PsiElement parent = value.getParent();
    com.selradex.psi.GoType type = parent instanceof com.selradex.psi.GoCompositeLit ? ((com.selradex.psi.GoCompositeLit)parent).getType() : null;
    com.selradex.psi.GoLiteralValue list = parent instanceof com.selradex.psi.GoKey || parent instanceof com.selradex.psi.GoValue
                                          ? com.intellij.psi.util.PsiTreeUtil.getParentOfType(parent, com.selradex.psi.GoLiteralValue.class) : null;
    com.selradex.psi.GoType outer = list != null ? findUnderlyingTypeForLiteralValue(list) : null;
    if (outer instanceof com.selradex.psi.GoArrayOrSliceType) type = ((com.selradex.psi.GoArrayOrSliceType)outer).getType();
    if (outer instanceof com.selradex.psi.GoMapType) {
      type = parent instanceof com.selradex.psi.GoKey ? ((com.selradex.psi.GoMapType)outer).getKeyType() : ((com.selradex.psi.GoMapType)outer).getValueType();
    }
    if (outer != null && type instanceof com.selradex.psi.GoPointerType) type = ((com.selradex.psi.GoPointerType)type).getType(); // an element of type *T may leave out &T
    com.selradex.psi.GoType underlying = type == null ? null : type.getContextlessUnderlyingType();
    return underlying == null ? type : underlying;
  }

  /** The number of values an expression (a call) gives: none for a void call, each of a result list, else one; -1 where its type is unknown. */
  public static int getExpressionResultCount(com.selradex.psi.GoExpression call) {
    com.selradex.psi.GoType type = call.getGoType(null);
    if (type == null) return -1;
    if (type instanceof com.selradex.psi.impl.GoLightType.LightVoidType) return 0;
    return type instanceof com.selradex.psi.GoTypeList ? com.selradex.psi.impl.GoTypeUtil.getListOfTypesFromTypeList(type).size() : 1;
  }

  /** The call whose argument list holds the expression, or null. */
  public static com.selradex.psi.GoCallExpr findCallFromArgument(com.selradex.psi.GoExpression argument) {
    PsiElement list = argument.getParent();
    PsiElement call = list instanceof com.selradex.psi.GoArgumentList ? list.getParent() : null;
    return call instanceof com.selradex.psi.GoCallExpr ? (com.selradex.psi.GoCallExpr)call : null;
  }

  /** Whether the element is declared in the package of the given import path. */
  public static boolean isInSdkPackage(PsiElement element, String importPath, PsiElement context) {
    return element != null && importPath.equals(com.selradex.util.GoUtil.getImportPath(element, context));
  }

  /** Code text escaped for the HTML of a problem's message. */
  public static String xmlCode(String text) {
    return com.intellij.openapi.util.text.StringUtil.escapeXmlEntities(text);
  }

  /** Escapes a message's tags but its code tags, which stay markup; entities already in it are kept. */
  public static String escapeAllExceptCodeTags(String message) {
    String escaped = message.replace("<", "&lt;").replace(">", "&gt;");
    return escaped.replace("&lt;code&gt;", "<code>").replace("&lt;/code&gt;", "</code>");
  }
}
