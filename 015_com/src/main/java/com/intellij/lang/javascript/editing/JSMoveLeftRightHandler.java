/*
 * Tells the editor's move-element-left/right action which children of a JavaScript or TypeScript
 * element can swap places with their neighbours. getMovableSubElements picks the children by the
 * element's kind: array items, object properties, call arguments, parameters, declarations, import
 * and export specifiers, and TypeScript type members, tuple elements, union or intersection parts
 * and type arguments and parameters. XML elements are passed to the XML language's handler. Binary
 * expressions are flattened so that a chain of operators with equal precedence yields all its
 * operands as one movable list.
 */
package com.intellij.lang.javascript.editing;

import com.intellij.codeInsight.editorActions.moveLeftRight.MoveElementLeftRightHandler;
import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6NamedImports;
import com.intellij.lang.javascript.psi.JSArgumentsHolder;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSDestructuringArray;
import com.intellij.lang.javascript.psi.JSDestructuringObject;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSSpreadExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTupleType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptUnionOrIntersectionType;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.util.JSDestructuringUtil;
import com.intellij.lang.javascript.psi.util.JSParenthesesUtils;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public class JSMoveLeftRightHandler extends MoveElementLeftRightHandler {
  @Override
  public PsiElement @NotNull [] getMovableSubElements(@NotNull PsiElement element) {
    // Anything that is not a JS element has no movable children, so XML nodes reach the XML branch
    // below only if they are also JS elements.
    if (!(element instanceof JSElement)) {
      return PsiElement.EMPTY_ARRAY;
    }

    if (element instanceof JSBinaryExpression) {
      return collectBinaryOperands((JSBinaryExpression)element);
    }
    else if (element instanceof JSArrayLiteralExpression) {
      JSExpression[] expressions = ((JSArrayLiteralExpression)element).getExpressions();
      // On the left side of a destructuring assignment, a spread is a rest element, which
      // JavaScript requires to stay last, so it is left out of the movable items.
      if (JSDestructuringUtil.parentIsDestructuringAssignmentLHS(((JSArrayLiteralExpression)element))) {
        return filterElements(expressions, e -> !(e instanceof JSSpreadExpression));
      }
      return expressions;
    }
    else if (element instanceof JSObjectLiteralExpression) {
      // spread expression are not directly movable in destructuring object definition
      if (JSDestructuringUtil.parentIsDestructuringAssignmentLHS(((JSObjectLiteralExpression)element))) {
        return ((JSObjectLiteralExpression)element).getProperties();
      }
      return ((JSObjectLiteralExpression)element).getPropertiesIncludingSpreads();
    }
    else if (element instanceof JSArgumentsHolder) {
      return ((JSArgumentsHolder)element).getArguments();
    }
    else if (element instanceof JSParameterList) {
      // A rest parameter must stay last, so it is not offered for moving.
      return filterElements(((JSParameterList)element).getParameters(), p -> !p.isRest());
    }
    else if (element instanceof JSVarStatement) {
      return ((JSVarStatement)element).getDeclarations();
    }
    else if (element instanceof ES6NamedImports) {
      return ((ES6NamedImports)element).getSpecifiers();
    }
    else if (element instanceof JSReferenceList) {
      return ((JSReferenceList)element).getExpressions();
    }
    else if (element instanceof ES6ExportDeclaration) {
      return ((ES6ExportDeclaration)element).getExportSpecifiers();
    }
    else if (element instanceof TypeScriptObjectType) {
      return ((TypeScriptObjectType)element).getTypeMembers();
    }
    else if (element instanceof TypeScriptTupleType) {
      return ((TypeScriptTupleType)element).getElements();
    }
    else if (element instanceof TypeScriptUnionOrIntersectionType) {
      return ((TypeScriptUnionOrIntersectionType)element).getTypes();
    }
    else if (element instanceof TypeScriptTypeArgumentList) {
      return ((TypeScriptTypeArgumentList)element).getTypeArguments();
    }
    else if (element instanceof TypeScriptTypeParameterList) {
      return ((TypeScriptTypeParameterList)element).getTypeParameters();
    }
    else if (element instanceof XmlElement) {
      // If no XML handler is registered, control falls through to the destructuring checks and
      // then to the empty result.
      final MoveElementLeftRightHandler handler = MoveElementLeftRightHandler.EXTENSION.forLanguage(XMLLanguage.INSTANCE);
      if (handler != null) {
        return handler.getMovableSubElements(element);
      }
    }

    // These checks are reached only when no branch of the chain above has returned, including an
    // XML element with no XML handler.
    if (element instanceof JSDestructuringArray) {
      return ((JSDestructuringArray)element).getElements();
    }
    else if (element instanceof JSDestructuringObject) {
      return filterElements(((JSDestructuringObject)element).getProperties(), p -> !p.isRest());
    }

    return PsiElement.EMPTY_ARRAY;
  }

  @SuppressWarnings("unchecked")
  private <T extends PsiElement> PsiElement @NotNull [] filterElements(T[] elements, Predicate<T> filter) {
    // The stream keeps the source order, so the result still matches left-to-right positions in
    // the text.
    return Arrays.stream(elements).filter(filter).toArray(PsiElement[]::new);
  }

  private static PsiElement @NotNull [] collectBinaryOperands(@NotNull JSBinaryExpression expression) {
    // An inner link of a same-precedence chain returns nothing, so only the outermost expression
    // lists operands. For a + b + c, parsed as (a + b) + c, the inner a + b yields nothing and the
    // outer one yields [a, b, c].
    if (expression.getParent() instanceof JSBinaryExpression &&
        JSParenthesesUtils.getPrecedence(expression) == JSParenthesesUtils.getPrecedence(((JSExpression)expression.getParent()))) {
      return PsiElement.EMPTY_ARRAY;
    }
    ArrayList<PsiElement> elements = new ArrayList<>();
    collectBinaryOperands(elements, expression);
    return elements.toArray(PsiElement.EMPTY_ARRAY);
  }

  /**
   * Walks the left operand before the right one, so operands are appended in source order. An
   * operand that is missing, as in incomplete code, is skipped.
   */
  private static void collectBinaryOperands(@NotNull final ArrayList<PsiElement> elements, @NotNull final JSBinaryExpression expression) {
    int precedence = JSParenthesesUtils.getPrecedence(expression);
    JSExpression left = expression.getLOperand();
    if (left != null) {
      collectBinaryOperands(elements, left, precedence);
    }
    JSExpression right = expression.getROperand();
    if (right != null) {
      collectBinaryOperands(elements, right, precedence);
    }
  }

  private static void collectBinaryOperands(@NotNull final ArrayList<PsiElement> elements,
                                            @NotNull final JSExpression operand,
                                            final int precedence) {
    // Only an operand with the same precedence as its parent is flattened further. For a + b * c
    // the product has a different precedence, so the result is [a, b * c] and the product moves as
    // one unit.
    if (operand instanceof JSBinaryExpression && JSParenthesesUtils.getPrecedence(operand) == precedence) {
      collectBinaryOperands(elements, ((JSBinaryExpression)operand));
    }
    else {
      elements.add(operand);
    }
  }
}
