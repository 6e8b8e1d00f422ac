/*
 * Implements a decorator declaration as a function-like PSI element whose kind is always
 * DECORATOR. Its name is the first direct child token that is an identifier name other than the
 * decorator keyword. Decorators and the parameter list are read from stub children when available;
 * the plain JavaScript parameter list is tried before the TypeScript one.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import com.intellij.lang.javascript.psi.ecma6.ES6DecoratorDeclaration;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.stubs.ES6DecoratorDeclarationStub;
import com.intellij.lang.typescript.TypeScriptStubElementTypes;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class ES6DecoratorDeclarationImpl extends JSFunctionImpl<ES6DecoratorDeclarationStub>
  implements PsiNameIdentifierOwner, ES6DecoratorDeclaration {

  public ES6DecoratorDeclarationImpl(ASTNode node) {
    super(node);
  }

  public ES6DecoratorDeclarationImpl(ES6DecoratorDeclarationStub stub, IStubElementType type) {
    super(stub, type);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // JavaScript visitors get the decorator-specific callback, and every other visitor receives
    // the generic handling.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitES6DecoratorDeclaration(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  public @NotNull FunctionKind getKind() {
    return FunctionKind.DECORATOR;
  }

  /**
   * Taking the decorator keyword out of the identifier-name set means the leading keyword is never
   * picked up as the declaration's name.
   */
  public static final TokenSet IDENTIFIER = TokenSet.andNot(JSKeywordSets.IDENTIFIER_NAMES, TokenSet.create(JSTokenTypes.DECORATOR_KEYWORD));

  @Override
  public ASTNode findNameIdentifier() {
    // This returns the first direct child whose type is in that set, or null if there is none.
    return getNode().findChildByType(IDENTIFIER);
  }

  public ES6Decorator @NotNull [] getDecorators() {
    // These are the decorators applied to this declaration, and the array is empty when there are
    // none.
    return getStubOrPsiChildren(JSStubElementTypes.ES6_DECORATOR, ES6Decorator.ARRAY_FACTORY);
  }

  @Override
  public JSParameterList getParameterList() {
    // The JavaScript parameter list is checked first; the TypeScript list is used only when it is
    // absent, and the result is null if neither exists.
    JSParameterList jsList = (getStubOrPsiChild(JSStubElementTypes.PARAMETER_LIST));
    if (jsList != null) return jsList;

    return (getStubOrPsiChild(TypeScriptStubElementTypes.TYPESCRIPT_PARAMETER_LIST));
  }
}
