/*
 * Reacts to keystrokes in JavaScript editors. It decides when typing opens completion or
 * parameter-info popups, pairs '<' with '>' for generic type arguments, steps over an existing
 * semicolon, re-indents after ',', ':' or '.', and turns '$' into a template interpolation.
 * checkAutoPopup, beforeCharTyped and charTyped first pass through updateEditorAndFile, which
 * returns null for non-JS files so the handler backs off. beforeCharTyped stores in
 * myJavaScriptLTTyped whether a '<' should be paired, and charTyped consumes and clears that flag
 * after insertion, so the two calls for one keystroke must come in that order. Most checks read
 * tokens from the editor highlighter rather than from the PSI tree.
 */
package com.intellij.lang.javascript.editing;

import com.intellij.application.options.CodeStyle;
import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.CodeInsightSettings;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.codeInsight.editorActions.TypedHandlerUtil;
import com.intellij.lang.Language;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportCall;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSDocElementType;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.editor.JSEditorOptions;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.StringEscapesTokenTypes;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.impl.source.html.HtmlFileImpl;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.text.CharArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.codeInsight.editorActions.TypedHandlerUtil.isAfterClassLikeIdentifierOrDot;
import static com.intellij.lang.javascript.JSDocTokenTypes.DOC_COMMENT_END;
import static com.intellij.lang.javascript.JSDocTokenTypes.DOC_GT;
import static com.intellij.lang.javascript.JSDocTokenTypes.DOC_LT;
import static com.intellij.lang.javascript.JSTokenTypes.DOT;
import static com.intellij.lang.javascript.JSTokenTypes.GT;
import static com.intellij.lang.javascript.JSTokenTypes.IDENTIFIER;
import static com.intellij.lang.javascript.JSTokenTypes.LBRACE;
import static com.intellij.lang.javascript.JSTokenTypes.LPAR;
import static com.intellij.lang.javascript.JSTokenTypes.LT;
import static com.intellij.lang.javascript.JSTokenTypes.RBRACE;
import static com.intellij.lang.javascript.JSTokenTypes.SEMICOLON;

public class JavaScriptTypedHandlerBase extends TypedHandlerDelegate {
  /**
   * Token sets passed to TypedHandlerUtil as the tokens that may not appear inside a generic
   * reference: ';', '{' and '}' for code, and only the comment end inside JSDoc.
   */
  public static class Holder {
    public static final TokenSet INVALID_INSIDE_REFERENCE = TokenSet.create(SEMICOLON, LBRACE, RBRACE);
    public static final TokenSet INVALID_INSIDE_JSDOC_GENERIC = TokenSet.create(DOC_COMMENT_END);
  }

  /**
   * Per-instance state carried from beforeCharTyped to charTyped for the same keystroke; it is
   * recomputed for every typed character, so any other key resets it to false.
   */
  private boolean myJavaScriptLTTyped;

  @NotNull
  @Override
  public Result checkAutoPopup(final char charTyped, @NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    // Only '<', ' ', ',', '.', '/' and '#' can open a popup here; every other character is left to
    // other delegates.
    if (!charOfInterest(charTyped)) return Result.CONTINUE;

    EditorAndFile editorAndFile = updateEditorAndFile(project, editor, file);
    if (editorAndFile == null) return Result.CONTINUE;
    // The rebound editor and file are used from here on, so an override of updateEditorAndFile can
    // redirect the whole check.
    editor = editorAndFile.editor;
    file = editorAndFile.file;

    int offset = editor.getCaretModel().getOffset();
    // The cheap highlighter check runs before the document commit.
    if (isNotApplicableByLexer(charTyped, editor, offset)) return Result.CONTINUE;

    // Only files without a context are committed, which brings the PSI in line with the document
    // before findElementAt.
    if (file.getContext() == null) {
      PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
    }
    return checkAutoPopupByChar(charTyped, project, editor, file, offset);
  }

  @NotNull
  private static Result checkAutoPopupByChar(final char charTyped, @NotNull Project project, @NotNull Editor editor,
                                             @NotNull PsiFile file, final int offset) {
    final AutoPopupController autoPopupController = AutoPopupController.getInstance(project);
    // Decides by the typed character and the PSI at the caret. '/' in an import or require path
    // opens member lookup. ' ' or ',' inside an argument list opens parameter info, and any other
    // ',' stops with no popup. Comments, literals, conditionals and switch statements continue.
    // '<' only pops after '.', and everything left opens member lookup.
    PsiElement at = file.findElementAt(offset);
    if (charTyped == '/') {
      // findElementAt returns the string token, so its parent is the literal checked by
      // isImportOrRequireCall, e.g. typing '/' in import x from './lib'.
      if (at instanceof LeafPsiElement && ((LeafPsiElement)at).getElementType() == JSTokenTypes.STRING_LITERAL) {
        at = at.getParent();
        if (isImportOrRequireCall(at)) {
          autoPopupController.autoPopupMemberLookup(editor, null);
          return Result.STOP;
        }
      }
      return Result.CONTINUE;
    }
    else if (charTyped == ' ' || charTyped == ',') {
      if (at != null && at.getParent() instanceof JSArgumentList) {
        autoPopupController.autoPopupParameterInfo(editor, null);
        return Result.STOP;
      }
      else if (charTyped == ',') {
        // A ',' outside an argument list is consumed without opening any popup.
        return Result.STOP;
      }
    }

    if (at != null) {
      final PsiElement literal = PsiTreeUtil.getNonStrictParentOfType(at, PsiComment.class, JSLiteralExpression.class, JSConditionalExpression.class);
      if (literal != null || at.getParent() instanceof JSSwitchStatement) return Result.CONTINUE;

      // On whitespace, the check moves to the token before it, so "a ? b |" is still seen as
      // inside the conditional.
      if (at instanceof PsiWhiteSpace) at = PsiTreeUtil.prevLeaf(at);
      if (at == null || PsiTreeUtil.getNonStrictParentOfType(
        at, JSConditionalExpression.class) != null) {
        return Result.CONTINUE;
      }
    }

    if (charTyped == '<') {
      final Document document = editor.getDocument();
      // E.g. "a <" continues with no popup, while "foo.<" falls through to member lookup; at
      // offset 0 the test is skipped and the popup opens.
      if (offset > 0 && offset <= document.getTextLength() && document.getCharsSequence().charAt(offset - 1) != '.') {
        return Result.CONTINUE;
      }
    }

    autoPopupController.autoPopupMemberLookup(editor, null);
    return Result.STOP;
  }

  private static boolean isImportOrRequireCall(@Nullable PsiElement at) {
    // Receives the literal (the parent of the string token). Dynamic import is matched through the
    // parent of the argument, while require is matched through the grandparent: literal, then
    // argument list, then call, as in require('./a/').
    if (at == null) return false;

    if (at instanceof ES6FromClause || at instanceof ES6ImportDeclaration || at.getParent() instanceof ES6ImportCall) {
      return true;
    }

    if (!(at instanceof JSLiteralExpression)) return false;
    PsiElement parent = at.getParent();
    if (parent == null) return false;
    parent = parent.getParent();

    return parent instanceof JSCallExpression && ((JSCallExpression)parent).isRequireCall();
  }

  private static boolean isNotApplicableByLexer(char charTyped, Editor editor, int offset) {
    // A space only opens a popup after "new", ':' or ','. E.g. "x = new |" passes, while "a b|" is
    // rejected. The check is skipped when the offset is 3 or less.
    if (charTyped == ' ') {
      Document document = editor.getDocument();
      CharSequence charSequence = document.getCharsSequence();
      if (offset > 3 &&
          offset <= document.getTextLength() &&
          (charSequence.charAt(offset - 1) != 'w' || charSequence.charAt(offset - 2) != 'e' || charSequence.charAt(offset - 3) != 'n') &&
          charSequence.charAt(offset - 1) != ':' && charSequence.charAt(offset - 1) != ',') {
        return true;
      }
    }
    if (offset == 0) return true;
    // Looks at the token just before the caret; the offset 0 case returns earlier because offset -
    // 1 would be negative.
    HighlighterIterator iterator = createHighlighterIterator(editor, offset - 1);
    IElementType tokenType = iterator.getTokenType();
    if (JSTokenTypes.COMMENTS.contains(tokenType) ||
        tokenType instanceof JSDocElementType ||
        StringEscapesTokenTypes.STRING_LITERAL_ESCAPES.contains(tokenType) ||
        (JSTokenTypes.STRING_LITERALS.contains(tokenType) && charTyped != '/')
      ) {
      return true;
    }
    return false;
  }

  private static boolean charOfInterest(final char charTyped) {
    return charTyped == '<' ||
           charTyped == ' ' ||
           charTyped == ',' ||
           charTyped == '.' ||
           charTyped == '/' ||
           charTyped == '#';
  }

  @NotNull
  @Override
  public Result beforeCharTyped(final char c,
                                @NotNull final Project project,
                                @NotNull final Editor editor,
                                @NotNull final PsiFile file,
                                @NotNull final FileType fileType) {
    final EditorAndFile editorAndFile = updateEditorAndFile(project, editor, file);
    if (editorAndFile == null) return Result.CONTINUE;
    final PsiFile file1 = editorAndFile.file;
    final Editor editor1 = editorAndFile.editor;

    DialectOptionHolder holder;
    // Pairs '<' only outside HTML files, with bracket auto-pairing on, in a dialect with generics,
    // and where shouldMatchGenericBraces accepts the caret position.
    myJavaScriptLTTyped = '<' == c &&
                          !(file1 instanceof HtmlFileImpl) &&
                          CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET &&
                          (holder = DialectDetector.dialectOfElement(file1)) != null && holder.hasFeature(JSLanguageFeature.GENERICS) &&
                          shouldMatchGenericBraces(editor1, false);

    DialectOptionHolder holder1;
    // Under the same conditions, when handleGenericGT reports the '>' handled, STOP skips the
    // default insertion.
    if ('>' == c &&
        !(file1 instanceof HtmlFileImpl) &&
        CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET &&
        (holder1 = DialectDetector.dialectOfElement(file1)) != null && holder1.hasFeature(JSLanguageFeature.GENERICS) &&
        TypedHandlerUtil.handleGenericGT(editor1, LT, GT, Holder.INVALID_INSIDE_REFERENCE)) {
      return Result.STOP;
    }

    if (c == '.') {
      final int offset = editor1.getCaretModel().getOffset();
      PsiElement at;
      // At the document end there is no element at the caret, so the element of the preceding
      // character is used.
      if (offset < editor1.getDocument().getTextLength()) {
        at = file1.findElementAt(offset);
      }
      else {
        at = offset > 0 ? file1.findElementAt(offset - 1) : null;
      }
      // '.' opens member lookup before insertion, but only when the parent is in a JavaScript-kind
      // language and the lexer does not place the caret in a comment or string.
      if (at != null && at.getParent().getLanguage().isKindOf(JavascriptLanguage.INSTANCE)) {
        if (!isNotApplicableByLexer(c, editor1, offset)) {
          AutoPopupController.getInstance(project).autoPopupMemberLookup(editor1, null);
        }
      }
    }

    if (c == ';' && handleSemicolon(editor1)) {
      return Result.STOP;
    }

    return super.beforeCharTyped(c, project, editor1, file1, fileType);
  }

  public static boolean shouldMatchGenericBraces(@NotNull final Editor editor, boolean isBackspace) {
    // True after a class-like identifier or a dot. Otherwise it is true only when the token before
    // the caret is an identifier directly followed by '(', e.g. "foo|(" becomes foo<>( on typing
    // '<'. For backspace the caret is stepped back one character and "foo<>(" must be found, e.g.
    // deleting at "foo<|>(".
    int offset = editor.getCaretModel().getOffset();
    if (isBackspace) offset--;

    if (isAfterClassLikeIdentifierOrDot(offset, editor, DOT, IDENTIFIER, false)) {
      return true;
    }

    HighlighterIterator iterator = ((EditorEx)editor).getHighlighter().createIterator(offset);

    if (iterator.atEnd()) return false;
    // createIterator returns the token containing the offset; the code retreats to the token that
    // ends at the caret unless the token already ends there or starts at 0.
    if (offset != iterator.getEnd() && iterator.getStart() > 0) {
      iterator.retreat();
    }

    IElementType tokenType = iterator.getTokenType();
    if (tokenType != IDENTIFIER) return false;

    iterator.advance();

    if (isBackspace) {
      if (iterator.atEnd() || iterator.getTokenType() != LT) return false;
      iterator.advance();
      if (iterator.atEnd() || iterator.getTokenType() != GT) return false;
      iterator.advance();
    }

    return !iterator.atEnd() && iterator.getTokenType() == LPAR;
  }

  private static boolean handleSemicolon(final Editor editor) {
    // Overtypes an existing semicolon, e.g. "foo()|;" typing ';' gives "foo();|". The highlighter
    // check makes sure the ';' is a real SEMICOLON token and not part of a string or comment.
    final int offset = editor.getCaretModel().getOffset();
    final CharSequence sequence = editor.getDocument().getCharsSequence();
    if (offset >= sequence.length()) {
      return false;
    }
    final char charAt = sequence.charAt(offset);
    if (charAt != ';') {
      return false;
    }
    final HighlighterIterator hi = ((EditorEx)editor).getHighlighter().createIterator(offset);
    if (!hi.atEnd() && hi.getTokenType() == SEMICOLON) {
      EditorModificationUtil.moveCaretRelatively(editor, 1);
      return true;
    }
    return false;
  }

  @NotNull
  @Override
  public Result charTyped(final char c, @NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    EditorAndFile editorAndFile = updateEditorAndFile(project, editor, file);
    if (editorAndFile == null) return Result.CONTINUE;

    file = editorAndFile.file;
    editor = editorAndFile.editor;
    if (myJavaScriptLTTyped) {
      // Cleared before use so a later keystroke never sees a stale true.
      myJavaScriptLTTyped = false;
      TypedHandlerUtil.handleAfterGenericLT(editor, LT, GT, Holder.INVALID_INSIDE_REFERENCE);
      return Result.STOP;
    }

    if (c == '<' && CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
      HighlighterIterator iterator =
        ((EditorEx)editor).getHighlighter().createIterator(editor.getCaretModel().getOffset());
      // The caret is already past the typed '<', so retreating lands on the token just inserted; a
      // DOC_LT there means JSDoc generic pairing.
      iterator.retreat();
      if (!iterator.atEnd()) {
        final IElementType tokenType = iterator.getTokenType();
        if (tokenType == DOC_LT) {
          TypedHandlerUtil.handleAfterGenericLT(editor, DOC_LT, DOC_GT, Holder.INVALID_INSIDE_JSDOC_GENERIC);
          return Result.STOP;
        }
      }
    }

    // The file may be JS while the caret sits in another language, and then the default handling
    // applies.
    if (!isJSDialectAtCaret(editor, file)) return super.charTyped(c, project, editor, file);
    // ',' and ':' always, and '.' only when chained-call indentation is enabled in the JS code
    // style.
    if (c == ',' || c == ':' || (c == '.' && isIndentChainedCalls(file))) {
      final int offset = editor.getCaretModel().getOffset();
      // Committed so the typed character is in the PSI; the element at offset - 1 is that
      // character.
      PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());

      final PsiElement at = file.findElementAt(offset - 1);
      PsiElement parent = at == null ? null : at.getParent();

      if (parent != null) {
        int indentPos = -1;
        final IElementType parentType = parent.getNode().getElementType();

        if (JSElementTypes.VAR_STATEMENTS.contains(parentType) ||
            (parentType == JSElementTypes.REFERENCE_EXPRESSION)
           ) {
          // The indent position is the character just before the typed token, so "\n    ." is
          // re-indented when only blanks precede the dot.
          indentPos = at.getTextOffset() - 1;
        }
        else if (JSExtendedLanguagesTokenSetProvider.CASE_CLAUSES.contains(parentType)) {
          // For case clauses the position is just before the clause start, so typing ':' after
          // "case 1" re-indents the case line.
          indentPos = parent.getTextOffset() - 1;
        }

        // Re-indents only when nothing but spaces and tabs lie between the line start and the
        // indent position.
        if (indentPos >= 0 && isAfterLineStart(indentPos, editor.getDocument())) {
          CodeStyleManager.getInstance(project).adjustLineIndent(file, indentPos);
          return Result.STOP;
        }
      }
    }
    else if (c == '$' && JSEditorOptions.getInstance().START_STRING_INTERPOLATION_ON_TYPING) {
      final int offset = editor.getCaretModel().getOffset();
      HighlighterIterator iterator = createHighlighterIterator(editor, offset - 1);
      final IElementType tokenType = iterator.getTokenType();
      // Inside a template string part, "{}" is inserted after the '$' and the caret is moved back
      // one place, giving `${|}`.
      if (tokenType == JSTokenTypes.STRING_TEMPLATE_PART) {
        EditorModificationUtil.insertStringAtCaret(editor, "{}");
        editor.getCaretModel().moveCaretRelatively(-1, 0, false, false, true);
        return Result.STOP;
      }
    }

    return super.charTyped(c, project, editor, file);
  }

  @NotNull
  @Override
  public Result beforeSelectionRemoved(char c, @NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    final int startOffset = editor.getSelectionModel().getSelectionStart();
    final int endOffset = editor.getSelectionModel().getSelectionEnd();
    // Typing '$' over a selection in a template string wraps it as an interpolation.
    if (c == '$' &&
        JSEditorOptions.getInstance().START_STRING_INTERPOLATION_ON_TYPING &&
        editor.getSelectionModel().hasSelection() &&
        isJSDialectAtOffset(file, endOffset)) {
      final boolean caretIsAtTheStart = editor.getCaretModel().getOffset() <= startOffset;
      HighlighterIterator iterator = createHighlighterIterator(editor, startOffset);
      // The selection must lie within one template part: the part at its start has to reach its
      // end.
      if (iterator.getTokenType() == JSTokenTypes.STRING_TEMPLATE_PART &&
          iterator.getEnd() >= endOffset) {
        final String insertedText = "${" + editor.getSelectionModel().getSelectedText() + "}";
        EditorModificationUtil.insertStringAtCaret(editor, insertedText);
        if (caretIsAtTheStart) {
          // If the caret was at the selection start, it is moved back by the inserted length. E.g.
          // selecting "name" inserts "${name}" (7 chars) and moves the caret back 7.
          editor.getCaretModel().moveCaretRelatively(-insertedText.length(), 0, false, false, true);
        }
        return Result.STOP;
      }
    }

    return super.beforeSelectionRemoved(c, project, editor, file);
  }

  @NotNull
  private static HighlighterIterator createHighlighterIterator(@NotNull final Editor editor, int offset) {
    return ((EditorEx)editor).getHighlighter().createIterator(offset);
  }

  private static boolean isJSDialectAtCaret(@NotNull final Editor editor, @NotNull final PsiFile file) {
    int offset = editor.getCaretModel().getOffset();
    return isJSDialectAtOffset(file, offset);
  }

  private static boolean isJSDialectAtOffset(@NotNull final PsiFile file, final int offset) {
    // At or past the end of the text, the preceding character is checked; an empty file yields
    // null and so false.
    PsiElement at;
    if (offset < file.getTextLength()) {
      at = file.findElementAt(offset);
    }
    else {
      at = offset > 0 ? file.findElementAt(offset - 1) : null;
    }
    if (at == null) return false;
    final Language language = PsiUtilCore.findLanguageFromElement(at);
    return language instanceof JSLanguageDialect;
  }

  private static boolean isIndentChainedCalls(@NotNull PsiFile file) {
    final JSCodeStyleSettings settings = CodeStyle.getCustomSettings(file, JSCodeStyleSettings.class);
    return settings.INDENT_CHAINED_CALLS;
  }

  private static boolean isAfterLineStart(final int indentPos, @NotNull final Document document) {
    // shiftBackward skips spaces and tabs backward from indentPos; the result is true when the
    // first other character is a line break.
    final int firstNonSpace = CharArrayUtil.shiftBackward(document.getCharsSequence(), indentPos, " \t");
    return document.getCharsSequence().charAt(firstNonSpace) == '\n';
  }

  @Nullable
  protected EditorAndFile updateEditorAndFile(final Project project, @Nullable final Editor editor, @Nullable final PsiFile file) {
    if (!(file instanceof JSFile) || editor == null) return null;
    return new EditorAndFile(editor, file);
  }

  /**
   * Editor and file pair whose fields the enclosing class reads directly.
   */
  protected static class EditorAndFile {

    @NotNull
    private final Editor editor;
    @NotNull
    private final PsiFile file;

    public EditorAndFile(@NotNull Editor editor, @NotNull PsiFile file) {
      this.editor = editor;
      this.file = file;
    }
  }
}
