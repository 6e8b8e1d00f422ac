/*
 * Builds a CSS syntax tree on an IntelliJ PsiBuilder by recursive descent: each construct opens a
 * marker, consumes tokens and completes the marker as a CssElementTypes node, or drops or rolls it
 * back when the construct turns out not to match. parse(root, builder) stores the builder in
 * myBuilder and picks a mode from the root type: a file root collapses every token into one lazy
 * stylesheet element, a lazy stylesheet root parses charset, imports, namespaces and the ruleset
 * list, and any other root parses one declaration block as inline CSS. The parseInlineCss flag
 * decides whether parseDeclarationBlock really parses a block or hands it to CssBlockSkipper; it
 * is false on a new instance and true while a block root is being parsed. Error reporting through
 * createErrorElement can be switched off for all instances with the static doSyntaxErrorReporting
 * flag. Many protected methods are hooks that subclasses for related languages override to widen
 * the grammar.
 */
package com.intellij.psi.css.impl.parsing;

import com.google.common.collect.Iterables;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.TokenType;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.descriptor.CssPseudoClassDescriptor;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.CssStylesheetLazyElementType;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.css.impl.util.table.CssPropertyUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ArrayUtil;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One of possible implementations of parser for CSS files.
 *
 */
@SuppressWarnings({
  "JavadocReference","deprecation"
})
public class CssParser2 implements CssParser {
  // Combinator tokens allowed between simple selectors. parseSelector consumes one and carries on,
  // and isRulesetStart accepts them so that a selector may also start with a combinator.
  public static final TokenSet SELECTORS_HIERARCHY_TOKENS = TokenSet.create(
    CssElementTypes.CSS_GT, CssElementTypes.CSS_GT_GT_GT, CssElementTypes.CSS_SLASHED_COMBINATOR,
    CssElementTypes.CSS_HAT, CssElementTypes.CSS_CAT, CssElementTypes.CSS_PLUS, CssElementTypes.CSS_TILDA);
  
  // Local aliases of CssElementTypes constants. Overridable identifier checks go through
  // isIdent(type), while addIdentOrError and several value-rule checks compare with IDENT itself,
  // so overriding isIdent does not change those.
  private static final IElementType IDENT = CssElementTypes.CSS_IDENT;
  private static final IElementType COMMA = CssElementTypes.CSS_COMMA;
  private static final IElementType PERIOD = CssElementTypes.CSS_PERIOD;
  private static final IElementType HASH = CssElementTypes.CSS_HASH;
  private static final IElementType COLON = CssElementTypes.CSS_COLON;
  private static final IElementType NUMBER = CssElementTypes.CSS_NUMBER;
  private static final IElementType MINUS = CssElementTypes.CSS_MINUS;
  private static final IElementType STRING_TOKEN = CssElementTypes.CSS_STRING_TOKEN;
  private static final IElementType URI_START = CssElementTypes.CSS_URI_START;
  private static final IElementType LBRACE = CssElementTypes.CSS_LBRACE;
  private static final IElementType RBRACE = CssElementTypes.CSS_RBRACE;
  private static final IElementType LBRACKET = CssElementTypes.CSS_LBRACKET;
  private static final IElementType RBRACKET = CssElementTypes.CSS_RBRACKET;
  private static final IElementType SEMICOLON = CssElementTypes.CSS_SEMICOLON;
  private static final IElementType IMPORT_SYM = CssElementTypes.CSS_IMPORT_SYM;
  private static final IElementType IMPORTANT = CssElementTypes.CSS_IMPORTANT;
  private static final IElementType FUNCTION_TOKEN = CssElementTypes.CSS_FUNCTION_TOKEN;
  private static final IElementType RPAREN = CssElementTypes.CSS_RPAREN;
  private static final IElementType PLUS = CssElementTypes.CSS_PLUS;
  private static final IElementType ASTERISK = CssElementTypes.CSS_ASTERISK;

  // Created in the constructor with this parser; parseFunctionAcceptingMathExpressions reaches it
  // through getMathParser, which subclasses may override.
  @NotNull
  private final CssMathParser MATH_PARSER;
  public CssParser2() {
    MATH_PARSER = new CssMathParser(this);
  }

  @Override
  public final @Nullable IElementType getTokenType() {
    // All token access reads myBuilder, which is only assigned in parse(root, builder), so these
    // accessors work only during a parse.
    return myBuilder.getTokenType();
  }

  @Override
  public final @Nullable IElementType rawLookup(int steps) {
    // Unlike lookAhead, raw lookups also count whitespace and comment tokens, and a negative step
    // looks backwards, as hasWhitespaceBefore and parseGenericAtRule use it.
    return myBuilder.rawLookup(steps);
  }

  @Override
  public final @Nullable IElementType lookAhead(int steps) {
    return myBuilder.lookAhead(steps);
  }

  public final @Nullable String getTokenText() {
    return myBuilder.getTokenText();
  }

  @Override
  public void addToken() {
    // Both addToken and addSingleToken only advance the lexer here; callers pick one so that
    // subclasses can give them different behaviour.
    myBuilder.advanceLexer();
  }

  @Override
  public void addSingleToken() {
    myBuilder.advanceLexer();
  }

  // could be overridden to return another stylesheet element type
  protected IElementType getStylesheetElementType() {
    return CssElementTypes.CSS_STYLESHEET;
  }
  protected IElementType getStylesheetLazyElementType() {
    return CssElementTypes.CSS_LAZY_STYLESHEET;
  }

  // True while a declaration block is parsed as a root. parseDeclarationBlock clears it for its
  // own body, so a block nested inside is skipped rather than parsed, and sets it back at the end;
  // parseRulesetListItem tries a bare block only while it is false.
  private boolean parseInlineCss;
  // Static, so it applies to every instance. When false, createErrorElement and
  // createRootErrorElement produce nothing; errors set directly on builder markers or through
  // myBuilder.error are still reported.
  private static boolean doSyntaxErrorReporting = true;
  protected PsiBuilder myBuilder;

  public @NotNull ASTNode parse(final @NotNull IElementType root, final @NotNull PsiBuilder builder) {
    // Must be stored before parse(root) runs, since every helper reads the builder through this
    // field.
    myBuilder = builder;

    parse(root);
    // The root marker completed in parse(root) spans the whole input, so the built tree has root
    // as its top node.
    return myBuilder.getTreeBuilt();
  }

  protected void parse(final IElementType root) {
    // Opened before anything else so that the root node covers every token, including leading
    // whitespace and comments through its binder.
    final PsiBuilder.Marker rootMarker = myBuilder.mark();
    // getTokenType skips whitespace and comments, so null before any advance means the input has
    // nothing else; this selects the left binder of the stylesheet node.
    final boolean hasCommentsAndWhitespacesOnly = myBuilder.getTokenType() == null;
    if (root instanceof IFileElementType) {
      final PsiBuilder.Marker styleSheet = myBuilder.mark();
      // The file pass does no CSS parsing: it consumes every token so the collapse below turns the
      // whole content into one lazy stylesheet element, parsed later when that element type is the
      // root.
      while (myBuilder.getTokenType() != null) {
        myBuilder.advanceLexer();
      }
      styleSheet.collapse(getStylesheetLazyElementType());
      styleSheet.setCustomEdgeTokenBinders(getStylesheetLeftBinder(hasCommentsAndWhitespacesOnly), WhitespacesBinders.GREEDY_RIGHT_BINDER);
    }
    else if (root instanceof CssStylesheetLazyElementType) {
      // Order follows where CSS allows each part: @charset first, then @import, then @namespace,
      // then rules. parseRulesetListItem also accepts @charset and @import, so misplaced ones
      // still become nodes further down.
      final PsiBuilder.Marker stylesheet = createCompositeElement();
      parseCharset();
      skipSgmlCommentDelimiters(true);
      parseImportList();
      parseNamespaceList();
      parseRulesetList(false);
      skipSgmlCommentDelimiters(true);
      stylesheet.done(getStylesheetElementType());
      stylesheet.setCustomEdgeTokenBinders(getStylesheetLeftBinder(hasCommentsAndWhitespacesOnly), WhitespacesBinders.GREEDY_RIGHT_BINDER);
    }
    else if (root == CssElementTypes.CSS_PAGE_BLOCK) {
      // A page block root is parsed like an inline block, with page margin rules allowed because
      // the block type is CSS_PAGE_BLOCK.
      parseInlineCss = true;
      parseDeclarationBlock(CssElementTypes.CSS_PAGE_BLOCK);
    }
    else {
      // Any other root, such as a declaration block collapsed earlier, is parsed as a block whose
      // braces are optional.
      parseInlineCss = true;
      parseDeclarationBlock();
    }
    rootMarker.done(root);
    // Leading comments bind to the root through commentsBefore; trailing whitespace and comments
    // are taken in greedily.
    rootMarker.setCustomEdgeTokenBinders(commentsBefore, WhitespacesBinders.GREEDY_RIGHT_BINDER);
  }

  public WhitespacesAndCommentsBinder getStylesheetLeftBinder(boolean hasCommentsAndWhitespacesOnly) {
    // For input of only whitespace and comments the custom binder is used, whose rule depends on
    // there being exactly one whitespace token; otherwise every leading whitespace and comment
    // joins the stylesheet node.
    return hasCommentsAndWhitespacesOnly ? emptyBeforeWithMoreThanOneWhiteSpaceR : WhitespacesBinders.GREEDY_LEFT_BINDER;
  }



  /**
   * Adds current token and skips white spaces.
   * Overrides should call {@link CssParser2#addToken()}, as appropriate.
   *
   * @see #addSingleToken()
   * @see #addToken()
   */
  public void addTokenAndSkipWhitespace() {
    // Same as addToken in this class; the builder hides whitespace from getTokenType anyway, and
    // subclasses can add their own skipping.
    addToken();
  }

  /**
   * Can be used outside this package while writing language extensions.
   */
  protected TokenSet getCommentTokenTypes() {
    // Called from the commentsBefore field initializer while the instance is being constructed,
    // before any subclass constructor body runs, so an override must not rely on subclass instance
    // state.
    return CssElementTypes.COMMENTS;
  }


  public WhitespacesAndCommentsBinder getCommentsBeforeBinder() {
    return commentsBefore;
  }

  // binds comments and whitespace before
  private final WhitespacesAndCommentsBinder commentsBefore = WhitespacesBinders.leadingCommentsBinder(getCommentTokenTypes());

  // Returns 0 when the edge sees exactly one token and it is whitespace, otherwise the full token
  // count. The builder places the element edge at that index, so for [WS] the edge is at index 0
  // and for [WS, comment, WS] it is at index 3; a left edge and a right edge therefore treat these
  // two cases oppositely.
  private static final WhitespacesAndCommentsBinder emptyBeforeWithMoreThanOneWhiteSpaceR = new WhitespacesAndCommentsBinder() {
    @Override
    public int getEdgePosition(final List<IElementType> tokens, final boolean atStreamEdge, final TokenTextGetter getter) {
      return tokens.size() == 1 && tokens.get(0) == CssElementTypes.CSS_WHITE_SPACE ? 0 : tokens.size();
    }
  };

  @Override
  public final @NotNull PsiBuilder.Marker createCompositeElement() {
    // Every marker returned here must be done, dropped, collapsed or rolled back before an
    // enclosing marker is completed, as PsiBuilder requires.
    return myBuilder.mark();
  }

  /**
   * By default it covers an ident or an asterisk.
   * Can be used outside this package while writing language extensions.
   */
  protected boolean isSimpleSelectorStart() {
    final IElementType tokenType = getTokenType();
    // Covers only a type name or the universal selector; class, id, pseudo and attribute starts
    // are added in isRulesetStart.
    return isIdent(tokenType) || tokenType == CssElementTypes.CSS_ASTERISK;
  }

  /**
   * By default it covers identifiers.
   * Can be used outside this package while writing language extensions.
   * Could be overridden.
   */
  public boolean isIdent(final IElementType type) {
    // Overriding this widens identifier checks in selectors, terms and declarations that go
    // through it.
    return type == IDENT;
  }

  /**
   * Can be used outside this package while writing language extensions.
   */
  @Override
  public final boolean isIdent() {
    return isIdent(getTokenType());
  }

  protected boolean isOrToken() {
    // Case-insensitive; a function token is accepted as well, so the keyword written directly
    // before '(' still counts.
    return (isIdent() || getTokenType() == CssElementTypes.CSS_FUNCTION_TOKEN) && "or".equalsIgnoreCase(getTokenText());
  }

  protected boolean isAndToken() {
    return (isIdent() || getTokenType() == CssElementTypes.CSS_FUNCTION_TOKEN) && "and".equalsIgnoreCase(getTokenText());
  }

  protected boolean isNotToken() {
    return (isIdent() || getTokenType() == CssElementTypes.CSS_FUNCTION_TOKEN) && "not".equalsIgnoreCase(getTokenText());
  }

  protected boolean isRulesetStart() {
    // Any token that can open a selector; the pipe covers a namespace prefix such as |a, and a
    // leading combinator covers relative selectors.
    final IElementType type = getTokenType();
    return isSimpleSelectorStart()
           || type == PERIOD
           || type == HASH
           || type == COLON
           || type == LBRACKET
           || type == CssElementTypes.CSS_PIPE // namespace before asterisk
           || CssParser2.SELECTORS_HIERARCHY_TOKENS.contains(type);
  }

  /**
   * Returns true if there are no tokens to parse.
   * Can be used outside this package while writing language extensions.
   * Could be overridden.
   */
  public boolean isDone() {
    final IElementType tokenType = getTokenType();
    // Null means no more tokens once whitespace and comments are skipped.
    return tokenType == null;
  }

  /**
   * Can be used outside this package while writing language extensions.
   * {@link CssBundle}
   */

  protected void createErrorElement(final @NotNull @NlsContexts.ParsingError String message) {
    if (!doSyntaxErrorReporting) {
      return;
    }

    // Creates an empty error node at the current token without consuming it; callers advance
    // themselves when they want to move past the bad token.
    myBuilder.mark().error(message);
  }

  @Nullable
  protected PsiBuilder.Marker createRootErrorElement() {
    // Returns an open marker that the caller completes with error() after consuming tokens, or
    // null when reporting is off; callers must check for null and decide whether to consume
    // anyway.
    if (!doSyntaxErrorReporting) {
      return null;
    }

    return myBuilder.mark();
  }

  /**
   * Can be used outside this package while writing language extensions.
   */
  protected boolean addTokenOrError(final IElementType expectedTokenType, @NlsContexts.ParsingError final String message) {
    // The message argument is the token's display text, placed into the generic "expected"
    // message; on a mismatch nothing is consumed, so the caller's loop must still make progress.
    if (getTokenType() == expectedTokenType) {
      addSingleToken();
      return true;
    }
    else {
      createErrorElement(CssBundle.message("parsing.error.0.expected", message));
      return false;
    }
  }

  /**
   * Adds a token or an error element if the token missed.
   */
  protected void addSemicolonOrError() {
    addTokenOrError(SEMICOLON, "';'");
  }

  /**
   * Can be used outside this package while writing language extensions.
   */
  @Override
  public boolean addIdentOrError() {
    // Compares with IDENT directly, so identifiers added by an isIdent override are reported as
    // missing here.
    if (getTokenType() == IDENT) {
      addSingleToken();
      return true;
    }
    else {
      createErrorElement(CssBundle.message("parsing.error.identifier.expected"));
      return false;
    }
  }

  /**
   * Can be used outside this package while writing language extensions.
   */
  protected void addRParenOrError() {
    addTokenOrError(RPAREN, "')'");
  }

  /**
   * Skips SGML comment delimiters.
   *
   * @param parseInnerStylesheet determines if this method is called for parsing inner stylesheet
   *                             or for parsing external stylesheet or linked one.
   */
  protected void skipSgmlCommentDelimiters(final boolean parseInnerStylesheet) {
    // this flag is true if start comment delimiter was met
    boolean seenCDO = false;
    // In inner mode the loop stops at the first token that is neither CDO nor CDC, and stops
    // without consuming a CDC that follows a CDO; the next call then consumes that CDC because it
    // starts with no CDO seen. In external mode, once a CDO is met every token is consumed until
    // the matching CDC, which is consumed too: for "<!-- a { } -->" all six tokens are skipped.
    while (!isDone()) {
      final IElementType tokenType = getTokenType();
      if (tokenType != CssElementTypes.CSS_CDO && tokenType != CssElementTypes.CSS_CDC && (parseInnerStylesheet || !seenCDO)) {
        break;
      }
      if (tokenType == CssElementTypes.CSS_CDO) {
        seenCDO = true;
      }
      else if (tokenType == CssElementTypes.CSS_CDC && seenCDO) {
        if (!parseInnerStylesheet) {
          addToken();
        }
        break;
      }
      addToken();
    }
  }

  /**
   * Does not consume the end token.
   * Can be overridden.
   */
  protected void parseRulesetList(final boolean stopOnRBrace) {
    // Does not consume a closing '}'; the loop ends when parseRulesetListItem returns false, which
    // happens at the end of input or, with stopOnRBrace, at a '}'.
    PsiBuilder.Marker rulesetList = createCompositeElement();
    boolean endedWithCdc=false;
    while (!isDone() && parseRulesetListItem(stopOnRBrace)) {
      // exit point for the case if invalid SGML commend delimiter '-->' occurs before any rule set
      if (myBuilder.getTokenType() == CssElementTypes.CSS_CDC && myBuilder.lookAhead(1) == null) {
        endedWithCdc = true;
        break;
      }
      skipSgmlCommentDelimiters(true);
    }
    // The ruleset list node is completed before the trailing CDC is consumed, so that CDC lies
    // outside the node.
    rulesetList.done(CssElementTypes.CSS_RULESET_LIST);
    rulesetList.setCustomEdgeTokenBinders(commentsBefore, WhitespacesBinders.GREEDY_RIGHT_BINDER);
    if(endedWithCdc) {
      addToken();
    }
  }


  /**
   * Should parse stylesheet item or decl block references only OR
   * consume token and create error element.
   * Does not consume the end token.
   * Can be used outside this package while writing language extensions.
   *
   * @return true if item is parsed (including error)
   */
  protected boolean parseRulesetListItem(final boolean stopOnRBrace) {
    // Order matters: @charset, then rules and at-rules, and only outside inline mode a bare
    // declaration block, since inside a block a '{' would otherwise start a nested one.
    if (parseCharset() || parseStylesheetItem() || (!parseInlineCss && parseDeclarationBlock())) {
      return true;
    }
    else if (!isDone() && (!stopOnRBrace || getTokenType() != RBRACE)) {
      // incorrect case
      if (getTokenType() != CssElementTypes.CSS_CDC) {
        if (!parseInlineCss && (getTokenType() == RBRACE)) {
          // A stray '}' in a stylesheet is wrapped in an "opening brace expected" error. When
          // reporting is off the marker is null and the brace is still consumed.
          PsiBuilder.Marker errorElement = createRootErrorElement();
          addToken();

          if (errorElement != null) errorElement.error(CssBundle.message("parsing.error.opening.brace.expected"));
        } else {
          // In inline mode stray tokens are consumed without an error, since
          // isExpectedTokenAfterDeclarationBlock returns the inline flag unless overridden.
          if (!isExpectedTokenAfterDeclarationBlock()) {
            myBuilder.error(CssBundle.message("parsing.error.unexpected.token"));
          }

          addToken();
        }
      }

      return true;
    }

    return false;
  }

  protected boolean isExpectedTokenAfterDeclarationBlock() {
    // Subclasses can override this to accept further tokens silently after a block.
    return parseInlineCss;
  }

  /**
   * Should be called for inner stylesheet only.
   * Should be called before parsing of @import list.
   *
   * @return true if charset list is found
   */
  private boolean parseCharset() {
    // Only @charset "…"; is recognised: the string is wrapped if present, and a missing semicolon
    // is reported.
    if (getTokenType() != CssElementTypes.CSS_CHARSET_SYM) {
      return false;
    }
    final PsiBuilder.Marker charset = createCompositeElement();
    addTokenAndSkipWhitespace();
    parseCssString();
    addSemicolonOrError();
    charset.done(CssElementTypes.CSS_CHARSET);
    return true;
  }


  protected boolean parseValueAtRule() {
    // Parses "@value …;": the import form is tried first through a look-ahead, otherwise the text
    // is a name with a value.
    if (getTokenType() != CssElementTypes.CSS_VALUE_SYM) {
      return false;
    }
    final PsiBuilder.Marker valueAtRule = createCompositeElement();
    addToken();
    if (!parseValueImport()) {
      parseValueDeclaration();
    }
    addTokenOrError(SEMICOLON, "';'");
    valueAtRule.done(CssElementTypes.CSS_VALUE_RULE);
    return true;
  }

  private boolean parseValueImport() {
    // A pure look-ahead: it scans up to ';' for a "from" followed by a string or identifier and
    // rolls back in both outcomes, so the real parse starts again at the first token. The first
    // token is skipped before the scan, so in "@value from: red;" the leading "from" is read as a
    // name and the rule becomes a declaration.
    if (getTokenType() == null) return false;
    final PsiBuilder.Marker temp = createCompositeElement();
    addToken();
    while (!isDone() && getTokenType() != CssElementTypes.CSS_SEMICOLON) {
      if (getTokenType() == IDENT && "from".equals(getTokenText())) {
        addToken();
        IElementType next = getTokenType();
        if (next == STRING_TOKEN || next == IDENT) {
          temp.rollbackTo();
          doParseValueImport();
          return true;
        }
      }
      addToken();
    }
    temp.rollbackTo();
    return false;
  }

  private void doParseValueImport() {
    final PsiBuilder.Marker valueImport = createCompositeElement();
    // The alias list may be wrapped in parentheses; the closing ')' is checked only when an
    // identifier list was parsed.
    boolean paren = getTokenType() == CssElementTypes.CSS_LPAREN;
    if (paren) {
      addToken();
    }
    if (getTokenType() == IDENT) {
      parseValueImportedAliasList();
      if (paren) {
        addTokenOrError(CssElementTypes.CSS_RPAREN, "')'");
      }
    }
    else {
      createErrorElement(CssBundle.message("parsing.error.identifier.expected"));
    }

    if (getTokenType() == IDENT && "from".equals(getTokenText())) {
      addToken();
    }
    else {
      // With "from" missing, tokens are skipped up to the next "from" or ';'. If no "from" is
      // found the import node ends there without a path.
      createErrorElement(CssBundle.message("parsing.error.from.expected"));
      while (!isDone() && getTokenType() != CssElementTypes.CSS_SEMICOLON && (getTokenType() != IDENT || !"from".equals(getTokenText()))) {
        addToken();
      }
      if (getTokenType() != IDENT || !"from".equals(getTokenText())) {
        valueImport.done(CssElementTypes.CSS_VALUE_IMPORT);
        return;
      }
      addToken();
    }
    // The path is either a string or a bare identifier.
    if (getTokenType() == CssElementTypes.CSS_STRING_TOKEN) {
      parseCssString();
    }
    else if (getTokenType() == IDENT) {
      addToken();
    }
    else {
      createErrorElement(CssBundle.message("parsing.error.file.path.expected"));
    }
    valueImport.done(CssElementTypes.CSS_VALUE_IMPORT);
  }

  private void parseValueImportedAliasList() {
    final PsiBuilder.Marker list = createCompositeElement();
    // Comma-separated aliases. A comma with no identifier after it, as in "a," followed by a
    // string, reports "identifier expected" after the comma.
    if (parseValueImportedAlias()) {
      do {
        if (getTokenType() != CssElementTypes.CSS_COMMA) {
          list.done(CssElementTypes.CSS_VALUE_IMPORTED_ALIAS_LIST);
          return;
        }
        addToken();
      } while (parseValueImportedAlias());
      createErrorElement(CssBundle.message("parsing.error.identifier.expected"));
    }
    list.done(CssElementTypes.CSS_VALUE_IMPORTED_ALIAS_LIST);
  }

  private boolean parseValueImportedAlias() {
    if (getTokenType() != IDENT) return false;
    final PsiBuilder.Marker element = createCompositeElement();
    addToken();
    // Each entry is a name, optionally followed by "as" and a local alias; "as" is matched
    // case-sensitively.
    if (getTokenType() == IDENT && "as".equals(getTokenText())) {
      addToken();
      addIdentOrError(); //alias
    }
    element.done(CssElementTypes.CSS_VALUE_IMPORTED_ALIAS);
    return true;
  }

  private void parseValueDeclaration() {
    final PsiBuilder.Marker valueDecl = createCompositeElement();
    addIdentOrError();//nameRef
    // The colon after the name is optional.
    if (getTokenType() == COLON) {
      addToken();
    }
    final PsiBuilder.Marker valueValue = createCompositeElement();
    // A single string directly followed by ';' becomes a CSS string node; any other value is kept
    // as raw tokens up to ';' without inner structure.
    if (getTokenType() == STRING_TOKEN && lookAhead(1) == SEMICOLON) {
      parseCssString();
    }
    else {
      while (!isDone() && getTokenType() != SEMICOLON) {
        addToken();
      }
    }
    valueValue.done(CssElementTypes.CSS_VALUE_VALUE);
    valueDecl.done(CssElementTypes.CSS_VALUE_DECLARATION);
  }


  /**
   * Parses the generic &#064;-rule.
   *
   */
  protected boolean parseGenericAtRule(boolean withNestedRulesets) {
    if (getTokenType() != CssElementTypes.CSS_ATKEYWORD) {
      return false;
    }

    final PsiBuilder.Marker atRule = createCompositeElement();
    addToken();

    // prelude
    while (!isDone() && getTokenType() != LBRACE && getTokenType() != RBRACE && getTokenType() != CssElementTypes.CSS_ATKEYWORD) {
      // at rule without body
      if (getTokenType() == SEMICOLON) {
        addTokenAndSkipWhitespace();
        atRule.done(CssElementTypes.CSS_GENERIC_AT_RULE);
        return true;
      }
      addTokenAndSkipWhitespace();
    }

    // With nested rulesets the body is a rule list if a '{' follows; otherwise the rule ends after
    // its prelude.
    if (withNestedRulesets) {
      // parse nested ruleset list
      if (getTokenType() == LBRACE) {
        parseNestedRulesetList();
      }
    }
    else if (!parseDeclarationBlock() || myBuilder.rawLookup(-1) != RBRACE) {
      atRule.rollbackTo();
      return parseGenericAtRule(true);
    }

    atRule.done(CssElementTypes.CSS_GENERIC_AT_RULE);
    return true;
  }

  /**
   *
   * Parses simple at rules.
   *
   */
  protected boolean parseSimpleAtRule(final IElementType atRuleSym, final IElementType resultElementType) {
    if (getTokenType() != atRuleSym) {
      return false;
    }

    // Used for at-rules that take no prelude and one declaration block, such as @font-face { … }.
    final PsiBuilder.Marker element = createCompositeElement();

    addTokenAndSkipWhitespace();

    parseDeclarationBlock();

    element.done(resultElementType);

    return true;
  }

  protected boolean parseAllSimpleAtRules() {
    // Short-circuits, so @viewport is tried only when the token is not @font-face.
    return parseFontFace() || parseViewPort();
  }


  /**
   * Parses the @font-face rule.
   */
  private boolean parseFontFace() {
    return parseSimpleAtRule(CssElementTypes.CSS_FONTFACE_SYM, CssElementTypes.CSS_FONTFACE);
  }


  /**
   * Parses the @viewport rule.
   */
  private boolean parseViewPort() {
    return parseSimpleAtRule(CssElementTypes.CSS_VIEWPORT_SYM, CssElementTypes.CSS_VIEWPORT);
  }

  /**
   *
   * Parses keyframes rules.
   *
   */
  protected boolean parseKeyframes() {
    if (getTokenType() != CssElementTypes.CSS_KEYFRAMES_SYM) {
      return false;
    }
    // While set, parseKeyframesSelector accepts any identifier as a selector; it is cleared again
    // after the rule.
    inKeyframesRuleset = true;

    final PsiBuilder.Marker keyframes = createCompositeElement();

    addTokenAndSkipWhitespace();

    if (!parseKeyframesName()) {
      // parse error elements before '{' till '}'
      PsiBuilder.Marker error = createCompositeElement();
      while (!isDone() && getTokenType() != LBRACE && getTokenType() != RBRACE) {
        addToken();
      }
      error.error(CssBundle.message("parsing.error.invalid.keyframes.name"));
    }

    // The body is parsed only when '{' is present; each nested ruleset is followed by CDO/CDC
    // skipping in external mode, and the loop ends at '}' or at the first ruleset that fails to
    // parse.
    if (addTokenOrError(LBRACE, "'{'")) {
      skipSgmlCommentDelimiters(false);
      while (!isDone() && getTokenType() != RBRACE) {
        boolean rulesetParsingResult = parseKeyframesRuleset();
        skipSgmlCommentDelimiters(false);
        if (!rulesetParsingResult) {
          break;
        }
      }
      addTokenOrError(RBRACE, "'}'");
    }

    keyframes.done(CssElementTypes.CSS_KEYFRAMES_RULE);

    inKeyframesRuleset = false;
    return true;
  }

  /**
   * Can be overridden.
   */
  protected boolean parseKeyframesName() {
    // Accepts a plain identifier, or the form colon, function, '(', optional identifier, ')',
    // checked by look-ahead before anything is consumed. For ":f(x)" the five tokens are consumed;
    // for ":f()" the identifier is reported as missing and ')' is still consumed.
    if (isIdent()) {
      return addIdentOrError();
    }

    // name in the form ":function(ident)"
    if (getTokenType() == COLON && lookAhead(1) == FUNCTION_TOKEN &&
        (lookAhead(3) == CssElementTypes.CSS_RPAREN || lookAhead(3) == IDENT && lookAhead(4) == CssElementTypes.CSS_RPAREN)) {
      addToken();
      addToken();
      addToken();
      addIdentOrError();
      addToken();
      return true;
    }

    return false;
  }

  // Set only inside parseKeyframes, so keyframe selectors parsed from anywhere else accept just
  // "from" and "to".
  private boolean inKeyframesRuleset = false;

  /**
   * Can be overridden.
   */
  protected boolean parseKeyframesRuleset() {
    // On failure the ruleset marker is dropped, not rolled back, so tokens already consumed by
    // error recovery stay consumed without a ruleset node; when the selector list fails nothing
    // has been consumed and false stops the caller's loop.
    final PsiBuilder.Marker ruleset = createCompositeElement();
    boolean result = false;
    if (parseKeyframeSelectorList()) {
      if (parseDeclarationBlock()) {
        result = true;
      }
      else {
        // parse error elements before '{' till '}'
        PsiBuilder.Marker error = createCompositeElement();
        // A keyframe selector without a block: tokens up to the next brace become one error node.
        while (!isDone() && getTokenType() != LBRACE && getTokenType() != RBRACE) {
          addToken();
        }
        error.error(CssBundle.message("parsing.error.keyframe.block.expected"));
      }
    }
    if (result) {
      ruleset.done(CssElementTypes.CSS_RULESET);
    }
    else {
      ruleset.drop();
    }
    return result;
  }

  private void parseImportList() {
    // Subclasses can widen the start check through canStartImportList.
    if (!canStartImportList(getTokenType())) {
      return;
    }

    final PsiBuilder.Marker importList = createCompositeElement();
    while (parseImport()) {
      // parse SGML comment delimiters
      skipSgmlCommentDelimiters(true);
    }

    importList.done(CssElementTypes.CSS_IMPORT_LIST);
    // Leading comments bind into the import list; the right edge keeps the default binder.
    importList.setCustomEdgeTokenBinders(commentsBefore, null);
  }

  /**
   * Should be called before parsing of the main ruleset list.
   *
   * @return true if namespace list is found
   */
  protected boolean parseNamespaceList() {
    if (getTokenType() != CssElementTypes.CSS_NAMESPACE_SYM) {
      return false;
    }

    final PsiBuilder.Marker namespaceList = createCompositeElement();
    // Repeats while the next token is @namespace, skipping CDO/CDC between entries.
    while (parseNamespace()) {
      // parse SGML comment delimiters
      skipSgmlCommentDelimiters(true);
    }

    namespaceList.done(CssElementTypes.CSS_NAMESPACE_LIST);
    return true;
  }

  /**
   * Should be called like inner of the loop for parsing namespace list.
   */
  protected boolean parseNamespace() {
    if (getTokenType() != CssElementTypes.CSS_NAMESPACE_SYM) {
      return false;
    }

    final PsiBuilder.Marker namespace = createCompositeElement();
    addTokenAndSkipWhitespace();

    // The prefix is optional; a URL or string must follow, and the semicolon is checked last.
    parseNamespaceName();
    if (!parseUriOrString()) {
      createErrorElement(CssBundle.message("parsing.error.url.or.string.expected"));
    }
    addSemicolonOrError();

    namespace.done(CssElementTypes.CSS_NAMESPACE);
    return true;
  }

  /**
   * Can be used outside this package while writing language extensions.
   * Can be overridden.
   */
  protected boolean parseNamespaceName() {
    if (isIdent()) {
      return addIdentOrError();
    }
    return false;
  }

  protected boolean parseUriOrString() {
    // A url(...) is tried before a quoted string.
    return parseUri() || parseCssString();
  }


  protected boolean parseCssString() {
    // Wraps exactly one string token in a CSS string node.
    if (getTokenType() != STRING_TOKEN) {
      return false;
    }

    final PsiBuilder.Marker string = createCompositeElement();
    addTokenAndSkipWhitespace();
    string.done(CssElementTypes.CSS_STRING);

    return true;
  }

  /**
   * Can be overridden.
   */
  protected boolean parseImportReference() {
    // Hook for other forms of import reference; defaults to a URL or string.
    return parseUriOrString();
  }


  /**
   * Should be called before parsing of the main ruleset list.
   *
   * @return true if import is parsed
   */
  protected boolean parseImport() {
    if (getTokenType() != IMPORT_SYM) {
      return false;
    }

    final PsiBuilder.Marker anImport = createCompositeElement();
    addTokenAndSkipWhitespace();

    // Order is reference, then a supports(...) condition, then a media query list, then ';'; each
    // optional part is tried only while the next token is not ';', as in @import url(a.css)
    // supports(display: grid) screen;.
    if (!parseImportReference()) {
      createErrorElement(CssBundle.message("parsing.error.url.or.string.expected"));
    }
    if (getTokenType() != CssElementTypes.CSS_SEMICOLON) {
      parseImportSupportsCondition();
    }
    if (getTokenType() != CssElementTypes.CSS_SEMICOLON) {
      parseMediumList();
    }
    addSemicolonOrError();

    anImport.done(CssElementTypes.CSS_IMPORT);
    return true;
  }

  protected boolean parseImportSupportsCondition() {
    // Requires the function token "supports" to be followed directly, with no whitespace or
    // comment, by '(' since rawLookup counts those tokens. Both tokens are consumed, then a
    // condition or a bare declaration, and ')' is checked only when one of them parsed.
    if (isSupportsClause(getTokenType(), getTokenText()) && rawLookup(1) == CssElementTypes.CSS_LPAREN) {
      final PsiBuilder.Marker supports = createCompositeElement();

      addToken();
      addToken();
      if (!parseSupportsCondition() && !parseSingleDeclarationInBlock(true)) {
        createErrorElement(CssBundle.message("parsing.error.supports.condition.or.declaration.expected"));
      }
      else {
        addRParenOrError();
      }

      supports.done(CssElementTypes.CSS_SUPPORTS);
      return true;
    }
    return false;
  }

  /**
   * Can be used outside this package while writing language extensions.
   * Can be overriden.
   */
  protected boolean canStartImportList(final IElementType tokenType) {
    // Subclasses can let other tokens open the import list.
    return tokenType == IMPORT_SYM;
  }

  /**
   * Should parse stylesheet item or consume token and create error element.
   * Does not consume the end token.
   * Can be used outside this package while writing language extensions.
   *
   * @return true if item is parsed (including error)
   */
  protected boolean parseStylesheetItem() {
    // Rules are tried first because most items are rules. @import is accepted here too, after
    // other items, and an unknown at-keyword goes to the subclass hook before the generic at-rule.
    if (parseRuleset()) {
      return true;
    }
    else {
      final IElementType tokenType = getTokenType();
      if (parsePage() || parseKeyframes() || parseMedia() || parseSupports() || parseAllSimpleAtRules() || parseValueAtRule() ||
          parseScope() || parseCounterStyle() || parseRegion() || parseDocument()) {
        return true;
      }
      if (parseImport())
        return true;

      if (tokenType == CssElementTypes.CSS_ATKEYWORD) {
        return parseAtRule() || parseGenericAtRule(false);
      }
    }
    return false;
  }

  /** @noinspection UnusedDeclaration*/
  protected boolean parseDocument() {
    // @document: the function list before '{' is consumed as raw tokens, and a '{' directly after
    // the keyword reports a missing function. Without any '{' the loop runs to the end of input
    // and the nested list then reports the missing brace.
    if (getTokenType()==CssElementTypes.CSS_DOCUMENT_SYM) {
      PsiBuilder.Marker marker = createCompositeElement();
      addTokenAndSkipWhitespace();
      if (getTokenType()==LBRACE) {
        createErrorElement(CssBundle.message("parsing.error.function.expected"));
      }
      while (getTokenType()!=null && getTokenType()!=LBRACE) {
        addTokenAndSkipWhitespace();
      }
      parseNestedRulesetList();
      marker.done(CssElementTypes.CSS_DOCUMENT_RULE);
      return true;
    }
    return false;
  }

  /** @noinspection UnusedDeclaration*/
  protected boolean parseRegion() {
    // @region: one selector, then a nested rule list.
    if (getTokenType()==CssElementTypes.CSS_REGION_SYM) {
      final PsiBuilder.Marker marker = createCompositeElement();
      addTokenAndSkipWhitespace();
      parseSelector();
      parseNestedRulesetList();
      marker.done(CssElementTypes.CSS_REGION_RULE);
      return true;
    }
    return false;
  }

  /*Just for languages extensions, therefore non-public*/
  @SuppressWarnings({"MethodMayBeStatic", "EmptyMethod"})
  protected boolean parseAtRule() {
    // Hook for at-rules of extension languages; always false here.
    return false;
  }

  protected boolean parseScope() {
    // @scope: a selector list, then a nested rule list.
    final IElementType type = getTokenType();
    if (type != CssElementTypes.CSS_SCOPE_SYM) {
      return false;
    }

    final PsiBuilder.Marker page = createCompositeElement();
    addTokenAndSkipWhitespace();

    parseSelectorList();

    parseNestedRulesetList();

    page.done(CssElementTypes.CSS_SCOPE_RULE);
    return true;
  }

  protected boolean parseCounterStyle() {
    // @counter-style: a name identifier, then a declaration block.
    if (getTokenType() != CssElementTypes.CSS_COUNTER_STYLE_SYM) {
      return false;
    }

    final PsiBuilder.Marker counterStyle = createCompositeElement();
    addTokenAndSkipWhitespace();

    addIdentOrError();

    parseDeclarationBlock();

    counterStyle.done(CssElementTypes.CSS_COUNTER_STYLE_RULE);
    return true;
  }

  /**
   * Determines whether it is possible to begin parsing of the @media simple at rule.
   *
   */
  protected boolean parseMedia() {
    // @media: a media query list, then a nested rule list.
    final IElementType type = getTokenType();
    if (type != CssElementTypes.CSS_MEDIA_SYM) {
      return false;
    }

    final PsiBuilder.Marker media = createCompositeElement();
    addTokenAndSkipWhitespace();

    parseMediumList();

    parseNestedRulesetList();

    media.done(CssElementTypes.CSS_MEDIA);
    return true;
  }


  /**
   * Determines whether it is possible to begin parsing of the @page simple at rule.
   *
   */
  protected boolean parsePage() {
    // @page: optional page selectors, then a block whose type allows page margin rules.
    final IElementType type = getTokenType();
    if (type != CssElementTypes.CSS_PAGE_SYM) {
      return false;
    }

    final PsiBuilder.Marker page = createCompositeElement();
    addTokenAndSkipWhitespace();

    parsePageSelectors();

    parseDeclarationBlock(CssElementTypes.CSS_PAGE_BLOCK);

    page.done(CssElementTypes.CSS_PAGE);
    return true;
  }

  private void parsePageSelectors() {
    // Comma-separated page selectors; a comma with no selector after it is reported and the loop
    // goes on.
    if (parsePageSelector()) {
      while (getTokenType() == COMMA) {
        addToken();
        if (!parsePageSelector()) {
          createErrorElement(CssBundle.message("parsing.error.page.selector.expected"));
        }
      }
    }
  }

  private boolean parsePageSelector() {
    // Accepts a name, pseudo pages or both. Pseudo pages are read while no name or pseudo page has
    // parsed yet, or while the next colon touches the previous token: "@page name:left:right"
    // gives two pseudo pages, whereas in "@page name :left" the colon is left for the block
    // parser.
    if (!isIdent() && getTokenType() != COLON) {
      return false;
    }

    boolean result = false;
    if (isIdent()) {
      addIdentOrError();
      result = true;
    }

    while (!result || !hasWhitespaceBefore()) {
      if (getTokenType() != COLON) {
        break;
      }

      final PsiBuilder.Marker pseudoPage = createCompositeElement();
      addToken();

      // A space after the colon is reported and the pseudo page node ends empty; because result
      // may stay false, the loop then stops at the next non-colon token.
      if (!hasWhitespaceBefore()) {
        if (isIdent()) {
          addIdentOrError();
          result = true;
        }
        else if (getTokenType() == CssElementTypes.CSS_FUNCTION_TOKEN) {
          // A function pseudo page is parsed as a function term.
          parseFunction(true);
          result = true;
        }
        else {
          createErrorElement(CssBundle.message("parsing.error.identifier.expected"));
        }
      }
      else {
        createErrorElement(CssBundle.message("parsing.error.identifier.expected"));
      }

      pseudoPage.done(CssElementTypes.CSS_PSEUDO_PAGE);
    }

    return result;
  }

  /**
   * Does not consume the end token of a parsed stream.
   */
  protected boolean parseDeclarationBlock() {
    return parseDeclarationBlock(CssElementTypes.CSS_DECLARATION_BLOCK);
  }

  protected boolean parseDeclarationBlock(ILazyParseableElementType blockElementType) {
    // Outside inline mode the block is not parsed here;
    // CssBlockSkipper.skipDeclarationBlockAndCollapse receives the block type and its result is
    // returned.
    if (!parseInlineCss) return CssBlockSkipper.skipDeclarationBlockAndCollapse(this, blockElementType);

    // Cleared so that a '{' met inside this block (parsed below as a nested block) goes to the
    // skipper instead of recursing into full parsing; restored at the end, which every path
    // through the loop reaches.
    parseInlineCss = false;
    IElementType currentTokenType = getTokenType();
    boolean withBraces = false;

    // Braces are optional, so a block root may be bare declarations as well as a braced block.
    if (currentTokenType == LBRACE) {
      addTokenAndSkipWhitespace();
      withBraces = true;
    }

    boolean unexpectedEnd = isDone();

    skipSgmlCommentDelimiters(false);

    while (!isDone()) {
      // Remembered to tell whether the declaration just parsed consumed any token.
      int lastPosition = myBuilder.getCurrentOffset();

      // A false result means a '{' was found where a declaration should end; the loop stops and
      // the closing brace is reported as missing.
      if (!parseSingleDeclarationInBlock(blockElementType == CssElementTypes.CSS_PAGE_BLOCK, true)) {
        unexpectedEnd = true;
        break;
      }

      // At-rules and page margin rules clear the flag, since they end with their own block and
      // need no ';'.
      if (isSemicolonRequired())  {
        if (getTokenType() != SEMICOLON) {
          // If the declaration consumed tokens and a ';' is simply missing before more content,
          // only the ';' is reported and parsing continues. For "color: red width: 1px" the term
          // list stops before "width" because a colon follows it, so ';' is reported and "width:
          // 1px" becomes the next declaration.
          if (lastPosition < myBuilder.getCurrentOffset() && !isDone() && getTokenType() != RBRACE) {
            addSemicolonOrError();

            if (getTokenType() != LBRACE) {
              continue;
            }
          }

          // Otherwise tokens are skipped up to the next brace or ';' to resynchronise.
          advanceUntil(LBRACE, RBRACE, SEMICOLON);

          currentTokenType = getTokenType();

          if (isDone()) {
            unexpectedEnd = true;
            break;
          }

          if (currentTokenType == SEMICOLON) {
            addToken();
          }
          else if (currentTokenType == RBRACE) {
            // A '}' closes a braced block; in a bare block it is stray and consumed so the loop
            // can go on.
            if (withBraces) {
              break;
            } else {
              addToken();
            }
          }
          else if (currentTokenType == LBRACE) {
            // A '{' in the middle starts a nested block, which is skipped because the inline flag
            // is cleared.
            parseDeclarationBlock();
          }
        }
        else {
          addToken();
        }
      }

      // External-mode skipping of CDO/CDC, so "<!-- … -->" around declarations is consumed as
      // plain tokens.
      skipSgmlCommentDelimiters(false);
    }

    if (withBraces) {
      // The brace is reported when the loop ended early, even if a '}' is present; that '}' is
      // still consumed.
      if (getTokenType() != RBRACE || unexpectedEnd) {
        createErrorElement(CssBundle.message("parsing.error.closing.brace.expected"));
      }

      if (getTokenType() == RBRACE) {
        addToken();
      }
    }

    // Whatever remains after the block is wrapped as one "unexpected terms" error, consuming every
    // remaining token.
    if (!isDone()) {
      PsiBuilder.Marker error = createCompositeElement();
      while (!isDone()) {
        addToken();
      }
      error.error(CssBundle.message("parsing.error.unexpected.terms"));
    }

    parseInlineCss = true;
    return true;
  }
  
  @Override
  public void advanceUntil(IElementType... stopElements) {
    // Stops before the first stop token without consuming it, or at the end of input.
    TokenSet set = TokenSet.create(stopElements);
    while (!isDone() && !set.contains(getTokenType())) {
      addToken();
    }
  }

  // updated only in parseSingleDeclarationInBlock()
  private boolean mySemicolonRequired = true;

  /**
   * Depending on this flag, the {@link CssParser2#parseDeclarationBlock(ILazyParseableElementType)} method expects further declaration or the end of
   * the declaration block.
   *
   * @return true if further single declaration is expected
   */
  protected boolean isSemicolonRequired() {
    // Set false by parseSingleDeclarationInBlock after an at-rule or page margin rule, and true
    // before every plain declaration.
    return mySemicolonRequired;
  }

  private boolean parseSingleDeclarationInBlock(final boolean parseInlineCss) {
    // Variant without page margin rules.
    return parseSingleDeclarationInBlock(false, parseInlineCss);
  }

  protected boolean parseSingleDeclarationInBlock(final boolean withPageMarginRules, final boolean parseInlineCss) {
    // Variant that requires a property value.
    return parseSingleDeclarationInBlock(withPageMarginRules, parseInlineCss, true);
  }

  protected boolean parseSingleDeclarationInBlock(final boolean withPageMarginRules,
                                                  final boolean parseInlineCss,
                                                  final boolean requirePropertyValue) {
    // Variant that completes a plain declaration node.
    return parseSingleDeclarationInBlock(withPageMarginRules, parseInlineCss, requirePropertyValue, CssElementTypes.CSS_DECLARATION);
  }

  /**
   * Does not consume the end token.
   */
  protected boolean parseSingleDeclarationInBlock(final boolean withPageMarginRules,
                                                  final boolean parseInlineCss,
                                                  final boolean requirePropertyValue,
                                                  @NotNull final IElementType elementType)
  {
    // A nested at-rule in a block is parsed generically, except inside a media feature or a page
    // block, where at-keywords have their own meaning.
    if (!myIsMediaFeature && !withPageMarginRules && parseGenericAtRule(false)) {
      mySemicolonRequired = false;
      return true;
    }

    if (withPageMarginRules) {
      // In a page block a margin keyword starts a margin rule; any other at-keyword is flagged as
      // unknown but its block is still parsed as a generic at-rule so recovery stays local.
      if (getTokenType() == CssElementTypes.CSS_PAGE_MARGIN_SYM) {
        parsePageMarginRule();
        mySemicolonRequired = false;
        return true;
      } else if (getTokenType() == CssElementTypes.CSS_ATKEYWORD) {
        final PsiBuilder.Marker atRule = myBuilder.mark();

        PsiBuilder.Marker error = myBuilder.mark();
        addToken();

        error.error(CssBundle.message("parsing.error.unknown.page.margin.keyword"));

        parseDeclarationBlock();
        atRule.done(CssElementTypes.CSS_GENERIC_AT_RULE);

        mySemicolonRequired = false;
        return true;
      }
    }

    // singular declaration parsing
    mySemicolonRequired = true;

    // Tokens that may begin a declaration; numbers, hashes and bad characters are let in so
    // parsePropertyOfDeclaration can report them with recovery.
    if (isIdent()
        || getTokenType() == NUMBER
        || getTokenType() == HASH
        || getTokenType() == CssElementTypes.CSS_BAD_CHARACTER) {

      // Every call in this class passes true, so this scan serves callers that pass false. It
      // looks ahead to the first ';', '{' or '}' outside expression(...) parentheses and always
      // rolls back; a '{' there means the text is a nested rule, not a declaration.
      if (!parseInlineCss) {
        // check for '{' outside of parenthesis for declaration

        PsiBuilder.Marker position = myBuilder.mark();
        int insideExpression = 0;
        while (!isDone()) {
          addToken();
          if (isDone()) break;

          final IElementType tt = getTokenType();
          // An expression token followed by '(' sets the depth to 1; that '(' is consumed by the
          // next pass without being counted. For "expression( f(1) );" the depth goes 1, 2, 1, 0
          // and the ';' ends the scan.
          if (insideExpression == 0 && tt == CssElementTypes.CSS_EXPRESSION) {
            addToken();

            if (getTokenType() == CssElementTypes.CSS_LPAREN) {
              insideExpression = 1;
            }
            continue;
          }

          if (insideExpression > 0) {
            if (tt == CssElementTypes.CSS_LPAREN) {
              insideExpression += 1;
            }
            else if (tt == CssElementTypes.CSS_RPAREN) {
              insideExpression -= 1;
            }
          }

          if (insideExpression == 0 && (tt == SEMICOLON || tt == LBRACE || tt == RBRACE)) {
            break;
          }
        }

        // Subclasses that allow a '{' after a declaration disable this check.
        if (!shouldIgnoreLbraceAfterDeclaration() && getTokenType() == LBRACE) {
          position.rollbackTo();
          createErrorElement(CssBundle.message("parsing.error.closing.brace.expected"));
          return false;
        }
        position.rollbackTo();
      }
      parseDeclaration(false, requirePropertyValue, elementType);
    }

    // Star and minus prefix declarations. This also runs after a declaration parsed above, so a
    // following "*name" declaration is parsed in the same call.
    if (getTokenType() == ASTERISK || getTokenType() == CssElementTypes.CSS_MINUS) {
      if (!parseInlineCss) {
        IElementType type = myBuilder.lookAhead(1);
        // Outside inline mode the prefix must be followed by an identifier; anything else is taken
        // as the start of a nested rule.
        if (type != null && !isIdent(type)) {
          createErrorElement(CssBundle.message("parsing.error.closing.brace.expected"));
          return false;          
        }
      }
      parseDeclaration(true, requirePropertyValue, elementType);
    }
    return true;
  }

  private boolean parsePageMarginRule() {
    // Margin keyword followed by a block; the block itself is skipped because it is nested.
    final IElementType masSym = getTokenType();
    if (masSym != CssElementTypes.CSS_PAGE_MARGIN_SYM) {
      return false;
    }

    final PsiBuilder.Marker pageMargin = myBuilder.mark();
    addToken();

    parseDeclarationBlock();

    pageMargin.done(CssElementTypes.CSS_PAGE_MARGIN_RULE);
    return true;
  }

  /**
   * can be overridden
   */
  @SuppressWarnings({"MethodMayBeStatic", "SameReturnValue"})
  protected boolean shouldIgnoreLbraceAfterDeclaration() {
    // Hook that lets a declaration be followed by '{' without ending the block.
    return false;
  }

  /**
   * Parses property at the beginning of a declaration.
   * Can be overridden to add some additional hacks for extension languages.
   */
  protected void parsePropertyOfDeclaration() {
    // Exactly one token is always consumed as the property, even when it is not a name. After an
    // error, a following identifier is consumed too, so for a bad character followed by "color"
    // the colon comes next and the value still parses.
    boolean error = false;
    if (!isIdent() && HASH != getTokenType()) {
      createErrorElement(CssBundle.message("parsing.error.property.name.expected"));
      error = true;
    }
    addToken();
    // recovery: skip token which can be a valid property name
    if (error && isIdent()) {
      addToken();
    }
  }

  /**
   * Parses a single declaration in declaration block.
   * Should parse declaration or consume tokens and create error element.
   * Does not consume the end token.
   * Can be used outside this package while writing language extensions.
   *
   * @param asteriskDeclaration prefixed with asterisk filter
   */
  protected void parseDeclaration(final boolean asteriskDeclaration,
                                  final boolean requirePropertyValue,
                                  @NotNull final IElementType elementType)
  {
    // For a prefixed declaration the prefix and the next token are consumed as the name, and name
    // stays null, so the filter and mixin rules below do not apply.
    final PsiBuilder.Marker declaration = createCompositeElement();

    String name = null;
    if (asteriskDeclaration) {
      // can be a minus filter here also
      addToken();

      // there can be an asterisk hack like _width
      // would be good to create a warning here
      if (getTokenType() != null) addTokenAndSkipWhitespace();
    }
    else {
      if (myBuilder.getTokenType() == CssElementTypes.CSS_IDENT) {
        // The name is read before parsePropertyOfDeclaration consumes it, since it selects how the
        // value is parsed.
        name = myBuilder.getTokenText();
      }

      parsePropertyOfDeclaration();
    }

    boolean filter = false;
    if (name != null) {
      // Names ending in "filter" get the filter value grammar, which accepts comma- or
      // progid-separated parts.
      if (name.endsWith("filter")) {
        filter = true;
      }
    }
    
    // custom property holding a declaration block as a mixin
    if (name != null && name.startsWith("--") && getTokenType() == COLON && lookAhead(1) == LBRACE) {
      addTokenOrError(COLON, "':'");
      parseDeclarationBlock();
      declaration.done(CssElementTypes.CSS_CUSTOM_MIXIN);
      return;
    }

    // When a value is not required, as for media features, the colon and value are optional:
    // "(color)" gives a feature node holding only the name.
    if (requirePropertyValue || getTokenType() == COLON) {
      addTokenOrError(COLON, "':'");
      if (filter) {
        parseFilterTermList();
      }
      else {
        parseTermList(true);
      }

      // A trailing !important is kept inside the declaration node.
      if (getTokenType() == IMPORTANT) {
        addTokenAndSkipWhitespace();
      }
    }

    declaration.done(elementType);
  }

  protected boolean parseRuleset() {
    if (!isRulesetStart()) {
      return false;
    }

    // A rule is a selector list followed by a block; a missing block is reported by the block
    // parsing.
    final PsiBuilder.Marker ruleset = createCompositeElement();

    parseSelectorList();
    parseDeclarationBlock();

    ruleset.done(CssElementTypes.CSS_RULESET);
    return true;
  }


  /**
   * Does not consume the end token of a parsed stream.
   */
  protected boolean parseSupports() {
    if (getTokenType() != CssElementTypes.CSS_SUPPORTS_SYM) {
      return false;
    }

    final PsiBuilder.Marker supports = createCompositeElement();
    // The condition is reported if missing, and the body is parsed anyway so the rest of the rule
    // still has structure.
    addToken();

    if (!parseSupportsCondition()) {
      createErrorElement(CssBundle.message("parsing.error.supports.condition.expected"));
    }
    parseSupportsAtRuleBody();

    supports.done(CssElementTypes.CSS_SUPPORTS);
    return true;
  }

  /**
   * Does not consume the end token of a parsed stream.
   * By default, parses ruleset list, can be overridden to collapse.
   */
  protected void parseSupportsAtRuleBody() {
    // Subclasses may parse the body differently, for example by collapsing it.
    parseNestedRulesetList();
  }

  /**
   * Does not consume the end token of a parsed stream.
   */
  protected void parseNestedRulesetList() {
    // Missing braces are reported without consuming anything, so a rule list without '{' still
    // parses up to the next '}'.
    addTokenOrError(LBRACE, "'{'");

    skipSgmlCommentDelimiters(true);

    while (parseRulesetListItem(true)) {
      skipSgmlCommentDelimiters(true);
    }

    addTokenOrError(RBRACE, "'}'");
  }

  /**
   *
   * Parses Supports Syntax rule.
   * <pre>
   *   SupportsConditionList ::= SupportsCondition (AND SupportsCondition)* |
   *                             SupportsCondition (OR  SupportsCondition)*
   *
   *   SupportsCondition ::=     NOT SupportsCondition |
   *                             "(" SupportsCondition ")" |
   *                             SupportsInParensList
   *
   *   SupportsInParensList ::= "(" Declaration ")" |
   *                            SupportsClause
   *
   * </pre>
   *
   */
  private boolean parseSupportsCondition() {
    // Two markers are opened and exactly one is kept: the inner one for a single condition, the
    // outer one when an and/or list follows. "(a: b) and (c: d)" gives an and-list and "(a: b) foo
    // (c: d)" an unknown list with "foo" flagged; the list type is fixed by the first operator, so
    // in "(a) and (b) or (c)" the "or" is flagged as "and expected".
    final PsiBuilder.Marker conditionList = createCompositeElement();
    final PsiBuilder.Marker condition = createCompositeElement();
    if (parseSupportsNegation()) {
      condition.done(CssElementTypes.CSS_SUPPORTS_CONDITION);
      conditionList.drop();
      return true;
    }
    if (parseSupportsConditionsInParens()) {
      if (isIdent()) {
        IElementType listType;
        if (isAndToken()) {
          listType = CssElementTypes.CSS_SUPPORTS_CONDITION_AND_LIST;
          parseSupportsMultiConditions("and", CssBundle.message("parsing.error.and.expected"));
        }
        else if (isOrToken()) {
          listType = CssElementTypes.CSS_SUPPORTS_CONDITION_OR_LIST;
          parseSupportsMultiConditions("or", CssBundle.message("parsing.error.or.expected"));
        }
        else {
          listType = CssElementTypes.CSS_SUPPORTS_CONDITION_UNKNOWN_LIST;
          parseSupportsMultiConditions(null, CssBundle.message("parsing.error.and.or.or.expected"));
        }
        condition.drop();
        conditionList.done(listType);
      }
      else {
        condition.done(CssElementTypes.CSS_SUPPORTS_CONDITION);
        conditionList.drop();
      }
      return true;
    }
    // Rolling back the outer marker also removes the inner one; nothing has been consumed on this
    // path.
    conditionList.rollbackTo();
    return false;
  }

  private void parseSupportsMultiConditions(@Nullable @NonNls final String operationText,
                                            @NotNull @NlsContexts.ParsingError final String errorMessage) {
    // Each operator must match the list's operator case-insensitively; others are wrapped in an
    // error node. The loop stops with an error when no parenthesised condition follows an
    // operator.
    while (isIdent() || isOrToken() || isAndToken()) {
      if (operationText != null && operationText.equalsIgnoreCase(getTokenText())) {
        addIdentOrError();
      }
      else {
        PsiBuilder.Marker error = createCompositeElement();
        addIdentOrError();
        error.error(errorMessage);
      }
      if (!parseSupportsConditionsInParens()) {
        createErrorElement(CssBundle.message("parsing.error.supports.condition.expected"));
        break;
      }
    }
  }

  private boolean parseSupportsNegation() {
    // "not" must be followed by a parenthesised condition; a missing one is reported but the
    // negation still counts as parsed.
    if (isNotToken()) {
      addToken();
      if (!parseSupportsConditionsInParens()) {
        createErrorElement(CssBundle.message("parsing.error.supports.condition.expected"));
      }
      return true;
    }
    return false;
  }

  private boolean parseSupportsConditionsInParens() {
    // The general enclosed form is tried first, then '(' with a nested condition or a single
    // declaration, and ')' is checked in both cases.
    if (parseSupportsGeneralEnclosed()) {
      return true;
    }
    if (getTokenType() == CssElementTypes.CSS_LPAREN) {
      addToken();
      if (!parseSupportsCondition() && !parseSingleDeclarationInBlock(true)) {
        createErrorElement(CssBundle.message("parsing.error.supports.condition.expected"));
      }
      addRParenOrError();
      return true;
    }
    return false;
  }

  private boolean parseSupportsGeneralEnclosed() {
    final IElementType initialToken = getTokenType();
    // After the opening token, only an identifier "any" or "unused" (case-insensitive) matches,
    // followed by ')'; otherwise everything rolls back so the normal condition parser sees the
    // same tokens.
    if (initialToken == FUNCTION_TOKEN || initialToken == CssElementTypes.CSS_LPAREN) {
      final PsiBuilder.Marker markerToRollback = createCompositeElement();
      addToken();
      final String tokenText = getTokenText();
      if (isIdent() && ("any".equalsIgnoreCase(tokenText) || "unused".equalsIgnoreCase(tokenText))) {
        addToken();
        addRParenOrError();
        markerToRollback.drop();
        return true;
      }
      else {
        markerToRollback.rollbackTo();
      }
    }
    return false;
  }

  /**
   * Does not consume the end token of a parsed stream.
   * Can be used outside this package while writing language extensions.
   */
  protected void parseMediumList() {
    final PsiBuilder.Marker mediumList = createCompositeElement();
    // The latest completed marker is recorded before the queries so it can be compared afterwards;
    // when no new marker was completed, both edges of the list get the greedy-left binder.
    final LighterASTNode marker = myBuilder.getLatestDoneMarker();
    if (parseMediaQuery(false)) {
      while (getTokenType() == COMMA) {
        addTokenAndSkipWhitespace();
        // After a comma a query is required, so a dangling comma is reported.
        parseMediaQuery(true);
      }
      final LighterASTNode nextMarker = myBuilder.getLatestDoneMarker();
      mediumList.done(CssElementTypes.CSS_MEDIUM_LIST);
      if (nextMarker == null || nextMarker == marker) {
        mediumList.setCustomEdgeTokenBinders(WhitespacesBinders.GREEDY_LEFT_BINDER, WhitespacesBinders.GREEDY_LEFT_BINDER);
      }
    }
    else {
      mediumList.drop();
    }
  }

  /**
   *
   * Parses media queries.
   * <pre>
   *   MediaQueryList  ::= MediaQuery |
   *                       MediaQueryList "," S+ MediaQuery
   *   MediaQuery      ::= [ONLY | NOT]? S+ MediaType S+ [ AND S+ Expression ]* |
   *                       Expression [ AND S+ Expression ]*
   *   MediaType       ::= IDENT
   *   Expression      ::= LPAREN S* MediaFeature S* [ COLON S* Expr ]? RPAREN S*
   *   MediaFeature    ::= IDENT
   * </pre>
   *
   */
  private boolean parseMediaQuery(boolean required) {
    // A query starts with an identifier, '(' or a custom media query identifier from a subclass.
    if (!isIdent() && getTokenType() != CssElementTypes.CSS_LPAREN && !isCustomMediaQueryIdent(false)) {
      if (required) {
        createErrorElement(CssBundle.message("parsing.error.opening.parenthesis.or.identifier.expected"));
      }
      return false;
    }

    final PsiBuilder.Marker mediaQuery = createCompositeElement();

    if (isIdent()) {
      final String s = getTokenText();
      // An optional "not" (case-insensitive) or "only" (case-sensitive) prefix before the media
      // type.
      if (isNotToken() || "only".equals(s)) {
        addTokenAndSkipWhitespace();
      }
    }

    if (isIdent()) {
      addTokenAndSkipWhitespace();
      // Media type followed by "and" and expressions. A second identifier without "and", as in
      // "screen print", is wrapped as an "and expected" error and expressions are parsed after it.
      if (isAndToken()) {
        addTokenAndSkipWhitespace();
        parseMediaExpressionList();
      }
      else if (isIdent()) {
        PsiBuilder.Marker error = createCompositeElement();
        addIdentOrError();
        error.error(CssBundle.message("parsing.error.and.expected"));
        parseMediaExpressionList();
      }
    }
    else if (isCustomMediaQueryIdent(false)) {
      addCustomMediaQueryIdent();
      if (isAndToken()) {
        addTokenAndSkipWhitespace();
        parseMediaExpressionList();
      }
      else if (isIdent()) {
        PsiBuilder.Marker error = createCompositeElement();
        addIdentOrError();
        error.error(CssBundle.message("parsing.error.and.expected"));
        parseMediaExpressionList();
      }
    }
    else if (getTokenType() == CssElementTypes.CSS_LPAREN) {
      // A query may also be just expressions, as in "(min-width: 1px)".
      parseMediaExpressionList();
    }

    mediaQuery.done(CssElementTypes.CSS_MEDIA_QUERY);
    return true;
  }

  private void parseMediaExpressionList() {
    final PsiBuilder.Marker expList = createCompositeElement();
    // Expressions are joined by any identifier, custom identifier or the text "and"; the joining
    // token is consumed without checking which word it is.
    while (!isDone()) {
      parseMediaExpression();
      if (isIdent() || isCustomMediaQueryIdent(false) || "and".equals(getTokenText())) {
        addTokenAndSkipWhitespace();
      }
      else {
        break;
      }
    }
    expList.done(CssElementTypes.CSS_MEDIA_EXPRESSION_LIST);
  }

  private void parseMediaExpression() {
    final PsiBuilder.Marker mediaExp = createCompositeElement();

    boolean result = false;
    PsiBuilder.Marker temp = createCompositeElement();
    // A custom identifier is tried under a temporary marker, dropped on success and rolled back
    // otherwise.
    if (isCustomMediaQueryIdent(true)) {
      result = addCustomMediaQueryIdent();
    }

    if (!result) {
      temp.rollbackTo();
      addLParenOrError();
      // Set while the feature is parsed so that parseSingleDeclarationInBlock does not treat an
      // at-keyword as a nested rule; the feature uses the media feature node type and an optional
      // value.
      myIsMediaFeature = true;
      if (getTokenType() == RPAREN) {
        createErrorElement(CssBundle.message("parsing.error.media.feature.expected"));
      }
      else {
        parseSingleDeclarationInBlock(false, true, false, CssElementTypes.CSS_MEDIA_FEATURE);
      }
      myIsMediaFeature = false;
      addRParenOrError();
    }
    else {
      temp.drop();
    }

    mediaExp.done(CssElementTypes.CSS_MEDIA_EXPRESSION);
  }

  protected boolean addLParenOrError() {
    return addTokenOrError(CssElementTypes.CSS_LPAREN, "'('");
  }

  // True only while parseMediaExpression parses the inside of a media feature.
  protected boolean myIsMediaFeature = false;

  protected boolean isCustomMediaQueryIdent(final boolean insideMediaExpression) {
    // Hook for custom media queries; always false here.
    return false;
  }

  protected boolean addCustomMediaQueryIdent() {
    // Reached only when isCustomMediaQueryIdent returned true, so in this class only from
    // subclasses that override the check without this method.
    addLParenOrError();
    createErrorElement(CssBundle.message("parsing.error.identifier.expected"));
    addRParenOrError();
    return true;
  }

  private boolean parseKeyframeSelectorList() {
    final PsiBuilder.Marker selectorList = createCompositeElement();
    // The comma loop runs even when the first selector failed; the rollback then discards it all,
    // including any errors.
    boolean result = parseKeyframesSelector();
    while (getTokenType() == CssElementTypes.CSS_COMMA) {
      addTokenAndSkipWhitespace();
      if (!parseKeyframesSelector()) {
        createErrorElement(CssBundle.message("parsing.error.keyframes.selector.expected"));
        break;
      }
    }

    if (result) {
      selectorList.done(CssElementTypes.CSS_SELECTOR_LIST);
    }
    else {
      selectorList.rollbackTo();
    }
    return result;
  }

  private boolean parseKeyframesSelector() {
    boolean result = false;

    final PsiBuilder.Marker selector = createCompositeElement();
    final PsiBuilder.Marker simpleSelector = createCompositeElement();
    // A number must be directly followed by '%'; "50%" passes, and a bare "50" is reported and
    // rejected.
    if (getTokenType() == CssElementTypes.CSS_NUMBER) {
      addToken();
      if (addTokenOrError(CssElementTypes.CSS_PERCENT, "'%'")) {
        result = true;
      }
    }
    else if (isIdent()) {
      String tokenText = getTokenText();
      addIdentOrError();
      // Inside @keyframes any identifier is accepted; elsewhere only "from" or "to" followed by
      // '{' or ','.
      result = inKeyframesRuleset || (getTokenType() == LBRACE || getTokenType() == COMMA) && ("from".equals(tokenText) || "to".equals(tokenText));
    }

    if (result) {
      simpleSelector.done(CssElementTypes.CSS_KEYFRAMES_SELECTOR);
      selector.done(CssElementTypes.CSS_SELECTOR);
    }
    else {
      // Markers are dropped, not rolled back, so tokens consumed by a rejected selector stay
      // consumed; the list rolls back only when its first selector fails.
      simpleSelector.drop();
      selector.drop();
    }

    return result;
  }

  /**
   * Reports a missing selector after a comma unless a trailing comma is allowed.
   */
  protected void parseSelectorList() {
    final PsiBuilder.Marker selectorList = createCompositeElement();
    parseSelector();
    while (getTokenType() == COMMA) {
      addTokenAndSkipWhitespace();
      // After a comma the next token must be able to start a selector; otherwise the comma ends
      // the list, reported unless a subclass allows a trailing comma.
      if (isRulesetStart()) {
        parseSelector();
      } else {
        if (!isTrailingCommaInSelectorListAllowed()) {
          createErrorElement(CssBundle.message("parsing.error.selector.expected"));
        }
        break;
      }
    }
    selectorList.done(CssElementTypes.CSS_SELECTOR_LIST);
  }

  /**
   * Can be overridden to support trailing comma at selector list
   */
  protected boolean isTrailingCommaInSelectorListAllowed() {
    // Hook for languages that allow a trailing comma in a selector list.
    return false;
  }

  protected void parseSelector() {
    final PsiBuilder.Marker selector = createCompositeElement();
    // Simple selectors are chained by combinator tokens or by plain adjacency, where whitespace is
    // the descendant combinator. For "a > b.c d {" the parts are a, '>', b.c and d, and the '{'
    // ends the loop.
    while (!isDone()) {
      parseSimpleSelector();
      if (SELECTORS_HIERARCHY_TOKENS.contains(getTokenType())) {
        addTokenAndSkipWhitespace();
      }
      else if (!isRulesetStart()) {
        break;
      }
      if (getTokenType() == LBRACE) {
        break;
      }
    }
    selector.done(CssElementTypes.CSS_SELECTOR);
  }

  /**
   * Parses a simple selector. Does not consume the end token of a parsed stream.
   */
  protected void parseSimpleSelector() {
    final PsiBuilder.Marker simpleSelector = createCompositeElement();
    boolean hasPrefix = false;
    // A type name or '*' is consumed before an optional namespace pipe, so "ns|a", "ns|*" and "|a"
    // all parse here.
    if (isSimpleSelectorStart()) {
      if (isIdent()) {
        addIdentOrError();
      } else {
        addToken();
      }
      hasPrefix = true;
    }

    if (getTokenType() == CssElementTypes.CSS_PIPE) {
      addToken();
      if (getTokenType() == CssElementTypes.CSS_ASTERISK) {
        addToken();
      }
      else {
        addIdentOrError();
      }
    }

    parseSelectorSuffixList(hasPrefix);

    simpleSelector.done(CssElementTypes.CSS_SIMPLE_SELECTOR);
  }

  protected void parseSelectorSuffixList(boolean hasPrefix) {
    final PsiBuilder.Marker selectorSuffixList = createCompositeElement();

    if (hasPrefix) {
      IElementType tokenType = getTokenType();

      // After a type prefix, whitespace before the next token means the suffixes belong to the
      // next simple selector, so "a .b" gives an empty suffix list after "a". A bad character
      // skips this check so that it is reported below.
      if (tokenType != TokenType.BAD_CHARACTER && hasWhitespaceBefore()) {
        // select foo, bar; -> foo is simple selector, don't parse others
        // select foo +color:red;  -> foo is simple selector, "+" is selector hierarchy token after
        selectorSuffixList.done(CssElementTypes.CSS_SELECTOR_SUFFIX_LIST);
        selectorSuffixList.setCustomEdgeTokenBinders(WhitespacesBinders.GREEDY_LEFT_BINDER, null);
        return;
      }
    }

    while (!isDone()) {
      // Suffixes are read until one fails or whitespace precedes the next token, so "a.b:hover[x]"
      // puts three suffixes in one list.
      if (!parseClass() && !parseIdSelector() && !parsePseudo() && !parseAttribute()) {
        // A bad character is consumed into an error node; with reporting off the marker is null
        // and the token is not consumed.
        if (getTokenType() == TokenType.BAD_CHARACTER) {
          PsiBuilder.Marker element = createRootErrorElement();

          if (element != null) {
            addToken();

            element.error(CssBundle.message("parsing.error.unexpected.token"));
          }
        }

        break;
      }
      if (hasWhitespaceBefore()) {
        break;
      }
    }

    selectorSuffixList.done(CssElementTypes.CSS_SELECTOR_SUFFIX_LIST);
    selectorSuffixList.setCustomEdgeTokenBinders(WhitespacesBinders.GREEDY_LEFT_BINDER, null);
  }

  /**
   * Does not consume tokens.
   * Can be used outside this package.
   */
  @Override
  public boolean hasWhitespaceBefore() {
    // makes the builder skip whitespace before the current token
    myBuilder.getTokenType();
    // Only whitespace counts: a comment directly before the current token makes this false.
    return myBuilder.rawLookup(-1) == CssElementTypes.CSS_WHITE_SPACE;
  }

  /**
   * Can be used outside this package while writing language extensions.
   */

  protected boolean parseIdSelector() {
    if (getTokenType() != HASH) {
      return false;
    }

    final PsiBuilder.Marker idSelector = createCompositeElement();
    // The hash token alone forms the id selector.
    addToken();

    idSelector.done(CssElementTypes.CSS_ID_SELECTOR);
    return true;
  }

  /**
   * Can be used outside this package while writing language extensions.
   */
  protected boolean parseAttribute() {
    if (getTokenType() != LBRACKET) {
      return false;
    }

    final PsiBuilder.Marker attribute = createCompositeElement();
    // Attribute selector: left side, optional operator and value, optional "i" flag, then ']'.
    addTokenAndSkipWhitespace();

    parseAttributeLSide();
    parseAttributeRSide();

    // case-insensitivity flag of the attribute selector
    if (isIdent() && "i".equals(getTokenText())) {
      addSingleToken();
    }

    addTokenOrError(RBRACKET, "']'");

    attribute.done(CssElementTypes.CSS_ATTRIBUTE);
    return true;
  }

  private boolean parseAttributeLSide() {
    // Accepts "name", "ns|name", "*|name" and "|name"; a lone '*' not followed by '|' is consumed
    // inside an error node.
    if (!isIdent() && getTokenType() != CssElementTypes.CSS_PIPE && getTokenType() != CssElementTypes.CSS_ASTERISK) {
      return false;
    }

    if (isIdent()) {
      addIdentOrError();
    }
    else if (getTokenType() == CssElementTypes.CSS_ASTERISK) {
      if (myBuilder.lookAhead(1) != CssElementTypes.CSS_PIPE) {
        PsiBuilder.Marker error = myBuilder.mark();
        addToken();
        error.error(CssBundle.message("parsing.error.unexpected.asterisk"));
      }
      else {
        addToken();
      }
    }

    if (getTokenType() == CssElementTypes.CSS_PIPE) {
      addToken();
      addIdentOrError();
    }

    return true;
  }

  protected void parseAttributeRSide() {
    // Without an operator the right side is absent, as in "[x]".
    if (!CssElementTypes.ATTRIBUTE_OPERATORS.contains(getTokenType())) {
      return;
    }

    addTokenAndSkipWhitespace();

    final PsiBuilder.Marker attributeRSide = createCompositeElement();

    // The value is a string or an identifier; anything else is reported without being consumed.
    if (!parseCssString()) {
      if (isIdent()) {
        addIdentOrError();
      } else {
        createErrorElement(CssBundle.message("parsing.error.expected.string.or.identifier"));
      }
    }

    attributeRSide.done(CssElementTypes.CSS_ATTRIBUTE_RSIDE);
  }

  /**
   * Can be used outside this package while writing language extensions.
   */
  protected boolean parsePseudo() {
    if (getTokenType() != COLON) {
      return false;
    }

    final PsiBuilder.Marker pseudo = createCompositeElement();
    addToken();

    // A second colon counts only when it directly touches the first, giving "::".
    if (!hasWhitespaceBefore() && getTokenType() == COLON) {
      addToken();
    }

    IElementType tokenType = getTokenType();
    final String tokenText = getTokenText();
    // Class or element is decided from the name after the colons, before any whitespace check.
    IElementType type = suggestPseudoType(tokenText);

    // Whitespace after the colon is reported and the pseudo node ends with only its colons.
    if (hasWhitespaceBefore()) {
      createErrorElement(CssBundle.message("parsing.error.identifier.expected"));
      pseudo.done(type);
      return true;
    }

    if (isIdent(tokenType)) {
      PsiBuilder.Marker possibleFunction = createCompositeElement();
      addIdentOrError();

      // An identifier followed by a separate '(' is parsed as a function with pseudo terms.
      if (getTokenType() == CssElementTypes.CSS_LPAREN) {
        addTokenAndSkipWhitespace();
        parsePseudoTermList();
        addRParenOrError();

        possibleFunction.done(CssElementTypes.CSS_FUNCTION);
      }
      else {
        possibleFunction.drop();
      }
    }
    else {
      if (tokenType == FUNCTION_TOKEN) {
        parsePseudoFunction();
      }
      else {
        createErrorElement(CssBundle.message("parsing.error.identifier.expected"));
      }
    }

    pseudo.done(type);
    return true;
  }

  public static IElementType suggestPseudoType(@Nullable final String tokenText) {
    if (tokenText == null) {
      return CssElementTypes.CSS_PSEUDO_CLASS;
    }

    // Looks up known pseudo selectors by name with no context element. No match, or a first match
    // that is a pseudo class descriptor, gives a pseudo class; any other first match gives a
    // pseudo element. A null name also gives a pseudo class.
    final Collection<? extends CssPseudoSelectorDescriptor> pseudoSelectorDescriptor = CssDescriptorsUtil.getPseudoSelectorDescriptors(tokenText,
                                                                                                                                      null);

    return pseudoSelectorDescriptor.isEmpty() || Iterables.getFirst(pseudoSelectorDescriptor, null) instanceof CssPseudoClassDescriptor
           ? CssElementTypes.CSS_PSEUDO_CLASS
           : CssElementTypes.CSS_PSEUDO_ELEMENT;
  }

  /**
   * Can be used outside this package while writing language extensions.
   */
  protected boolean parseClass() {
    if (getTokenType() != PERIOD) {
      return false;
    }

    final PsiBuilder.Marker cssClass = createCompositeElement();
    addToken();

    // The name is read only when it touches the period, so ". foo" gives a class node holding only
    // the period.
    if (!hasWhitespaceBefore()) {
      addIdentOrError();
    }

    cssClass.done(CssElementTypes.CSS_CLASS);
    return true;
  }

  /**
   * Can be used outside this package while writing language extensions.
   */
  protected void createTermExpectedErrorElement() {
    createErrorElement(CssBundle.message("parsing.error.term.expected"));
  }

  /**
   * Does not consume the last token if RPAREN followed the term list.
   * Can be overridden.
   */
  protected void parseFilterTermList() {
    // The outer list and first term markers are kept only when a comma or "progid" follows the
    // first term list; otherwise both are dropped and the plain term list from parseTermList
    // remains.
    final PsiBuilder.Marker filterTermList = createCompositeElement();
    PsiBuilder.Marker term = createCompositeElement();

    // COMMA is a stop element so that the term list leaves commas for the loop below.
    parseTermList(false, COMMA);
    if (getTokenType() == COMMA || "progid".equalsIgnoreCase(getTokenText())) {
      term.done(CssElementTypes.CSS_TERM);
      // Each further part starts after a comma or at a "progid" identifier (case-insensitive) and
      // becomes its own term node.
      while (getTokenType() == COMMA || "progid".equalsIgnoreCase(getTokenText())) {
        if (getTokenType() == COMMA) {
          addTokenAndSkipWhitespace();
        }
        term = createCompositeElement();
        parseTermList(false, COMMA);
        term.done(CssElementTypes.CSS_TERM);
      }

      filterTermList.done(CssElementTypes.CSS_TERM_LIST);
    }
    else {
      term.drop();
      filterTermList.drop();
    }
  }

  /**
   * @noinspection BooleanMethodIsAlwaysInverted
   */
  protected boolean parseTermList(final boolean strict, final IElementType... stopElements) {
    return parseTermList(strict, false, stopElements);
  }

  /**
   * Does not consume the last token if some of stopElements occurred.
   * Does not consume a semicolon in case of non-strict parsing.
   *
   * @param nameValuePairSyntax e.g. <pre>filter:alpha(opacity=50);</pre>
   * @noinspection BooleanMethodIsAlwaysInverted
   */
  protected boolean parseTermList(final boolean strict, final boolean nameValuePairSyntax, final IElementType... stopElements) {
    // The first term is required when strict; missing it reports "term expected" without
    // consuming.
    TokenSet stopSet = stopElements.length > 0 ? TokenSet.create(stopElements) : TokenSet.EMPTY;
    PsiBuilder.Marker termList = createCompositeElement();
    final boolean taken = parseTerm(strict, nameValuePairSyntax);
    if (!taken && strict) {
      createTermExpectedErrorElement();
    }
    boolean result = taken;
    while (!isDone()) {
      IElementType type = getTokenType();
      // A ',' or '/' between terms is consumed as a separator unless it is a stop element.
      if ((type == COMMA || type == CssElementTypes.CSS_SLASH) && !stopSet.contains(type)) {
        addTokenAndSkipWhitespace();
      }

      PsiBuilder.Marker lastTerm = createCompositeElement();

      if (parseTerm(strict, nameValuePairSyntax)) {
        // A term followed by ':' is the next property name of a declaration missing its ';', so
        // that term is rolled back and the list ends before it.
        if (!stopSet.contains(COLON) && getTokenType() == COLON) {
          lastTerm.rollbackTo();
          break;
        }
      }
      else if (isDone() || isTermListFinished() || stopSet.contains(getTokenType())) {
        lastTerm.drop();
        break;
      }
      else {
        // Any other token makes the result false and is consumed, with an error only in strict
        // mode, so the loop always advances.
        result = false;
        if (strict) {
          createTermExpectedErrorElement();
        }
        addToken();
      }

      lastTerm.drop();
    }
    termList.done(CssElementTypes.CSS_TERM_LIST);


    // An empty list gets custom binders so that surrounding whitespace does not attach to it in
    // the usual way.
    if (!taken) {
      termList.setCustomEdgeTokenBinders(WhitespacesBinders.GREEDY_LEFT_BINDER, emptyBeforeWithMoreThanOneWhiteSpaceR);
    }

    return result;
  }

  protected boolean isTermListFinished() {
    return isTermListFinished(getTokenType());
  }

  /**
   * @return true if token should not be consumed
   */
  protected boolean isTermListFinished(final IElementType type) {
    // ';', '}', !important and ')' close a value and are never consumed by term parsing.
    return type == SEMICOLON || type == RBRACE || type == IMPORTANT || type == RPAREN;
  }

  /**
   * Can be used outside this package while writing language extensions.
   * Can be used in recursion.
   * Can be overridden to handle additional grammar.
   */
  protected boolean _parseTerm(final boolean strict, final boolean nameValuePairSyntax) {
    // Tokens that may start a term; a sign is consumed first and the term continues with what
    // follows it.
    IElementType tokenType = getTokenType();
    if (isIdent(tokenType) || tokenType == HASH || tokenType == NUMBER
        || tokenType == MINUS || tokenType == PLUS
        || tokenType == STRING_TOKEN
        || tokenType == URI_START
        || tokenType == FUNCTION_TOKEN
        || tokenType == LBRACKET
        || tokenType == CssElementTypes.CSS_UNICODE_RANGE
        || tokenType == CssElementTypes.CSS_EXPRESSION) {

      final PsiBuilder.Marker term = createCompositeElement();
      int minusOrPlusEndOffset = -1;
      if (tokenType == MINUS || tokenType == PLUS) {
        // Raw start of the token after the sign, that is the end offset of the sign, used by
        // parseNumberTerm to require the number to touch the sign.
        minusOrPlusEndOffset = myBuilder.rawTokenTypeStart(1);
        addSingleToken();
      }

      tokenType = getTokenType();
      // Functions are tried before everything else because a function token would otherwise match
      // nothing below.
      if (!parseFunction(strict)) {
        if (isIdent(tokenType) || tokenType == HASH) {
          // With name=value syntax an identifier followed by '=' becomes an inner list of the name
          // term, '=' and the value term, as in alpha(opacity=50).
          if (nameValuePairSyntax && lookAhead(1) == CssElementTypes.CSS_EQ) {
            final PsiBuilder.Marker termList = createCompositeElement();
            final PsiBuilder.Marker innerTerm = createCompositeElement();
            addTokenAndSkipWhitespace();
            innerTerm.done(CssElementTypes.CSS_TERM);
            addTokenAndSkipWhitespace();
            parseTerm(strict);

            termList.done(CssElementTypes.CSS_TERM_LIST);
          }
          else {
            addTokenAndSkipWhitespace();
          }
        }
        else if (tokenType == CssElementTypes.CSS_UNICODE_RANGE) {
          addSingleToken();
        }
        else if (tokenType == LBRACKET) {
          // A bracketed list "[a b]" becomes a bracketed list node instead of a term node and
          // returns early.
          addSingleToken();
          if (getTokenType() != RBRACKET) {
            parseTermList(true, RBRACKET);
          }
          addTokenOrError(RBRACKET, "']'");
          term.done(CssElementTypes.CSS_BRACKETED_LIST);
          return true;
        }
        else if (parseUri()
                 || parseNumberTerm(minusOrPlusEndOffset)
                 || parseCssString()
                 || parseExpression()) {
          // those methods check on their own
        }
        else if (tokenType != null) {
          // Reached after a sign followed by a token no branch accepts; that token is consumed as
          // an error.
          createErrorElement(CssBundle.message("parsing.error.unexpected.token"));
          addToken();
        }
      }

      term.done(CssElementTypes.CSS_TERM);
      return true;
    }
    return false;
  }

  protected boolean parseAttrFunction() {
    // attr(): an attribute name, an optional type or unit (a '%' or any term), and an optional
    // fallback after a comma, all in one term list inside the function node.
    if (getTokenType() == CssElementTypes.CSS_FUNCTION_TOKEN && "attr".equalsIgnoreCase(getTokenText())) {
      PsiBuilder.Marker function = createCompositeElement();

      addToken();
      addLParenOrError();

      PsiBuilder.Marker termList = createCompositeElement();
      PsiBuilder.Marker termAttr = createCompositeElement();
      PsiBuilder.Marker attribute = createCompositeElement();

      if (parseAttributeLSide()) {
        attribute.done(CssElementTypes.CSS_ATTRIBUTE);
        termAttr.done(CssElementTypes.CSS_TERM);

        if (getTokenType() != COMMA && getTokenType() != RPAREN) {
          if (getTokenType() == CssElementTypes.CSS_PERCENT) {
            PsiBuilder.Marker term = createCompositeElement();
            addToken();
            term.done(CssElementTypes.CSS_TERM);
          }
          else if (!parseTerm(false)) {
            // A type part that is not a term is reported as a missing ')' without being consumed.
            myBuilder.error(CssBundle.message("parsing.error.closing.parenthesis.expected"));
          }
        }

        if (getTokenType() == COMMA) {
          addToken();
          parseTerm(true, false);
        }

        termList.done(CssElementTypes.CSS_TERM_LIST);

        addRParenOrError();

        function.done(CssElementTypes.CSS_FUNCTION);
        return true;
      }
      else {
        // Rolling back the list marker also removes the attribute markers opened after it, leaving
        // only the function name and '('.
        termList.rollbackTo();
        createErrorElement(CssBundle.message("parsing.error.attribute.name.expected"));

        addRParenOrError();

        function.done(CssElementTypes.CSS_FUNCTION);

        return true;
      }
    }

    return false;
  }

  protected boolean parseFunctionAcceptingMathExpressions() {
    if (getTokenType() != CssElementTypes.CSS_FUNCTION_TOKEN) {
      return false;
    }

    final String tokenText = getTokenText(); // e.g., "calc(", "min(-moz-"
    if (tokenText == null) {
      return false;
    }

    // The vendor-free name is lowercased, so "CALC" matches "calc".
    final String functionName = StringUtil.toLowerCase(CssPropertyUtil.getElementNameWithoutVendorPrefix(tokenText));
    if (!ArrayUtil.contains(functionName, new String[]{ "calc", "max", "min", "clamp" })) {
      return false;
    }

    final PsiBuilder.Marker function = createCompositeElement();
    addToken();
    addLParenOrError();

    final PsiBuilder.Marker termList = createCompositeElement();
    // Each comma-separated argument is parsed by the math parser into one term list.
    getMathParser().parse();
    while (getTokenType() == COMMA) {
      addToken();
      getMathParser().parse();
    }
    termList.done(CssElementTypes.CSS_TERM_LIST);

    addRParenOrError();
    function.done(CssElementTypes.CSS_FUNCTION);
    return true;
  }

  protected CssMathParser getMathParser() {
    // Hook to supply another math parser.
    return MATH_PARSER;
  }

  /**
   * @return true if term is parsed
   */
  private boolean parseTerm(final boolean strict) {
    // Both private parseTerm variants route through _parseTerm, so a subclass override also
    // applies to terms nested in functions and lists.
    return parseTerm(strict, false);
  }

  /**
   * @return true if term is parsed
   */
  private boolean parseTerm(final boolean strict, final boolean nameValuePairSyntax) {
    return _parseTerm(strict, nameValuePairSyntax);
  }

  public boolean parseExpression() {
    // expression(...): the arguments are kept as a flat token list inside a parameter node.
    if (getTokenType() != CssElementTypes.CSS_EXPRESSION) {
      return false;
    }

    final PsiBuilder.Marker expression = createCompositeElement();
    addTokenAndSkipWhitespace();
    addLParenOrError();

    final PsiBuilder.Marker expressionParameter = createCompositeElement();

    parseExpressionTokenList();

    expressionParameter.done(CssElementTypes.CSS_EXPRESSION_PARAMETER);

    addRParenOrError();
    expression.done(CssElementTypes.CSS_EXPRESSION);

    return true;
  }

  public static boolean isCssExpressionType(final IElementType type) {
    // Tokens consumed freely inside expression(...) without further structure.
    return type == CssElementTypes.CSS_COLON || type == CssElementTypes.CSS_EQ || type == CssElementTypes.CSS_GT
           || type == CssElementTypes.CSS_MINUS || type == CssElementTypes.CSS_PLUS
           || type == CssElementTypes.CSS_PERIOD
           || type == CssElementTypes.CSS_SLASH
           || type == CssElementTypes.CSS_BAD_CHARACTER
           || type == CssElementTypes.CSS_FUNCTION_TOKEN;
  }

  private void parseExpressionTokenList() {
    // Counts nested '(' so the closing ')' at depth zero is left for parseExpression. For
    // "expression( (1+2) )" the inner parentheses raise the depth to 1 and back to 0, and the last
    // ')' stops the loop.
    int openParen=0;
    boolean afterFunction = false;
    while (!isDone()) {
      final IElementType type = getTokenType();
      if (isCssExpressionType(type)) {
        addTokenAndSkipWhitespace();
        if (type==CssElementTypes.CSS_FUNCTION_TOKEN) afterFunction=true;
      }
      else if (isIdent()) {
        addIdentOrError();
      }
      else if (getTokenType()==CssElementTypes.CSS_LPAREN) {
        openParen++;
        addToken();
      }
      else if (getTokenType()==CssElementTypes.CSS_RPAREN) {
        if (openParen>0) {
          openParen--;
          addToken();
        } else {
          break;
        }
      }
      else if (!isDone() && (type != SEMICOLON && type != RBRACE || afterFunction)) { // do not add once already at the end of document
        addToken();
      }
      else {
        // At the end with parentheses still open, the missing ')' is reported without consuming
        // the current token.
        if (openParen>0) addRParenOrError();
        break;
      }
    }
  }

  /**
   * Can be used outside this package while writing language extensions.
   * Could be overridden.
   */
  @Override
  public boolean parseFunction(final boolean strict) {
    if (getTokenType() != FUNCTION_TOKEN) {
      return false;
    }

    // attr() and the math functions have their own grammars and are tried first.
    if (parseAttrFunction() || parseFunctionAcceptingMathExpressions()) {
      return true;
    }

    final PsiBuilder.Marker function = createCompositeElement();
    @NonNls final String s = getTokenText();
    addToken();
    // Consumes the function token and the following token, which is expected to be '(', without
    // checking it.
    addTokenAndSkipWhitespace();

    if (getTokenType() != CssElementTypes.CSS_RPAREN) {
      // An empty argument list skips term parsing; a function named "Embed" (case-insensitive)
      // takes name=value arguments.
      parseTermList(strict, "Embed".equalsIgnoreCase(s));
    }

    addRParenOrError();

    function.done(CssElementTypes.CSS_FUNCTION);
    return true;
  }

  /**
   * Can be used outside this package while writing language extensions.
   * Could be overridden.
   *
   */
  protected boolean parsePseudoFunction() {
    if (getTokenType() != FUNCTION_TOKEN) {
      return false;
    }

    // Same shape as parseFunction but with selector-like pseudo terms as arguments.
    final PsiBuilder.Marker function = createCompositeElement();
    addToken();
    addTokenAndSkipWhitespace();

    parsePseudoTermList();
    addRParenOrError();

    function.done(CssElementTypes.CSS_FUNCTION);
    return true;
  }

  /**
   * Does not consume end parenthesis.
   *
   * @return true if "n" ident is in expression or in an (an + b) notation
   */
  protected boolean parsePseudoExpression() {
    // Parses an+b notation and returns true only when it ends just before ')'. For the tokens 2,
    // n, +, 1, ) it takes 2 and n, then + and 1, and stops at ')' with true; for 2, n, 3 the 3 is
    // reported as "plus or minus expected". A false result may still have consumed tokens into an
    // expression node.
    if (! isIdent() && NUMBER != getTokenType() && PLUS != getTokenType() && MINUS != getTokenType() ) {
      return false;
    }

    // only an is accepted in function call context like :nth-child(an+b)
    if (isIdent() && !"n".equalsIgnoreCase(getTokenText())) {
      return false;
    }

    final PsiBuilder.Marker expression = createCompositeElement();
    boolean op = false;
    while (!isDone()) {
      final IElementType tokenType = getTokenType();
      if (MINUS == tokenType || PLUS == tokenType || NUMBER == tokenType || isIdent(tokenType)) {
        if (MINUS == tokenType || PLUS == tokenType) {
          addTokenAndSkipWhitespace();
          if (NUMBER == getTokenType()) {
            addTokenAndSkipWhitespace();
          }

          if (isIdent()) {
            addIdentOrError();
          }

          op = true;
          continue;
        }

        if (NUMBER == tokenType) {
          if (op) {
            createErrorElement(CssBundle.message("parsing.error.plus.or.minus.expected"));
          }
          addTokenAndSkipWhitespace();

          if (isIdent()) {
            addIdentOrError();
          }

          op = true;
          continue;
        }

        if (isIdent()) {
          // in case of two idents like 2n n
          if (op) {
            createErrorElement(CssBundle.message("parsing.error.plus.or.minus.expected"));
          }

          addIdentOrError();
        }
      }
      else {
        expression.done(CssElementTypes.CSS_EXPRESSION);
        return RPAREN == tokenType;
      }
    }

    expression.done(CssElementTypes.CSS_EXPRESSION);
    return false;
  }

  /**
   * Can be used outside this package while writing language extensions.
   * Could override to handle or prevent pseudo expressions.
   *
   */
  protected boolean parsePseudoTerm() {
    IElementType tokenType = getTokenType();
    // Tokens that may start a pseudo argument, covering both an+b and selector-like arguments such
    // as ":not(.a)".
    if (isIdent(tokenType)
        || isSimpleSelectorStart()
        || tokenType == HASH
        || tokenType == PERIOD
        || tokenType == COLON
        || tokenType == LBRACKET
        || tokenType == NUMBER
        || tokenType == PLUS
        || tokenType == ASTERISK
        || tokenType == STRING_TOKEN
        || tokenType == MINUS) {

      final PsiBuilder.Marker term = createCompositeElement();

      tokenType = getTokenType();
      // The an+b form is tried first; the remaining branches run when it returns false.
      if (!parsePseudoExpression()) {
        if (isIdent()) {
          addIdentOrError();
        }
        else if (isSimpleSelectorStart()) {
          if (isIdent()) {
            addIdentOrError();
          } else {
            addToken();
          }
        }
        else if (tokenType == HASH) {
          // A hash may be followed directly by an attribute selector.
          addTokenAndSkipWhitespace();
          parseAttribute();
        }
        else if (tokenType == STRING_TOKEN) {
          parseCssString();
        }
        else if (parseAttribute()
                 || parsePseudo()
                 || parseClass()) {
          // those methods check on their own
        }
        else if (tokenType != null) {
          createErrorElement(CssBundle.message("parsing.error.unexpected.token"));
          addToken();
        }
      }
      term.done(CssElementTypes.CSS_TERM);
      return true;
    }

    return false;
  }

  /**
   * Does not consume an end token.
   */
  private void parsePseudoTermList() {
    final PsiBuilder.Marker termList = createCompositeElement();
    boolean taken = parsePseudoTerm();
    if (!taken) {
      createTermExpectedErrorElement();
    }

    // Comma-separated pseudo terms; unknown tokens get a "term expected" error and are consumed,
    // and the list ends at ';', '}', !important, ')' or end of input.
    while (!isDone()) {
      IElementType type = getTokenType();
      if (type == COMMA) {
        addTokenAndSkipWhitespace();
      }

      if (parsePseudoTerm()) {
        continue;
      }

      type = getTokenType();
      if (isDone() || type == SEMICOLON || type == RBRACE || type == IMPORTANT || type == RPAREN) {
        break;
      }

      createTermExpectedErrorElement();
      addToken();
    }
    termList.done(CssElementTypes.CSS_TERM_LIST);
  }

  /**
   * Parses JSF resource references like #{...} inside url().
   */
  private boolean parseJsfResource() {
    if (getTokenType() != CssElementTypes.CSS_URL) {
      return false;
    }

    String tokenText = getTokenText();
    // Accepts a url token starting with "#{", an optional string token, and a closing url token
    // ending with "}"; without a following string it stops after the first token.
    if (tokenText != null && tokenText.startsWith("#{")) {
      addToken();

      if (getTokenType() != STRING_TOKEN) return true;
      addToken();

      if (getTokenType() == CssElementTypes.CSS_URL) {
        tokenText = getTokenText();
        if (tokenText!= null && tokenText.endsWith("}")) {
          addToken();
        }
      }

      return true;
    }

    return false;
  }

  /**
   * Can be overridden to set different content of url()
   */
  protected boolean parseUriContent() {
    // Hook for other url() content; always false here.
    return false;
  }

  /** @noinspection HardCodedStringLiteral*/
  protected boolean parseUri() {
    if (getTokenType() != URI_START) {
      return false;
    }
    final PsiBuilder.Marker uri = createCompositeElement();
    addToken();
    addLParenOrError();

    // Content is tried in order: subclass hook, quoted string, the "#{" form, then a plain url
    // token; otherwise an error, and ')' is checked in every case.
    if (parseUriContent() || parseCssString() || parseJsfResource()) {
      // content or error is parsed by these methods
    }
    else if (getTokenType() == CssElementTypes.CSS_URL) {
      addToken();
    }
    else {
      createErrorElement(CssBundle.message("parsing.error.url.or.string.expected"));
    }

    addRParenOrError();
    uri.done(CssElementTypes.CSS_URI);
    return true;
  }

  /**
   *
   * @param minusPlusEndOffset end offset of a minus or plus before the number token, or -1 if there is none.
   */
  private boolean parseNumberTerm(int minusPlusEndOffset) {
    if (getTokenType() != NUMBER) {
      return false;
    }

    // A sign separated from the number by whitespace or a comment ends the term with the sign
    // alone: in "- 5" the sign ends at offset 1 and the number starts at 2, so true is returned
    // and the number becomes the next term.
    if (minusPlusEndOffset != -1 && minusPlusEndOffset != myBuilder.getCurrentOffset()) return true;
    final PsiBuilder.Marker numberTerm = createCompositeElement();
    int numberEnd = myBuilder.rawTokenTypeStart(1);
    addToken();
    IElementType tokenType = getTokenType();

    // handling units like '%', 'em', 'ex', 'px', 'gd', 'rem', 'vw', 'vh', 'vm', 'ch', 'mm', 'cm', 'in', 'pt', 'pc'
    // frequency: Hz, kHz; 'deg', 'grad', 'rad', 'turn';
    // handling 'dpi', 'dpcm', 'dppx'
    int idenStart = myBuilder.getCurrentOffset();
    // A unit or '%' joins the number only if it starts exactly where the number ends: "10px" gives
    // one number term, while in "10 px" the offsets 2 and 3 differ and "px" is left as the next
    // term.
    if ((isIdent(tokenType) && tokenType != CssElementTypes.CSS_MINUS || tokenType == CssElementTypes.CSS_PERCENT) && numberEnd == idenStart) {
      addToken();
    }

    numberTerm.done(CssElementTypes.CSS_NUMBER_TERM);
    return true;
  }



  public static void setDoSyntaxErrorReporting(final boolean _doSyntaxErrorReporting) {
    // Static, so the setting applies to every parser instance until changed again.
    doSyntaxErrorReporting = _doSyntaxErrorReporting;
  }

  public static boolean isSupportsClause(IElementType tokenType, String tokenText) {
    // Matches only the function token with the exact text "supports", case-sensitively.
    return tokenType == CssElementTypes.CSS_FUNCTION_TOKEN && "supports".equals(tokenText);
  }

  public boolean supportsNestedBlocks() {
    return false;
  }

}
