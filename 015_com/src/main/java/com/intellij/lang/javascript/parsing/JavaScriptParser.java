package com.intellij.lang.javascript.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.parsing.modifiers.JSModifiersStructure;
import com.intellij.psi.tree.IElementType;

import java.util.function.Predicate;

/**
 * The parser of one dialect: it holds the builder and the dialect's expression, statement, function, type and tag
 * parsers, and parses a whole file.
 */
public class JavaScriptParser<E extends ExpressionParser, S extends StatementParser, F extends FunctionParser, T extends JSPsiTypeParser> {
  public final PsiBuilder builder;
  private final DialectOptionHolder myDialect;
  protected E myExpressionParser;
  protected S myStatementParser;
  protected F myFunctionParser;
  protected T myTypeParser;
  protected JSXmlParser myXmlParser;

  @SuppressWarnings("unchecked")
  public JavaScriptParser(DialectOptionHolder dialect, PsiBuilder builder) {
    this.builder = builder;
    DialectOptionHolder known = builder.getUserData(JavaScriptParserBase.JS_DIALECT_KEY);
    myDialect = dialect != null ? dialect : known != null ? known : DialectOptionHolder.JS_1_5;
    if (builder.getUserData(JavaScriptParserBase.JS_DIALECT_KEY) == null) builder.putUserData(JavaScriptParserBase.JS_DIALECT_KEY, myDialect);
    myExpressionParser = (E)new ExpressionParser<>(this);
    myStatementParser = (S)new StatementParser<>(this);
    myFunctionParser = (F)new FunctionParser<>(this);
    myTypeParser = (T)new JSPsiTypeParser<>(this);
    myXmlParser = new JSXmlParser(this);
  }

  /**
   * Takes what parsing a piece of code again needs to know of where it stands. Of the surrounding tree this parser reads
   * only whether the enclosing function is a generator; the dialect it is made with decides the rest.
   */
  public void fillBuilderDataFromContext(com.intellij.psi.PsiElement context) {
    com.intellij.lang.javascript.psi.JSFunction function =
      com.intellij.psi.util.PsiTreeUtil.getNonStrictParentOfType(context, com.intellij.lang.javascript.psi.JSFunction.class);
    myFunctionParser.setIsGenerator(function != null && function.isGenerator());
  }

  public DialectOptionHolder getDialect() {
    return myDialect;
  }

  public E getExpressionParser() {
    return myExpressionParser;
  }

  public S getStatementParser() {
    return myStatementParser;
  }

  public F getFunctionParser() {
    return myFunctionParser;
  }

  public T getTypeParser() {
    return myTypeParser;
  }

  public JSXmlParser getXmlParser() {
    return myXmlParser;
  }

  /** The file: source elements until the end of the text. */
  public void parseJS(IElementType root) {
    PsiBuilder.Marker rootMarker = builder.mark();
    while (!builder.eof()) {
      myStatementParser.parseSourceElement();
    }
    rootMarker.done(root);
  }

  /** A node of the one current token. */
  public void buildTokenElement(IElementType type) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    marker.done(type);
  }

  /** A word that may stand as a name here. */
  public boolean isIdentifierToken(IElementType tokenType) {
    return JSKeywordSets.IDENTIFIER_TOKENS_SET.contains(tokenType);
  }

  /** Any word, as after a dot. */
  public boolean isIdentifierName(IElementType tokenType) {
    return JSKeywordSets.IDENTIFIER_NAMES.contains(tokenType);
  }

  /**
   * The modifiers of a member, in an attribute list node: the structure takes those that fit its order and are followed
   * by what the predicate accepts (optimistically: without that check). Returns whether a token was taken.
   */
  public boolean parseModifiers(JSModifiersStructure structure, boolean optimistically, Predicate<PsiBuilder> isMemberNameStart) {
    builder.putUserData(FunctionParser.HAD_GET_SET, null);
    builder.putUserData(FunctionParser.HAD_ASYNC_MODIFIER_KEY, null);
    PsiBuilder.Marker attributeList = builder.mark();
    int start = builder.getCurrentOffset();
    if (builder.getTokenType() == JSTokenTypes.AT) myFunctionParser.parseES7Decorators();
    boolean parsed = optimistically ? structure.parseOptimistically(builder) : structure.parse(builder, isMemberNameStart);
    attributeList.done(myFunctionParser.getAttributeListElementType());
    return parsed || builder.getCurrentOffset() > start;
  }
}
