/*
 * Post-format pass that rewrites JavaScript, TypeScript and ECMAScript 4 code inside a formatted
 * range to match the forced style options: string literal quotes, JSX attribute quotes, statement
 * semicolons and trailing commas in lists. Both PostFormatProcessor entry points go through
 * processTextRange, which returns the range untouched when the dialect or the settings ask for
 * nothing. Otherwise it runs a recursive visitor over the PSI while the document is in bulk mode.
 * The visitor edits document text directly while walking PSI that is not yet committed, so every
 * edit goes through a PostFormatProcessorHelper that maps PSI offsets to current document
 * positions and tracks the resulting range, which is returned after the commit.
 */
package com.intellij.lang.javascript.formatter;

import com.intellij.application.options.CodeStyle;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6NamedImports;
import com.intellij.lang.html.HtmlQuotesFormatPreprocessor;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JSStringUtil;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSDestructuringArray;
import com.intellij.lang.javascript.psi.JSDestructuringArrayRestElement;
import com.intellij.lang.javascript.psi.JSDestructuringObject;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSForStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSRecursiveElementVisitor;
import com.intellij.lang.javascript.psi.JSSpreadExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSTryStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.util.JSDestructuringUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.xml.HtmlCodeStyleSettings;
import com.intellij.psi.impl.source.codeStyle.PostFormatProcessor;
import com.intellij.psi.impl.source.codeStyle.PostFormatProcessorHelper;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.lang.javascript.JSTokenTypes.BACKQUOTE;
import static com.intellij.lang.javascript.JSTokenTypes.DIV;
import static com.intellij.lang.javascript.JSTokenTypes.LBRACKET;
import static com.intellij.lang.javascript.JSTokenTypes.LPAR;
import static com.intellij.lang.javascript.JSTokenTypes.MINUS;
import static com.intellij.lang.javascript.JSTokenTypes.PLUS;
import static com.intellij.lang.javascript.JSTokenTypes.REGEXP_LITERAL;
import static com.intellij.lang.javascript.JSTokenTypes.STRING_LITERALS;
import static com.intellij.psi.util.PsiTreeUtil.getDeepestFirst;
import static com.intellij.psi.util.PsiTreeUtil.getDeepestLast;
import static com.intellij.psi.util.PsiTreeUtil.skipWhitespacesAndCommentsForward;
import static com.intellij.util.ArrayUtil.getLastElement;
import static com.intellij.util.DocumentUtil.executeInBulk;
import static com.intellij.util.ObjectUtils.coalesce;
import static com.intellij.util.ObjectUtils.tryCast;

/**
 * Enforces different code style settings
 */
final class JSEnforceCodeStylePostProcessor implements PostFormatProcessor {

  @Override
  public @NotNull PsiElement processElement(@NotNull PsiElement source, @NotNull CodeStyleSettings settings) {
    // Delegates to the shared utility, which applies processTextRange to the element's range.
    return PostFormatProcessorUtil.processElement(source, JSEnforceCodeStylePostProcessor::processTextRange);
  }

  @Override
  public @NotNull TextRange processText(@NotNull PsiFile rootPsi, @NotNull TextRange range, @NotNull CodeStyleSettings settings) {
    // Same pass as processElement, but for an explicit range of a file; the returned range
    // reflects length changes made by the edits.
    return PostFormatProcessorUtil.processText(rootPsi, range, JSEnforceCodeStylePostProcessor::processTextRange);
  }

  /**
   * Returns the range unchanged on every early exit; only after the visitor has run can the range
   * differ, growing or shrinking by the inserted or removed characters.
   */
  private static @NotNull TextRange processTextRange(final @NotNull PsiElement rootPsi, final @NotNull TextRange range) {
    JSLanguageDialect dialect = DialectDetector.languageDialectOfElement(rootPsi);
    if (dialect == null) return range;
    DialectOptionHolder holder = dialect.getOptionHolder();
    // Only JavaScript, TypeScript and ECMAScript 4 dialects that also have JS syntax are
    // processed.
    if ((!holder.isJavaScript() && !holder.isTypeScript && !holder.isECMA4) ||
        !holder.hasJSSyntax()
      ) {
      return range;
    }
    if (rootPsi instanceof JSEmbeddedContent && rootPsi.getParent() instanceof XmlAttributeValue) {
      // JS inside an XML attribute value is left unchanged
      return range;
    }
    CodeStyleSettings settings = CodeStyle.getSettings(rootPsi.getContainingFile());
    HtmlCodeStyleSettings htmlSettings = settings.getCustomSettings(HtmlCodeStyleSettings.class);
    JSCodeStyleSettings languageSettings = settings.getCustomSettings(JSCodeStyleSettings.getSettingsClass(dialect));
    // Nothing to enforce when quotes, semicolons and HTML quotes are all unforced and trailing
    // commas are set to Keep, so the document is never touched in that case.
    if (!languageSettings.FORCE_QUOTE_STYlE &&
        !languageSettings.FORCE_SEMICOLON_STYLE &&
        !htmlSettings.HTML_ENFORCE_QUOTES &&
        languageSettings.ENFORCE_TRAILING_COMMA == JSCodeStyleSettings.TrailingCommaOption.Keep) {
      return range;
    }
    PsiDocumentManager psiDocumentManager = PsiDocumentManager.getInstance(rootPsi.getProject());
    Document document = rootPsi.getContainingFile().getViewProvider().getDocument();
    if (document == null) return range;
    MyVisitor visitor = new MyVisitor(rootPsi, range, settings, document, dialect);
    // The document is unblocked before editing because the preceding formatting may have left
    // postponed PSI operations that lock it. The visitor then edits the document while reading
    // stale PSI, and the final commit brings the PSI back in sync.
    executeInBulk(document, true,
                  () -> {
                    psiDocumentManager.doPostponedOperationsAndUnblockDocument(document);
                    rootPsi.accept(visitor);
                    psiDocumentManager.commitDocument(document);
                  });
    // The helper's range, widened or narrowed by every insert and replace the visitor made.
    return visitor.getResultRange();
  }

  private static boolean isComma(@Nullable final PsiElement afterList) {
    return afterList != null && afterList.getNode().getElementType() == JSTokenTypes.COMMA;
  }

  /**
   * A line break in the whitespace is what marks a list as multiline for the WhenMultiline
   * trailing comma option.
   */
  private static boolean isNewLineWS(final @Nullable PsiElement possiblyWhitespace) {
    return possiblyWhitespace instanceof PsiWhiteSpace && possiblyWhitespace.getText().contains("\n");
  }

  /**
   * True for a spread used as the rest target of a destructuring assignment, such as the last
   * element of [a, ...rest] = arr, where a trailing comma is not allowed.
   */
  private static boolean isDestructuringAssignmentRest(@NotNull JSElement last) {
    return last instanceof JSSpreadExpression && JSDestructuringUtil.parentIsDestructuringAssignmentLHS((JSExpression)last);
  }

  /**
   * Non-statements such as import and export declarations may always lose their semicolon. For
   * statements the check is whether removal lets automatic semicolon insertion join the next
   * statement onto this one.
   */
  private static boolean isSafeToDeleteSemicolon(@NotNull PsiElement semicolon, @NotNull JSElement jsElement) {
    if (!(jsElement instanceof JSStatement)) return true;
    // A semicolon directly after a template language part is kept.
    if (PsiTreeUtil.prevLeaf(semicolon) instanceof OuterLanguageElement) return false;
    JSStatement statementToCheck = (JSStatement)jsElement;
    // Climbs to the outermost enclosing statement without crossing a block, so for if (a) b; the
    // statement checked is the whole if, since that is what the following code would continue.
    for (PsiElement parent = jsElement.getParent(); parent instanceof JSStatement && !(parent instanceof JSBlockStatement);
         parent = parent.getParent()) {
      statementToCheck = (JSStatement)parent;
    }
    JSStatement nextStatement = tryCast(skipWhitespacesAndCommentsForward(statementToCheck), JSStatement.class);
    if (nextStatement == null) return true;
    PsiElement firstLeaf = getDeepestFirst(nextStatement);
    // If the next statement starts with a token in possiblyAmbiguousTokens, the semicolon stays:
    // removing it from a = b; before (c)() would read as a = b(c)().
    return !possiblyAmbiguousTokens.contains(firstLeaf.getNode().getElementType());
  }

  /**
   * Every override calls its super method first, where one is called, so children are processed
   * before the node's own semicolon or trailing comma is handled. Edits are limited to elements
   * lying fully inside the original range.
   */
  private static class MyVisitor extends JSRecursiveElementVisitor {
    private final CodeStyleSettings.QuoteStyle myHtmlQuoteStyle;
    private final boolean myEnforceHtmlQuotes;
    /**
     * Shared by all edits: maps PSI offsets to document offsets and accumulates the result range.
     */
    private final PostFormatProcessorHelper myPostProcessorHelper;
    /**
     * Fixed range used for containment checks; it is never updated by edits.
     */
    private final TextRange myOriginalRange;
    private final JSCodeStyleSettings languageSettings;
    private final Document myDocument;
    private final HtmlQuotesFormatPreprocessor.HtmlQuotesConverter myQuotesConverter;
    /**
     * Quote character that every forced JS string literal is converted to, chosen from
     * USE_DOUBLE_QUOTES.
     */
    private final String myNewQuote;
    /**
     * Gates trailing comma handling for parameter and argument lists only; array, object, import,
     * export and destructuring lists are handled regardless.
     */
    private final boolean myTrailingCommaSupported;

    MyVisitor(@NotNull PsiElement context,
              @NotNull TextRange originalRange,
              @NotNull CodeStyleSettings settings,
              @NotNull Document document,
              @NotNull JSLanguageDialect languageDialect) {
      HtmlCodeStyleSettings htmlSettings = settings.getCustomSettings(HtmlCodeStyleSettings.class);
      myHtmlQuoteStyle = htmlSettings.HTML_QUOTE_STYLE;
      myEnforceHtmlQuotes = htmlSettings.HTML_ENFORCE_QUOTES;
      myOriginalRange = originalRange;
      myPostProcessorHelper = new PostFormatProcessorHelper(settings);
      myPostProcessorHelper.setResultTextRange(originalRange);
      languageSettings = settings.getCustomSettings(JSCodeStyleSettings.getSettingsClass(languageDialect));
      myNewQuote = languageSettings.USE_DOUBLE_QUOTES ? "\"" : "'";
      // The converter shares this visitor's helper, so JSX quote edits update the same offset
      // mapping and result range.
      myQuotesConverter = new HtmlQuotesFormatPreprocessor.HtmlQuotesConverter(myHtmlQuoteStyle, context, myPostProcessorHelper);
      myDocument = document;
      myTrailingCommaSupported = languageDialect.getOptionHolder().hasFeature(JSLanguageFeature.TRAILING_FUNCTION_COMMA);
    }

    public TextRange getResultRange() {
      // Original range adjusted by every length change recorded through insertString and
      // replaceRange.
      return myPostProcessorHelper.getResultTextRange();
    }

    @Override
    public void visitElement(@NotNull PsiElement element) {
      super.visitElement(element);
      // Runs on every element, but only string literal tokens pass the checks inside.
      applyJavaScriptQuoteStyle(element);
      if (element instanceof XmlTag) {
        applyJSXQuoteStyle(element);
      }
    }

    @Override
    public void visitES6ImportDeclaration(ES6ImportDeclaration importDeclaration) {
      super.visitES6ImportDeclaration(importDeclaration);
      applySemicolonStyle(importDeclaration);
    }

    @Override
    public void visitES6NamedImports(ES6NamedImports imports) {
      super.visitES6NamedImports(imports);
      // Named import specifiers close with a right brace, which is looked up to decide whether the
      // list is multiline.
      applyTrailingCommaStyle(imports.getSpecifiers(), JSTokenTypes.RBRACE);
    }

    @Override
    public void visitES6ExportDeclaration(ES6ExportDeclaration exportDeclaration) {
      super.visitES6ExportDeclaration(exportDeclaration);
      // The export specifier list gets its trailing comma handled before the semicolon at the end
      // of the whole declaration.
      applyTrailingCommaStyle(exportDeclaration.getExportSpecifiers(), JSTokenTypes.RBRACE);
      applySemicolonStyle(exportDeclaration);
    }

    @Override
    public void visitES6ExportDefaultAssignment(ES6ExportDefaultAssignment node) {
      super.visitES6ExportDefaultAssignment(node);
      final JSNamedElement element = node.getNamedElement();
      if (element instanceof JSClass || element instanceof JSFunction) {
        // class and function declarations are left without semicolon handling
      } else {
        applySemicolonStyle(node);
      }
    }

    @Override
    public void visitJSStatement(JSStatement node) {
      super.visitJSStatement(node);
      // Statements that do not take a semicolon, such as blocks, are skipped here.
      if (JSUtils.statementRequiresSemicolon(node)) {
        applySemicolonStyle(node);
      }
    }

    @Override
    public void visitJSTryStatement(JSTryStatement node) {
      super.visitJSTryStatement(node);
      JSVarStatement varDeclaration = node.getVarDeclaration();
      if (varDeclaration != null) {
        // The resource declaration's variables and the resource expression are passed to this
        // visitor explicitly, after the default visit.
        for (JSVariable variable : varDeclaration.getVariables()) {
          variable.accept(this);
        }
      }
      JSExpression initialization = node.getResourceExpression();
      if (initialization != null) {
        initialization.accept(this);
      }
    }

    /**
     * super is not called here. The header's var statement is never visited as a statement, so no
     * semicolon is added or removed inside the for header. Its variables, initialization, condition,
     * update and body are still visited for quotes and commas.
     */
    @Override
    public void visitJSForStatement(JSForStatement node) {
      JSVarStatement varDeclaration = node.getVarDeclaration();
      if (varDeclaration != null) {
        for (JSVariable variable : varDeclaration.getVariables()) {
          variable.accept(this);
        }
      }
      JSExpression initialization = node.getInitialization();
      if (initialization != null) {
        initialization.accept(this);
      }
      JSExpression condition = node.getCondition();
      if (condition != null) {
        condition.accept(this);
      }
      JSExpression update = node.getUpdate();
      if (update != null) {
        update.accept(this);
      }
      JSStatement body = node.getBody();
      if (body != null) {
        body.accept(this);
      }
    }

    @Override
    public void visitJSForInStatement(JSForInStatement node) {
      // super is not called, and only the collection expression and body are visited, so the
      // loop's left-hand side gets no quote or comma changes and no semicolon is handled inside
      // the header.
      JSExpression collectionExpression = node.getCollectionExpression();
      if (collectionExpression != null) {
        collectionExpression.accept(this);
      }
      JSStatement body = node.getBody();
      if (body != null) {
        body.accept(this);
      }
    }


    @Override
    public void visitJSArrayLiteralExpression(JSArrayLiteralExpression node) {
      super.visitJSArrayLiteralExpression(node);
      // An empty array gives a null last element, which makes the trailing comma step do nothing.
      applyTrailingCommaStyle(getLastElement(node.getExpressions()), JSTokenTypes.RBRACKET, element -> !isDestructuringAssignmentRest(element));
    }

    @Override
    public void visitJSObjectLiteralExpression(JSObjectLiteralExpression node) {
      super.visitJSObjectLiteralExpression(node);
      // Spreads are included, so a trailing spread still counts as the last element unless it is a
      // destructuring assignment rest.
      applyTrailingCommaStyle(getLastElement(node.getPropertiesIncludingSpreads()), JSTokenTypes.RBRACE, element -> !isDestructuringAssignmentRest(element));
    }

    @Override
    public void visitJSParameterList(JSParameterList node) {
      super.visitJSParameterList(node);
      if (myTrailingCommaSupported) {
        // A rest parameter never receives a trailing comma.
        applyTrailingCommaStyle(node.getParameters(), JSTokenTypes.RPAR, element -> !element.isRest());
      }
    }

    @Override
    public void visitJSArgumentList(JSArgumentList node) {
      super.visitJSArgumentList(node);
      if (myTrailingCommaSupported) {
        // No element condition: any last argument, including a spread, may receive a comma.
        applyTrailingCommaStyle(node.getArguments(), JSTokenTypes.RPAR);
      }
    }

    @Override
    public void visitJSDestructuringObject(JSDestructuringObject destructuringObject) {
      super.visitJSDestructuringObject(destructuringObject);
      // A rest property in object destructuring never receives a trailing comma.
      applyTrailingCommaStyle(destructuringObject.getProperties(), JSTokenTypes.RBRACE, element -> !element.isRest());
    }

    @Override
    public void visitJSDestructuringArray(JSDestructuringArray destructuringArray) {
      super.visitJSDestructuringArray(destructuringArray);
      // The rest element, when present, is taken as the last element ahead of the regular
      // elements, and the condition then stops a comma from being added after it.
      applyTrailingCommaStyle(
        coalesce(
          destructuringArray.getRestElement(),
          getLastElement(destructuringArray.getElements())),
        JSTokenTypes.RBRACKET,
        element -> !(element instanceof JSDestructuringArrayRestElement));
    }

    private void applyJSXQuoteStyle(final @NotNull PsiElement element) {
      // JSX attribute quotes are converted only when an HTML quote style is chosen and HTML quote
      // enforcement is on.
      if (myHtmlQuoteStyle != CodeStyleSettings.QuoteStyle.None && myEnforceHtmlQuotes) {
        element.accept(myQuotesConverter);
      }
    }

    private void applyJavaScriptQuoteStyle(final @NotNull PsiElement element) {
      if (!languageSettings.FORCE_QUOTE_STYlE) return;
      if (!containedInRange(element)) return;
      final ASTNode node = element.getNode();
      if (!STRING_LITERALS.contains(node.getElementType())) return;
      final String stringValue = node.getText();
      // Needs at least an opening and a closing quote character.
      if (stringValue.length() < 2) return;
      String currentQuote = stringValue.substring(0, 1);
      final char currentQuoteChar = stringValue.charAt(0);
      // A literal whose last character differs from its first, such as an unterminated string, is
      // left alone.
      if (stringValue.charAt(stringValue.length() - 1) != currentQuoteChar) return;
      if (StringUtil.equals(myNewQuote, currentQuote)) return;
      TextRange nodeRange = node.getTextRange();
      // Opening and closing quotes are replaced one character for one character, so these two
      // edits do not change the text length.
      replaceRange(nodeRange.getStartOffset(), nodeRange.getStartOffset() + 1, myNewQuote);
      replaceRange(nodeRange.getEndOffset() - 1, nodeRange.getEndOffset(), myNewQuote);
      String quotedValue = stringValue.substring(1, stringValue.length() - 1);
      // The content between the quotes is rewritten by JSStringUtil for the new quote character.
      // An identical instance back means nothing changed, and the third edit is skipped.
      String newQuotedValue = JSStringUtil.changeQuotesInLiteralValue(quotedValue, currentQuoteChar, myNewQuote.charAt(0));
      if (newQuotedValue == quotedValue) return;
      replaceRange(nodeRange.getStartOffset() + 1, nodeRange.getEndOffset() - 1, newQuotedValue);
    }

    private void applySemicolonStyle(@NotNull JSElement node) {
      if (!languageSettings.FORCE_SEMICOLON_STYLE) return;
      if (!containedInRange(node)) return;
      // Statements ending in a parse error are skipped, since their real end is unknown.
      if (getDeepestLast(node) instanceof PsiErrorElement) return;
      // The last child is the token inspected; a semicolon is appended right after it, or that
      // child itself is deleted.
      final ASTNode lastLeafElement = node.getLastChild().getNode();
      boolean hasSemicolon = lastLeafElement.getElementType() == JSTokenTypes.SEMICOLON;
      boolean needSemicolon = languageSettings.USE_SEMICOLON_AFTER_STATEMENT;
      // Nothing happens when the current state already matches USE_SEMICOLON_AFTER_STATEMENT.
      if (hasSemicolon == needSemicolon) return;
      if (needSemicolon) {
        insertString(lastLeafElement.getStartOffset() + lastLeafElement.getTextLength(), ";");
      }
      else if (isSafeToDeleteSemicolon(lastLeafElement.getPsi(), node)) {
        deleteNode(lastLeafElement);
      }
    }

    /**
     * Convenience overload that takes the last array element, or null for an empty array, as the
     * list's last element.
     */
    private <T extends JSElement> void applyTrailingCommaStyle(
      @NotNull T [] listChildren,
      @NotNull IElementType rBracketType,
      @NotNull Condition<T> shouldAddToLastElement
    ) {
      applyTrailingCommaStyle(
        getLastElement(listChildren),
        rBracketType,
        shouldAddToLastElement
      );
    }

    /**
     * Overload for lists where any last element may receive a comma.
     */
    private <T extends JSElement> void applyTrailingCommaStyle(
      @NotNull T [] listChildren,
      @NotNull IElementType rBracketType
    ) {
      applyTrailingCommaStyle(
        getLastElement(listChildren),
        rBracketType,
        Conditions.alwaysTrue()
      );
    }

    /**
     * Keep and an empty or out-of-range list leave the text alone. Remove deletes a comma right
     * after the last element. WhenMultiline looks at the node just before the closing bracket in
     * the list's parent: whitespace containing a newline means multiline. Any other option value
     * makes no edit.
     */
    private <T extends JSElement> void applyTrailingCommaStyle(
      final @Nullable T lastListElement,
      @NotNull IElementType rBracketType,
      @NotNull Condition<T> shouldAddToLastElement
    ) {
      JSCodeStyleSettings.TrailingCommaOption settingValue = languageSettings.ENFORCE_TRAILING_COMMA;
      if (settingValue == JSCodeStyleSettings.TrailingCommaOption.Keep) return;
      if(lastListElement == null || !containedInRange(lastListElement)) return;
      // Comments and whitespace are skipped, so a comma after a comment still counts as the
      // trailing comma.
      final PsiElement afterList = PsiTreeUtil.skipWhitespacesAndCommentsForward(lastListElement);
      if (afterList instanceof OuterLanguageElement
          || (afterList != null && PsiTreeUtil.skipWhitespacesAndCommentsForward(afterList) instanceof OuterLanguageElement)) {
        // do not add/remove trailing comma next to template language parts
        return;
      }
      if (settingValue == JSCodeStyleSettings.TrailingCommaOption.Remove) {
        if (isComma(afterList)) {
          deleteNode(afterList.getNode());
        }
      } else if (settingValue == JSCodeStyleSettings.TrailingCommaOption.WhenMultiline) {
        PsiElement parent = lastListElement.getParent();
        if (parent == null) return;
        final ASTNode rBracket = parent.getNode().findChildByType(rBracketType);
        // If the bracket is missing or is preceded by a comment instead of whitespace, the list
        // counts as single line, so an existing comma is removed and none is added.
        final ASTNode beforeBracketNode = rBracket != null ? rBracket.getTreePrev() : null;
        final PsiElement whitespaceToCheck = beforeBracketNode != null ? beforeBracketNode.getPsi() : null;
        if (isComma(afterList)) {
          if (!isNewLineWS(whitespaceToCheck)) {
            deleteNode(afterList.getNode());
          }
        } else if (isNewLineWS(whitespaceToCheck) && shouldAddToLastElement.value(lastListElement)) {
          insertString(lastListElement.getTextRange().getEndOffset(), ",");
        }
      }
    }

    private void insertString(final int offset, String result) {
      // The offset comes from stale PSI, so it is mapped through earlier edits before use.
      final int actualOffset = myPostProcessorHelper.mapOffset(offset);
      myDocument.insertString(actualOffset, result);
      // Records an insertion as a zero-length span growing to the string's length.
      myPostProcessorHelper.updateResultRange(0, result.length());
    }

    private void deleteNode(final ASTNode node) {
      TextRange range = node.getTextRange();
      // Deletion is a replacement with the empty string, so it goes through the same offset
      // mapping.
      replaceRange(range.getStartOffset(), range.getEndOffset(), "");
    }

    private void replaceRange(int start, int end, String result) {
      final int mappedStart = myPostProcessorHelper.mapOffset(start);
      final int mappedEnd = myPostProcessorHelper.mapOffset(end);
      myDocument.replaceString(mappedStart, mappedEnd, result);
      // Both ends are mapped first, and the length change from the mapped span to the new text is
      // recorded for later mappings and the result range.
      myPostProcessorHelper.updateResultRange(mappedEnd - mappedStart, result.length());
    }

    private boolean containedInRange(@NotNull final PsiElement element) {
      // Elements lying only partly inside the original range are not edited.
      return myOriginalRange.contains(element.getTextRange());
    }
  }

  /**
   * Tokens that can continue the previous expression when a statement starts with them: brackets,
   * parentheses, plus, minus, division, regular expression literals and backquotes.
   */
  private static final TokenSet possiblyAmbiguousTokens = TokenSet.create(LBRACKET, LPAR, PLUS, MINUS, DIV, REGEXP_LITERAL, BACKQUOTE);
}
