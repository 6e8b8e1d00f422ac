package com.intellij.lang.javascript;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.ecmascript6.parsing.ES6Parser;
import com.intellij.lang.javascript.parsing.JavaScriptParser;
import com.intellij.lang.javascript.psi.impl.JSArrayLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSBinaryExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSCallExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSParenthesizedExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.javascript.psi.impl.JSExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.lang.javascript.psi.impl.JSFunctionExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.impl.JSLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSObjectLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSPropertyImpl;
import com.intellij.lang.javascript.psi.impl.JSPrefixExpressionImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptFieldImpl;
import com.intellij.lang.typescript.TypeScriptStubElementTypes;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.types.JSExpressionElementType;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * JavaScript's lexer, parser and file: ECMAScript 6 and later.
 */
public class JavascriptParserDefinition implements ParserDefinition {
  public DialectOptionHolder getDialectOptionHolder() {
    return DialectOptionHolder.ECMA_6;
  }

  public JavaScriptParser<?, ?, ?, ?> createJSParser(PsiBuilder builder) {
    return new ES6Parser<>(getDialectOptionHolder(), builder);
  }

  @Override
  public Lexer createLexer(Project project) {
    return new JSFlexAdapter(getDialectOptionHolder());
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      createJSParser(builder).parseJS(root);
      return builder.getTreeBuilt();
    };
  }

  @Override
  public IFileElementType getFileNodeType() {
    return JSFileElementTypes.FILE;
  }

  @Override
  public TokenSet getWhitespaceTokens() {
    return TokenSet.create(JSTokenTypes.WHITE_SPACE);
  }

  @Override
  public TokenSet getCommentTokens() {
    return JSTokenTypes.COMMENTS;
  }

  @Override
  public TokenSet getStringLiteralElements() {
    return JSTokenTypes.STRING_LITERALS;
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    if (type == JSElementTypes.BINARY_EXPRESSION) return new JSBinaryExpressionImpl(node);
    if (type == JSElementTypes.REFERENCE_EXPRESSION) return new JSReferenceExpressionImpl(node);
    if (type == JSElementTypes.ARRAY_LITERAL_EXPRESSION) return new JSArrayLiteralExpressionImpl(node);
    if (type == JSStubElementTypes.CALL_EXPRESSION) return new JSCallExpressionImpl(node);
    if (type == JSElementTypes.PARENTHESIZED_EXPRESSION) return new JSParenthesizedExpressionImpl(node);
    if (type == JSStubElementTypes.FUNCTION_EXPRESSION || type == JSStubElementTypes.TYPESCRIPT_FUNCTION_EXPRESSION) {
      return new JSFunctionExpressionImpl(node);
    }
    if (type == JSStubElementTypes.FUNCTION_DECLARATION || type == JSStubElementTypes.FUNCTION_PROPERTY ||
        type == JSStubElementTypes.TYPESCRIPT_FUNCTION || type == JSStubElementTypes.TYPESCRIPT_FUNCTION_PROPERTY) {
      return new JSFunctionImpl(node);
    }
    if (type == JSElementTypes.PREFIX_EXPRESSION) return new JSPrefixExpressionImpl(node);
    if (type == JSStubElementTypes.LITERAL_EXPRESSION) return new JSLiteralExpressionImpl(node);
    if (type == JSStubElementTypes.OBJECT_LITERAL_EXPRESSION) return new JSObjectLiteralExpressionImpl(node);
    if (type == JSStubElementTypes.PROPERTY) return new JSPropertyImpl(node);
    if (type == TypeScriptStubElementTypes.TYPESCRIPT_FIELD) return new TypeScriptFieldImpl(node);
    if (type instanceof JSExpressionElementType) return new JSExpressionImpl(node);
    return new JSElementImpl(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new JSFileImpl(viewProvider, getFileNodeType().getLanguage());
  }
}
