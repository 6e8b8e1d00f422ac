package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A function: a declaration, an expression (an arrow function among them), a method or an object's function property.
 */
public interface JSFunction extends JSElement, JSFunctionItem, JSPsiNamedElementBase, JSExecutionScope, JSSourceElement {
  JSFunction[] EMPTY_ARRAY = new JSFunction[0];

  /** Whether it is written with =>. */
  boolean isArrowFunction();

  /** Its parameters as written. */
  @Override
  JSParameterListElement @NotNull [] getParameters();

  /** Its parameters as written, as {@link #getParameters()}. */
  default JSParameterListElement @NotNull [] getParameters_2() {
    return getParameters();
  }

  /** Its parameters as variables of its body. */
  @Override
  JSParameter @NotNull [] getParameterVariables();

  /** Its parameters as variables of its body, as {@link #getParameterVariables()}. */
  default JSParameter @NotNull [] getParameterVariables_2() {
    return getParameterVariables();
  }

  /** Its name; null for an anonymous function. */
  @Nullable String getName();

  /** A getter: written with {@code get}. */
  boolean isGetProperty();

  /** A setter: written with {@code set}. */
  boolean isSetProperty();

  /** A class's constructor: named {@code constructor} in a class (in ActionScript, named as its class). */
  boolean isConstructor();

  /** What kind of function it is: a getter, a setter, a constructor or a plain one. */
  default @NotNull FunctionKind getKind() {
    if (isGetProperty()) return FunctionKind.GETTER;
    if (isSetProperty()) return FunctionKind.SETTER;
    if (isConstructor()) return FunctionKind.CONSTRUCTOR;
    return FunctionKind.SIMPLE;
  }

  /** The kinds of functions. */
  enum FunctionKind {
    SIMPLE, GETTER, SETTER, CONSTRUCTOR, DECORATOR
  }

  /** An arrow function whose body is an expression rather than a block. */
  default boolean isShorthandArrowFunction() {
    return false;
  }

  /** The return type written after the parameter list ({@code function f(): T}), null for none. */
  default @Nullable com.intellij.psi.PsiElement getReturnTypeElement() {
    com.intellij.psi.PsiElement child = getFirstChild();
    while (child != null && !(child instanceof JSParameterList)) child = child.getNextSibling();
    for (child = child == null ? null : child.getNextSibling(); child != null; child = child.getNextSibling()) {
      if (child instanceof com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration) return child;
    }
    return null;
  }

  /** Whether its return type is written: after its parameters, or in a {@code @return} tag of its documentation. */
  default boolean hasExplicitlyDeclaredReturnType() {
    return getReturnTypeElement() != null || com.intellij.lang.javascript.documentation.JSDocumentationUtils.hasJSDocTag(
      this, com.intellij.lang.javascript.documentation.JSDocumentationProcessor.MetaDocType.RETURN);
  }

  /** Whether its body uses {@code this} (its own: not within a nested function other than an arrow function). */
  default boolean isReferencesThis() {
    for (JSThisExpression expression : com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(this, JSThisExpression.class)) {
      JSFunction owner = com.intellij.psi.util.PsiTreeUtil.getParentOfType(expression, JSFunction.class);
      while (owner != null && owner != this && owner.isArrowFunction()) {
        owner = com.intellij.psi.util.PsiTreeUtil.getParentOfType(owner, JSFunction.class);
      }
      if (owner == this) return true;
    }
    return false;
  }

  /** A constructor that makes its object itself when called without {@code new}: it uses {@code this} and returns
   *  {@code new F(...)} of its own name ({@code if (!(this instanceof F)) return new F(x);}). */
  default boolean constructorCanBeInvokedWithoutNew() {
    String name = getName();
    if (name == null || !isReferencesThis()) return false;
    for (JSReturnStatement statement : com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(this, JSReturnStatement.class)) {
      if (com.intellij.psi.util.PsiTreeUtil.getParentOfType(statement, JSFunction.class) != this) continue;
      JSExpression callee = statement.getExpression() instanceof JSNewExpression
                            ? ((JSNewExpression)statement.getExpression()).getMethodExpression() : null;
      if (callee instanceof JSReferenceExpression && ((JSReferenceExpression)callee).getQualifier() == null &&
          name.equals(((JSReferenceExpression)callee).getReferenceName())) {
        return true;
      }
    }
    return false;
  }

  /** Whether its body reads {@code arguments} (its own: not within a nested function other than an arrow function). */
  default boolean isReferencesArguments() {
    for (JSReferenceExpression reference : com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(this, JSReferenceExpression.class)) {
      if (reference.getQualifier() != null || !"arguments".equals(reference.getReferenceName())) continue;
      JSFunction owner = com.intellij.psi.util.PsiTreeUtil.getParentOfType(reference, JSFunction.class);
      while (owner != null && owner != this && owner.isArrowFunction()) {
        owner = com.intellij.psi.util.PsiTreeUtil.getParentOfType(owner, JSFunction.class);
      }
      if (owner == this) return true;
    }
    return false;
  }

  /** Its parameter list, null where it has none. */
  default @org.jetbrains.annotations.Nullable JSParameterList getParameterList() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, JSParameterList.class);
  }

  /** Its body's block, null where it has none (a shorthand arrow function, a signature). */
  default @org.jetbrains.annotations.Nullable JSBlockStatement getBlock() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, JSBlockStatement.class);
  }

  /** A generator: written with {@code *} ({@code function* g()}). */
  default boolean isGenerator() {
    com.intellij.lang.javascript.psi.ecmal4.JSAttributeList list = getAttributeList();
    return list != null && list.hasModifier(com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.ModifierType.GENERATOR) ||
           getNode().findChildByType(com.intellij.lang.javascript.JSTokenTypes.MULT) != null;
  }

  /** Written with {@code override}. */
  default boolean isOverride() {
    com.intellij.lang.javascript.psi.ecmal4.JSAttributeList list = getAttributeList();
    return list != null && list.hasModifier(com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.ModifierType.OVERRIDE);
  }

  /** Written with {@code async}. */
  default boolean isAsync() {
    com.intellij.lang.javascript.psi.ecmal4.JSAttributeList list = getAttributeList();
    return list != null && list.hasModifier(com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.ModifierType.ASYNC) ||
           getNode().findChildByType(com.intellij.lang.javascript.JSTokenTypes.ASYNC_KEYWORD) != null;
  }

  /** Its body: its block, or the expression of a shorthand arrow function; empty where it has none. */
  default JSSourceElement @NotNull [] getBody() {
    for (com.intellij.psi.PsiElement child = getLastChild(); child != null; child = child.getPrevSibling()) {
      if (child instanceof JSBlockStatement || isShorthandArrowFunction() && child instanceof JSSourceElement) {
        return new JSSourceElement[]{(JSSourceElement)child};
      }
    }
    return new JSSourceElement[0];
  }

  /** A function expression called where it is written: {@code (function() {...})()}. */
  default boolean isAnonymousFunctionCall() {
    return false;
  }
}
