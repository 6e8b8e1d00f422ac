// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/** Pairing of generic angle brackets by the editor's tokens; a scan stops at a token of the invalid set. */
public class TypedHandlerUtil {
  /** The token before the offset is a capitalized identifier, or (where allowed) a dot. */
  public static boolean isAfterClassLikeIdentifierOrDot(int offset, Editor editor, IElementType dot, IElementType identifier, boolean allowAfterDot) {
    if (offset <= 0) return false;
    HighlighterIterator iterator = ((EditorEx)editor).getHighlighter().createIterator(offset - 1);
    if (iterator.atEnd()) return false;
    if (iterator.getTokenType() == dot) return allowAfterDot;
    if (iterator.getTokenType() != identifier) return false;
    return Character.isUpperCase(editor.getDocument().getCharsSequence().charAt(iterator.getStart()));
  }

  /** Right after a typed '<': inserts the closing '>' after the caret unless one after it closes the '<' already. */
  public static void handleAfterGenericLT(Editor editor, IElementType lt, IElementType gt, TokenSet invalidInsideReference) {
    int offset = editor.getCaretModel().getOffset();
    HighlighterIterator iterator = ((EditorEx)editor).getHighlighter().createIterator(offset);
    int balance = 1;
    for (; !iterator.atEnd() && !invalidInsideReference.contains(iterator.getTokenType()); iterator.advance()) {
      if (iterator.getStart() < offset) continue;
      if (iterator.getTokenType() == lt) balance++;
      else if (iterator.getTokenType() == gt && --balance == 0) return;
    }
    editor.getDocument().insertString(offset, ">");
  }

  /** A '>' typed before a '>' that closes an open '<' steps over it (true). */
  public static boolean handleGenericGT(Editor editor, IElementType lt, IElementType gt, TokenSet invalidInsideReference) {
    int offset = editor.getCaretModel().getOffset();
    HighlighterIterator iterator = ((EditorEx)editor).getHighlighter().createIterator(offset);
    if (iterator.atEnd() || iterator.getTokenType() != gt || iterator.getStart() != offset) return false;
    int balance = 0;
    for (iterator.retreat(); !iterator.atEnd() && !invalidInsideReference.contains(iterator.getTokenType()); iterator.retreat()) {
      if (iterator.getTokenType() == gt) balance++;
      else if (iterator.getTokenType() == lt && --balance < 0) {
        editor.getCaretModel().moveToOffset(offset + 1);
        return true;
      }
    }
    return false;
  }
}
