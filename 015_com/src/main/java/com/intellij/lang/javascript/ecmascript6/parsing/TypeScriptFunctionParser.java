/*
 * Extends ES6 function parsing with TypeScript parameter and modifier syntax, and with TypeScript
 * element types for functions, function expressions, parameters and parameter lists.
 * parseParameterAttributeList handles parameter properties such as `private readonly x` and
 * decorators. parseAttributesList collects the modifiers and decorators that lead a declaration. A
 * `declare` modifier stores one value under methodsEmptinessKey in the builder's user data.
 * parseFunctionNoMarker stores another value when the key is unset, and restores the previous
 * value afterwards.
 */
package com.intellij.lang.javascript.ecmascript6.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.ecmascript6.parsing.ES6FunctionParser;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.parsing.FunctionParser;
import com.intellij.lang.typescript.TypeScriptStubElementTypes;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class TypeScriptFunctionParser extends ES6FunctionParser<TypeScriptParser> {

  protected TypeScriptFunctionParser(final TypeScriptParser parser) {
    super(parser);
  }

  @Override
  protected boolean parseParameterAttributeList() {
    // The result is true only when a modifier token was consumed, and the caller receives it as
    // allowPropertyNameAsIdentifier.
    boolean allowPropertyNameAsIdentifier = false;
    PsiBuilder.Marker attrList = builder.mark();

    // Parse ES7 decorators
    if (builder.getTokenType() == JSTokenTypes.AT) {
      tryParseES7Decorators();
    }
    IElementType tokenType = builder.getTokenType();
    if (isVisibilityModifier(tokenType) || tokenType == JSTokenTypes.READONLY_KEYWORD) {
      IElementType ahead = builder.lookAhead(1);
      // A modifier is consumed only before an identifier name, or (for visibility modifiers)
      // before `readonly`. For `private readonly x` both keywords are consumed. For `public
      // readonly)` only `public` is consumed, leaving `readonly` as the name. For `readonly: T`
      // nothing is consumed.
      if (JSKeywordSets.IDENTIFIER_NAMES.contains(ahead) ||
          (tokenType != JSTokenTypes.READONLY_KEYWORD && ahead == JSTokenTypes.READONLY_KEYWORD)) {
        if (ahead == JSTokenTypes.READONLY_KEYWORD &&
            isIdentifierToken(builder.lookAhead(2))) {
          builder.advanceLexer();
        }
        builder.advanceLexer();
        allowPropertyNameAsIdentifier = true;
      }
    }

    // Parse ES7 decorators
    if (tokenType == JSTokenTypes.AT) {
      tryParseES7Decorators();
    }

    // The attribute list node is always created, even when it is empty.
    attrList.done(getAttributeListElementType());

    return allowPropertyNameAsIdentifier;
  }

  private static boolean isVisibilityModifier(IElementType tokenType) {
    return tokenType == JSTokenTypes.PUBLIC_KEYWORD || tokenType == JSTokenTypes.PROTECTED_KEYWORD || tokenType == JSTokenTypes.PRIVATE_KEYWORD;
  }

  @Override
  public IElementType getParameterType() {
    return TypeScriptStubElementTypes.TYPESCRIPT_PARAMETER;
  }

  @Override
  protected IElementType getFunctionExpressionElementType() {
    return JSStubElementTypes.TYPESCRIPT_FUNCTION_EXPRESSION;
  }

  @Override
  public IElementType getFunctionDeclarationElementType() {
    return JSStubElementTypes.TYPESCRIPT_FUNCTION;
  }

  @Override
  public boolean parseAttributesList() {
    // A leading `[` returns false without creating a modifier list.
    if (builder.getTokenType() == JSTokenTypes.LBRACKET) return false;
    PsiBuilder.Marker modifierList = builder.mark();
    boolean hadAttributes = tryParseES7Decorators();
    // Decorators before an export default or a global module export close the list right after the
    // decorators.
    if (hadAttributes && (myJavaScriptParser.getStatementParser().isExportDefault() || myJavaScriptParser.getStatementParser().isGlobalModuleExport())) {
      modifierList.done(getAttributeListElementType());
      return true;
    }
    IElementType tokenType;
    while (JSTokenTypes.MODIFIERS.contains(tokenType = builder.getTokenType()) ||
           tokenType == JSTokenTypes.GET_KEYWORD ||
           tokenType == JSTokenTypes.SET_KEYWORD ||
           tokenType == JSTokenTypes.MULT ||
           TypeScriptStatementParser.isConstEnum(builder)) {
      if (builder.getTokenType() == JSTokenTypes.DECLARE_KEYWORD) {
        // The stored value is read back by parseFunctionNoMarker.
        builder.putUserData(methodsEmptinessKey, "a");
      } else if (builder.getTokenType() == JSTokenTypes.ASYNC_KEYWORD) {
        builder.putUserData(HAD_ASYNC_MODIFIER_KEY, Boolean.TRUE);
      }

      IElementType lookAhead = builder.lookAhead(1);
      // A modifier-like token followed by `(` is the member's name, as in a method called `get()`,
      // so it is left unconsumed.
      if (lookAhead == JSTokenTypes.LPAR) break;

      builder.advanceLexer();
      // Decorators after a modifier are parsed only when none were found before the modifiers.
      if (builder.getTokenType() == JSTokenTypes.AT && !hadAttributes) {
        tryParseES7Decorators();
      }
    }
    modifierList.done(getAttributeListElementType());
    return true;
  }

  @Override
  public boolean parseFunctionNoMarker(@NotNull FunctionParser.Context context, @NotNull final PsiBuilder.Marker functionMarker) {
    String methodsEmptiness = builder.getUserData(methodsEmptinessKey);
    try {
      // A value already set, for example by `declare` or by an enclosing function, is kept for
      // this function.
      if (methodsEmptiness == null) {
        //noinspection ConstantConditions
        builder.putUserData(methodsEmptinessKey, "p");
      }
      return super.parseFunctionNoMarker(context, functionMarker);
    }
    finally {
      // The finally block restores the caller's value even if parsing throws.
      builder.putUserData(methodsEmptinessKey, methodsEmptiness);
    }
  }

  @Override
  public void parseParameterOptionalMark() {
    // An optional `?` after a parameter name is consumed without its own node.
    if (builder.getTokenType() == JSTokenTypes.QUEST) builder.advanceLexer();
  }

  @Override
  protected boolean isParameterName(boolean allowPropertyNameAsIdentifier, IElementType tokenType) {
    // `this` is accepted as a parameter name, as in `function f(this: Window)`.
    if (tokenType == JSTokenTypes.THIS_KEYWORD) return true;
    return super.isParameterName(allowPropertyNameAsIdentifier, tokenType);
  }

  @Override
  public IElementType getParameterListElementType() {
    return TypeScriptStubElementTypes.TYPESCRIPT_PARAMETER_LIST;
  }

  @Override
  protected boolean isAcceptableLambdaTokenAfterAsync(IElementType tokenType) {
    // `<` after `async` allows generic async arrows such as `async <T>(x: T) => x`.
    return super.isAcceptableLambdaTokenAfterAsync(tokenType) || tokenType == JSTokenTypes.LT;
  }
}
