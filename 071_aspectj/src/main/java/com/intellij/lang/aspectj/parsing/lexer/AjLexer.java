/*
 * Extends the Java lexer by re-typing identifier tokens as AspectJ keywords. Each advance records
 * the two previous tokens that are not whitespace or comments; an identifier is checked first
 * against the words that are always keywords, then, by that context, against the declare kinds,
 * the annotation kinds after "declare @", or "returning" and "throwing" after a ')'. start clears
 * the context, so the lexer can be restarted on any range, and getTokenType returns the re-typed
 * token rather than the parent's.
 */
package com.intellij.lang.aspectj.parsing.lexer;

import com.intellij.lang.aspectj.parsing.AspectJTokenType;
import com.intellij.lexer.JavaLexer;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.source.tree.JavaDocElementType;
import com.intellij.psi.tree.IElementType;

import java.util.Map;

/**
 * The Java lexer with AspectJ's keywords. The words of aspects, per-clauses, advice and pointcuts are keywords
 * wherever they stand; the kinds of "declare" (parents, warning, error, soft, precedence, and @type, @method,
 * @constructor, @field) only right after it, and "returning" and "throwing" only after an advice's parameters.
 */
public class AjLexer extends JavaLexer {
  private static final Map<String, IElementType> KEYWORDS = Map.ofEntries(
    Map.entry("aspect", AspectJTokenType.ASPECT_KEYWORD),
    Map.entry("privileged", AspectJTokenType.PRIVILEGED_KEYWORD),
    Map.entry("issingleton", AspectJTokenType.ISSINGLETON_KEYWORD),
    Map.entry("percflow", AspectJTokenType.PERCFLOW_KEYWORD),
    Map.entry("percflowbelow", AspectJTokenType.PERCFLOWBELOW_KEYWORD),
    Map.entry("pertarget", AspectJTokenType.PERTARGET_KEYWORD),
    Map.entry("perthis", AspectJTokenType.PERTHIS_KEYWORD),
    Map.entry("pertype", AspectJTokenType.PERTYPE_KEYWORD),
    Map.entry("pertypewithin", AspectJTokenType.PERTYPEWITHIN_KEYWORD),
    Map.entry("after", AspectJTokenType.AFTER_KEYWORD),
    Map.entry("around", AspectJTokenType.AROUND_KEYWORD),
    Map.entry("before", AspectJTokenType.BEFORE_KEYWORD),
    Map.entry("pointcut", AspectJTokenType.POINTCUT_KEYWORD),
    Map.entry("declare", AspectJTokenType.DECLARE_KEYWORD));
  private static final Map<String, IElementType> DECLARE_KINDS = Map.of(
    "parents", AspectJTokenType.PARENTS_KEYWORD,
    "warning", AspectJTokenType.WARNING_KEYWORD,
    "error", AspectJTokenType.ERROR_KEYWORD,
    "soft", AspectJTokenType.SOFT_KEYWORD,
    "precedence", AspectJTokenType.PRECEDENCE_KEYWORD);
  private static final Map<String, IElementType> ANNOTATION_KINDS = Map.of(
    "type", AspectJTokenType.TYPE_KEYWORD,
    "method", AspectJTokenType.METHOD_KEYWORD,
    "constructor", AspectJTokenType.CONSTRUCTOR_KEYWORD,
    "field", AspectJTokenType.FIELD_KEYWORD);
  private static final Map<String, IElementType> AFTER_KINDS = Map.of(
    "returning", AspectJTokenType.RETURNING_KEYWORD,
    "throwing", AspectJTokenType.THROWING_KEYWORD);

  /**
   * The current token's type after re-typing; it is null once the range is used up.
   */
  private IElementType myType;
  /**
   * Stored already re-typed, so the checks below can compare against DECLARE_KEYWORD rather than a
   * plain identifier.
   */
  private IElementType myLast;
  private IElementType myBeforeLast;

  public AjLexer() {
    this(LanguageLevel.HIGHEST);
  }

  public AjLexer(LanguageLevel level) {
    super(level);
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    // Cleared before super.start so a restart does not see tokens from an earlier range; the first
    // token therefore gets only the always-keyword check.
    myType = myLast = myBeforeLast = null;
    super.start(buffer, startOffset, endOffset, initialState);
    myType = super.getTokenType();
    // "aspect Foo" at the start gives ASPECT_KEYWORD, while "parents" as the first token stays an
    // identifier, as there is no context yet.
    if (myType == JavaTokenType.IDENTIFIER) myType = KEYWORDS.getOrDefault(getTokenText(), myType);
  }

  @Override
  public void advance() {
    if (myType != null && myType != JavaTokenType.WHITE_SPACE && myType != JavaTokenType.END_OF_LINE_COMMENT &&
        myType != JavaTokenType.C_STYLE_COMMENT && myType != JavaDocElementType.DOC_COMMENT) {
      myBeforeLast = myLast;
      myLast = myType;
    }
    super.advance();
    myType = super.getTokenType();
    if (myType != JavaTokenType.IDENTIFIER) return;
    String word = getTokenText();
    IElementType keyword = KEYWORDS.get(word);
    // In "declare parents" the word becomes PARENTS_KEYWORD; in "int parents;" it stays an
    // identifier.
    if (keyword == null && myLast == AspectJTokenType.DECLARE_KEYWORD) keyword = DECLARE_KINDS.get(word);
    // In "declare @type" the '@' is last and "declare" before it, so "type" becomes TYPE_KEYWORD.
    if (keyword == null && myLast == JavaTokenType.AT && myBeforeLast == AspectJTokenType.DECLARE_KEYWORD) keyword = ANNOTATION_KINDS.get(word);
    // Any ')' counts, so both "after() returning" and "(x) throwing" give the keyword.
    if (keyword == null && myLast == JavaTokenType.RPARENTH) keyword = AFTER_KINDS.get(word);
    if (keyword != null) myType = keyword;
  }

  @Override
  public IElementType getTokenType() {
    return myType;
  }
}
