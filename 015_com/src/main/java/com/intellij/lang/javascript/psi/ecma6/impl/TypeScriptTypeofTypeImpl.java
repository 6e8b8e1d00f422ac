/*
 * Represents a TypeScript `typeof expr` type. getReferenceText takes the text of the expression
 * from the stub, or from the tree when the expression is an accurate reference. calculateType uses
 * that text to build a type-of-reference type, but only where canUseTypeOf allows it. Otherwise it
 * builds a type from the expression itself, and when there is no expression it falls back to
 * `any`.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeDeclarationOwner;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCastExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeofType;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeofTypeStub;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSTypeofTypeImpl;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeOfJSTypeImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.AstLoadingFilter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptTypeofTypeImpl extends JSStubElementImpl<TypeScriptTypeofTypeStub> implements TypeScriptTypeofType, StubBasedPsiElement<TypeScriptTypeofTypeStub> {

  public TypeScriptTypeofTypeImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptTypeofTypeImpl(TypeScriptTypeofTypeStub stub, IStubElementType type) {
    super(stub, type);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptTypeOfType(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Nullable
  @Override
  public String getReferenceText() {
    // The stub path avoids loading the tree, so the reference text stays available for stub-backed
    // elements.
    final TypeScriptTypeofTypeStub stub = getGreenStub();
    if (stub != null) {
      return stub.getReferenceText();
    }

    JSExpression expr = getExpression();
    if (expr instanceof JSParenthesizedExpression) {
      // Only one level of parentheses is removed. `typeof (a.b)` is checked as `a.b`.
      expr = ((JSParenthesizedExpression)expr).getInnerExpression();
    }
    if (JSSymbolUtil.isAccurateReferenceExpression(expr)) {
      return expr.getText();
    }
    return null;
  }

  @Override
  public JSExpression getExpression() {
    // The first child whose type is in the EXPRESSIONS set is taken, and its PSI is cast to
    // JSExpression.
    ASTNode expression = getNode().findChildByType(JSElementTypes.EXPRESSIONS);

    return expression != null ? (JSExpression)expression.getPsi() : null;
  }

  @NotNull
  public JSType calculateType() {
    final String typeText = getReferenceText();
    // Both conditions must hold: the reference text must exist and the context must permit it. For
    // example, `typeof x` as the type of a top-level variable takes this branch.
    if (typeText != null && canUseTypeOf(this)) {
      return new TypeScriptTypeOfJSTypeImpl(typeText, JSTypeSourceFactory.createTypeSource(this, true));
    }

    // otherwise fall back to the type of the expression itself
    final PsiFile containingFile = getContainingFile();
    // getExpression reads the tree, so loading is forced explicitly. For a stub-backed element the
    // tree might otherwise not be allowed to load.
    final JSExpression expr = AstLoadingFilter.forceAllowTreeLoading(containingFile, this::getExpression);
    if (expr != null) {
      return new JSTypeofTypeImpl(expr, JSTypeSourceFactory.createTypeSource(this, true));
    }
    // This branch is reached when there is no reference text or the context forbids it, and no
    // expression child can be found either.
    return JSAnyType.get(this, true);
  }

  private static boolean canUseTypeOf(final @Nullable PsiElement element) {
    // The nearest enclosing declaration owner, type alias or cast decides the context.
    JSElement declaration = PsiTreeUtil.getContextOfType(element, JSTypeDeclarationOwner.class, TypeScriptTypeAlias.class, TypeScriptCastExpression.class);
    // casts only allow it in Flow
    if (declaration instanceof TypeScriptCastExpression && !DialectDetector.isFlow(declaration)) return false;

    if (declaration instanceof JSParameter) {
      // a parameter is judged by its declaring function
      declaration = ((JSParameter)declaration).getDeclaringFunction();
    }

    // The search starts above the declaration. For `function f(p: typeof x)`, with f at top level,
    // nothing is found and the result is true. If f is nested in another function's body, the
    // result is false.
    PsiElement immediateImplementationBlock = PsiTreeUtil.getContextOfType(declaration, JSFunction.class, JSBlockStatement.class);

    // only usable outside of function bodies and blocks
    return immediateImplementationBlock == null;
  }
}
