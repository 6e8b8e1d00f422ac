// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.actionSystem;

import com.intellij.codeInsight.editorActions.QuoteHandler;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

/**
 * Typing a character: the registered typed handlers are asked before (one may take the key), a quote before the closing
 * quote of a literal (by the language's registered quote handler) steps over it, else the character goes in at the
 * caret, an opening quote of a literal left open gets its closing quote, and the handlers are told after.
 */
public class TypedAction {
  public void actionPerformed(Editor editor, char charTyped, com.intellij.openapi.actionSystem.DataContext dataContext) {
    Project project = editor.getProject();
    PsiFile file = project == null ? null : PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
    if (file != null) {
      for (TypedHandlerDelegate delegate : TypedHandlerDelegate.EP_NAME.getExtensionList()) {
        if (delegate.beforeCharTyped(charTyped, project, editor, file, file.getFileType()) == TypedHandlerDelegate.Result.STOP) return;
      }
    }
    QuoteHandler quotes = file == null || !(editor instanceof EditorEx) || "\"'`".indexOf(charTyped) < 0 ? null :
      new com.intellij.lang.LanguageExtension<QuoteHandler>("com.intellij.lang.quoteHandler").forLanguage(file.getLanguage());
    int offset = editor.getCaretModel().getOffset();
    CharSequence text = editor.getDocument().getCharsSequence();
    if (quotes != null && offset < text.length() && text.charAt(offset) == charTyped &&
        quotes.isClosingQuote(((EditorEx)editor).getHighlighter().createIterator(offset), offset)) {
      editor.getCaretModel().moveToOffset(offset + 1);
      return;
    }
    EditorModificationUtil.insertStringAtCaret(editor, String.valueOf(charTyped));
    if (quotes != null) {
      HighlighterIterator iterator = ((EditorEx)editor).getHighlighter().createIterator(offset);
      if (quotes.isOpeningQuote(iterator, offset) && quotes.hasNonClosedLiteral(editor, iterator, offset)) {
        editor.getDocument().insertString(offset + 1, String.valueOf(charTyped));
      }
    }
    if (file != null) {
      PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
      for (TypedHandlerDelegate delegate : TypedHandlerDelegate.EP_NAME.getExtensionList()) {
        if (delegate.charTyped(charTyped, project, editor, file) == TypedHandlerDelegate.Result.STOP) return;
      }
    }
  }
}
