package com.intellij.lang.javascript.validation;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpectedTypeKind;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.psi.tree.IElementType;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.validation.fixes.JSInsertCastFix;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Helpers of the checks of calls against the called function's signature. */
public final class ValidateTypesUtil {
  private ValidateTypesUtil() {
  }

  /**
   * How many arguments a call of a function with these parameters takes: at least up to its last required parameter,
   * at most one for each parameter ({@link Integer#MAX_VALUE} after a rest parameter), and whether it has a rest one.
   */
  @NotNull
  public static Trinity<Integer, Integer, Boolean> getMinMaxParameters(JSParameterItem @NotNull [] parameters) {
    int min = 0;
    boolean rest = false;
    for (int i = 0; i < parameters.length; i++) {
      if (parameters[i].isRest()) rest = true;
      else if (!parameters[i].isOptional()) min = i + 1;
    }
    return Trinity.create(min, rest ? Integer.MAX_VALUE : parameters.length, rest);
  }

  /** A type or signature problem is an error in the typed dialects (TypeScript, ActionScript); elsewhere it has the inspection's level. */
  public static @NotNull ProblemHighlightType getHighlightTypeForTypeOrSignatureProblem(@NotNull PsiElement element) {
    DialectOptionHolder dialect = DialectDetector.dialectOfElement(element);
    return dialect != null && (dialect.isTypeScript || dialect.isECMA4) ? ProblemHighlightType.GENERIC_ERROR
                                                                         : ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
  }

  /** Where a call's signature problem is shown: its argument list, or the call where it has none. */
  public static @NotNull PsiElement getPlaceForSignatureProblem(@NotNull JSCallExpression call, @Nullable JSArgumentList arguments) {
    return arguments != null ? arguments : call;
  }

  /** Whether null goes where a number is expected (ActionScript's {@code Number}, {@code int}, {@code uint}). */
  public static boolean checkIfNullIsAssignedToNumeric(@Nullable JSExpression expression, @NotNull JSType type, @Nullable JSType expressionType) {
    if (!(expressionType instanceof JSNullType)) return false;
    String text = type.getTypeText(JSType.TypeTextFormat.CODE);
    return type instanceof JSNumberType || "int".equals(text) || "uint".equals(text) || "Number".equals(text);
  }

  /** Whether a bare {@code return;} fits the return type: void, undefined or any, or a union with one of them (an async function's promised type). */
  public static boolean emptyReturnIsAcceptable(@NotNull JSFunction function, @NotNull JSType returnType) {
    JSType type = JSTypeUtils.getValuableType(returnType);
    if (function.isAsync() && type != null) {
      JSType component = JSTypeUtils.getPromiseComponentTypeOrNull(type);
      if (component != null) type = component;
    }
    if (type instanceof JSUnionType) {
      for (JSType t : ((JSUnionType)type).getTypes()) {
        if (isEmptyReturnType(t)) return true;
      }
      return false;
    }
    return isEmptyReturnType(type);
  }

  private static boolean isEmptyReturnType(@Nullable JSType type) {
    return type == null || type instanceof JSVoidType || type instanceof JSUndefinedType || JSTypeUtils.isAnyType(type);
  }

  /** The fix that casts the expression to the type. */
  public static @NotNull LocalQuickFix jsInsertCastFix(@NotNull String type, @NotNull JSExpression expression) {
    return new JSInsertCastFix(type, expression);
  }

  /**
   * The fix that makes the class of the expression's type extend the declared class (where it extends none) or
   * interface, or, in a dialect with types, implement the declared interface; null where the types are no such classes
   * of the project's code.
   */
  public static @Nullable LocalQuickFix tryCreateInheritanceFix(@NotNull String declaredType, @NotNull String expressionType,
                                                                @NotNull JSExpression expression) {
    PsiElement target = JSResolveUtil.findType(declaredType, expression, false);
    PsiElement source = JSResolveUtil.findType(expressionType, expression, false);
    if (!(target instanceof JSClass) || !(source instanceof JSClass) || source == target ||
        JSResolveUtil.isFromPredefinedFile(source.getContainingFile()) || !(source.getParent() instanceof com.intellij.lang.javascript.psi.JSFile ||
                                                                            source.getParent() instanceof com.intellij.lang.javascript.psi.JSBlockStatement)) {
      return null;
    }
    JSClass from = (JSClass)source;
    boolean implement = ((JSClass)target).isInterface() && !from.isInterface();
    if (implement ? !DialectDetector.hasFeature(from, com.intellij.lang.javascript.dialects.JSLanguageFeature.TYPES)
                  : !from.isInterface() && from.getExtendsList() != null) {
      return null;
    }
    String keyword = implement ? "implements" : "extends";
    return new com.intellij.codeInspection.LocalQuickFixOnPsiElement(from) {
      @Override
      public @NotNull String getText() {
        return JavaScriptBundle.message("javascript.fix.add.inheritance", from.getName(), keyword, declaredType);
      }

      @Override
      public @NotNull String getFamilyName() {
        return getText();
      }

      @Override
      public void invoke(@NotNull com.intellij.openapi.project.Project project, @NotNull com.intellij.psi.PsiFile file,
                         @NotNull PsiElement start, @NotNull PsiElement end) {
        JSClass jsClass = (JSClass)start;
        PsiElement list = implement ? jsClass.getImplementsList() : jsClass.getExtendsList();
        PsiElement after = list != null ? list : implement && jsClass.getExtendsList() != null ? jsClass.getExtendsList() : null;
        if (after == null && jsClass instanceof com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner) {
          after = ((com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner)jsClass).getTypeParameterList();
        }
        if (after == null) after = jsClass.getNameIdentifier();
        if (after == null) return;
        int offset = after.getTextRange().getEndOffset() - jsClass.getTextRange().getStartOffset();
        String text = jsClass.getText();
        String added = list != null ? ", " + declaredType : " " + keyword + " " + declaredType;
        com.intellij.lang.ASTNode replacement = com.intellij.lang.javascript.psi.impl.JSChangeUtil.createStatementFromTextWithContext(
          text.substring(0, offset) + added + text.substring(offset), jsClass);
        if (replacement != null) jsClass.replace(replacement.getPsi());
      }
    };
  }

  /** The fix, named by the bundle key, that writes the variable's type or the function's return type as the text. */
  public static @NotNull LocalQuickFix changeTypeFix(@NotNull JSElement element, @NotNull String typeText, @NotNull String key) {
    return (LocalQuickFix)JSFixFactory.getInstance().changeTypeFix(element, typeText, key);
  }

  /** The fix, named by the bundle key, that removes the expression. */
  public static @NotNull LocalQuickFix removeASTNodeFix(@NotNull JSExpression expression, @NotNull String key) {
    return JSFixFactory.getInstance().removeASTNodeFix(key, expression);
  }

  /**
   * An assignment {@code a = b} to a variable or field with a type: the value must be assignable to it (compound
   * assignments are left alone).
   */
  public static void checkTypesInAssignment(@NotNull JSAssignmentExpression node, @NotNull JSTypeChecker checker) {
    if (node.getOperationSign() != JSTokenTypes.EQ) return;
    JSDefinitionExpression definition = node.getDefinitionExpression();
    JSExpression target = definition == null ? null : definition.getExpression();
    PsiElement resolved = target instanceof JSReferenceExpression ? ((JSReferenceExpression)target).resolve() : null;
    if (resolved instanceof JSVariable && node.getROperand() != null) {
      checker.checkExpressionIsAssignableToTypeAndReportError(node.getROperand(), ((JSVariable)resolved).getJSType(),
                                                              "javascript.assigned.expression.type.mismatch", resolved, true);
    }
  }

  /** The branches of {@code c ? a : b} must each fit the type expected of the whole, where one is expected. */
  public static void checkTypesInConditionalExpr(@NotNull JSConditionalExpression node, @NotNull JSTypeChecker checker) {
    JSType expected = JSDialectSpecificHandlersFactory.findExpectedType(node, JSExpectedTypeKind.CONTEXTUAL);
    if (expected == null) return;
    for (JSExpression branch : new JSExpression[]{node.getThen(), node.getElse()}) {
      checker.checkExpressionIsAssignableToTypeAndReportError(branch, expected, "javascript.expression.type.mismatch", null, true);
    }
  }

  /** The operand of {@code ++}, {@code --} and a unary minus must be a number in ActionScript, as the binary number operators' operands are. */
  public static void checkNumericTypesInUnaryOperation(@Nullable IElementType sign, @Nullable JSExpression operand, @NotNull JSTypeChecker checker) {
    if (operand == null || !DialectDetector.isActionScript(operand) ||
        sign != JSTokenTypes.PLUSPLUS && sign != JSTokenTypes.MINUSMINUS && sign != JSTokenTypes.MINUS) {
      return;
    }
    JSType number = JSNamedType.createType("Number", JSTypeSourceFactory.createTypeSource(operand, true), JSContext.INSTANCE);
    checker.checkExpressionIsAssignableToTypeAndReportError(operand, number, "javascript.expression.type.implicitly.coerced.to.unrelated.type",
                                                            null, false);
  }

  /** A relational comparison ({@code <}, {@code >}, {@code <=}, {@code >=}) of operands whose types have nothing in common is reported. */
  public static void checkTypesInComparison(@NotNull JSBinaryExpression node, @NotNull JSTypeChecker checker) {
    IElementType sign = node.getOperationSign();
    if (sign != JSTokenTypes.LT && sign != JSTokenTypes.GT && sign != JSTokenTypes.LE && sign != JSTokenTypes.GE) return;
    JSType left = JSResolveUtil.getExpressionJSType(node.getLOperand());
    JSType right = JSResolveUtil.getExpressionJSType(node.getROperand());
    if (left == null || right == null || !left.isSourceStrict() || !right.isSourceStrict() || JSTypeUtils.isAnyType(left) ||
        JSTypeUtils.isAnyType(right) || left.isDirectlyAssignableType(right, null) || right.isDirectlyAssignableType(left, null)) {
      return;
    }
    checker.registerProblem(node, JavaScriptBundle.message("javascript.validation.message.incompatible.types.comparison",
                                                           left.getTypeText(JSType.TypeTextFormat.PRESENTABLE),
                                                           right.getTypeText(JSType.TypeTextFormat.PRESENTABLE)),
                            getHighlightTypeForTypeOrSignatureProblem(node));
  }
}
