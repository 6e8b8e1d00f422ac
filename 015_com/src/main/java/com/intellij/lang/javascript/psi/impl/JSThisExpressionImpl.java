/*
 * Implements the JavaScript this expression as a PSI element that is its own soft reference
 * spanning its whole text. Resolution first asks the nearest enclosing non-arrow TypeScript
 * function, stopping at a class boundary. Otherwise it falls back to the context resolver and maps
 * a class to a matching constructor when the parent is a call expression. resolveThisContext adds
 * a second pass inside decorators and maps a type alias's own type declaration to the alias.
 * Rename and bind leave the element unchanged, and isReferenceTo compares against a fresh resolve.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSSuperExpressionImpl;
import com.intellij.lang.javascript.psi.resolve.JSContextResolver;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.SharedPsiElementImplUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSThisExpressionImpl extends JSExpressionImpl implements JSThisExpression {
  public JSThisExpressionImpl(final com.intellij.lang.ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if(visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitJSThisExpression(this);
    }
    else visitor.visitElement(this);
  }

  @Override
  public PsiReference getReference() {
    // The element is its own reference, and getRangeInElement covers its full text, 0 to
    // getTextLength.
    return this;
  }

  @NotNull
  @Override
  public PsiReference[] getReferences() {
    return SharedPsiElementImplUtil.getReferences(this);
  }

  @NotNull
  @Override
  public PsiElement getElement() {
    return this;
  }

  @NotNull
  @Override
  public TextRange getRangeInElement() {
    return new TextRange(0,getTextLength());
  }

  @Override
  @Nullable
  public PsiElement resolve() {
    return resolveThisContext(this);
  }

  public static PsiElement resolveThisContext(@NotNull PsiElement expression) {
    // Static so other elements can resolve a this context for any expression, not only this class.
    PsiElement result = doResolveThisContext(expression);

    if (result != null && ES6PsiUtil.isInsideDecorator(expression)) {
      // inside a decorator, resolve once more starting from the first result
      result = doResolveThisContext(
        result
      );
    }
    // A null result skips the alias check and returns null.
    PsiElement resultContext = result == null ? null : result.getContext();
    // `this` resolved to the type declaration of a type alias points to the alias itself
    if (resultContext instanceof TypeScriptTypeAlias &&
        ((TypeScriptTypeAlias)resultContext).getTypeDeclaration() == result) {
      return resultContext;
    }

    return result;
  }

  @Nullable
  private static PsiElement doResolveThisContext(@NotNull PsiElement expression) {
    // A result found through an enclosing TypeScript function takes precedence over the general
    // context resolver.
    PsiElement resolvedByFunction = resolveByFunction(expression);

    if (resolvedByFunction != null) return resolvedByFunction;

    PsiElement element = JSContextResolver.resolveThisReference(expression);

    // When the parent is a call expression and this resolves to a class, the matching constructor
    // is returned. If no constructor matches, the class itself is returned.
    if(element instanceof JSClass) {
      PsiElement parentExpr = expression.getParent();
      if (parentExpr instanceof JSCallExpression) {
        PsiElement ctor = JSSuperExpressionImpl.findConstructorInClass((JSClass)element, (JSCallExpression)parentExpr, expression);
        if (ctor != null) {
          return ctor;
        }
      }
    }

    return element;
  }

  private static PsiElement resolveByFunction(PsiElement expression) {
    // The search is strict, so it starts above the expression, and it stops at a JSClass. A this
    // inside a class member method is therefore never handled here.
    TypeScriptFunction function =
      PsiTreeUtil.getParentOfType(expression, TypeScriptFunction.class, true, JSClass.class);
    // The loop climbs outward through nested arrow functions. If only arrow functions lie before
    // the class boundary, it returns null and the caller falls back.
    while (function != null) {
      if (!function.isArrowFunction()) {
        // arrow functions inherit `this`, so the nearest non-arrow function decides
        return TypeScriptUtil.evaluateThisFromFunction(function, expression);
      }
      function =
        PsiTreeUtil.getParentOfType(function, TypeScriptFunction.class, true, JSClass.class);
    }
    return null;
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return getText();
  }

  /**
   * Renaming a target does not change the this keyword, so the element is returned as is.
   */
  @Override
  public PsiElement handleElementRename(@NotNull final String newElementName) throws IncorrectOperationException {
    return this;
  }

  @Override
  public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
    return this;
  }

  @Override
  public boolean isReferenceTo(@NotNull final PsiElement element) {
    // This compares by identity and runs the full resolution on each call.
    return resolve() == element;
  }

  @Override
  public boolean isSoft() {
    // The reference is soft, so a failed resolution is not reported as an error.
    return true;
  }
}
