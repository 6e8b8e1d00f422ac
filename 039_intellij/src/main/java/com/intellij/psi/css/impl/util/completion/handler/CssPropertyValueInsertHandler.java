/*
 * Finishes inserting a completed CSS property value. It first rewrites a hex color term to the
 * code-style format. Next, using the caret offset and the rest of the current line, it either
 * inserts the declaration terminator or moves the caret past a terminator that is already there.
 * Last, for function values that end in empty parentheses or empty quotes, it puts the caret
 * inside them and opens parameter info. The local `offset` is shared between the terminator step
 * and the function step, so the second step sees any move the first step made.
 */
package com.intellij.psi.css.impl.util.completion.handler;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.css.util.CssPsiUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssPropertyValue;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssUri;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.descriptor.value.CssFunctionInvocationValue;
import com.intellij.psi.css.impl.util.CssColorUtil;
import com.intellij.psi.css.impl.util.table.CssCompletionContext;
import com.intellij.psi.css.impl.util.table.CssPropertyDescriptorImpl;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public class CssPropertyValueInsertHandler implements InsertHandler<LookupElement> {
  public static final InsertHandler<LookupElement> INSTANCE = new CssPropertyValueInsertHandler();

  @Override
  public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
    // The PSI element at the start of the inserted item anchors every lookup below: the color
    // term, the declaration, and whether we are inside a function or URL.
    final PsiElement element = context.getFile().findElementAt(context.getStartOffset());

    // Passing false lets the element itself count as the term, not only one of its ancestors.
    final CssTerm term = PsiTreeUtil.getParentOfType(element, CssTerm.class, false);
    if (term != null && term.getTermType() == CssTermTypes.COLOR) {
      completeCssColor(term, context.getFile(), context.getDocument());
    }
    
    final Editor editor = context.getEditor();
    int offset = editor.getCaretModel().getOffset();
    final Document doc = editor.getDocument();

    final CssDeclaration declaration = PsiTreeUtil.getParentOfType(element, CssDeclaration.class);
    // When the declaration has no single resolved descriptor, the first of its candidate
    // descriptors is used instead.
    CssPropertyDescriptor descriptor = declaration != null? declaration.getDescriptor():null;
    if (declaration != null && descriptor == null) {
      descriptor = ContainerUtil.getFirstItem(declaration.getDescriptors());
    }
    if (descriptor != null) {
      final CssCompletionContext context1 = CssPropertyDescriptorImpl.buildFullContext(declaration);
      final String terminator = CssPsiUtil.getDeclarationsTerminatorFromContext(element);
      String textToFormat = null;
      final CssPropertyValue value = descriptor.getValue();

      // True only outside any function or url() and when the descriptor reports the value as
      // complete for the full context; only then is the caret moved past the terminator.
      final boolean stopTerminate = PsiTreeUtil.getParentOfType(element, CssFunction.class) == null &&
                                    PsiTreeUtil.getParentOfType(element, CssUri.class) == null &&
                                    context1 != null && value != null && value.isCompleted(context1);

      String afterText = null;
      // The trimmed text from the caret to the end of its line decides below whether a terminator
      // is already present.
      int endLine = doc.getLineEndOffset(doc.getLineNumber(offset));
      if (doc.getTextLength() >= offset) {
        afterText = doc.getText(TextRange.create(offset, endLine)).trim();
      }

      // Returning here also skips the function-parentheses step at the end of the method.
      if (StringUtil.startsWithChar(terminator,context.getCompletionChar())) {
        // completion char already inserted
        return;
      }

      // Nothing follows on the line, so the terminator is appended; for example, with terminator
      // ";" after "color: red", this yields "color: red;".
      if (StringUtil.isEmpty(afterText)) {
        textToFormat = terminator;
      } else if (stopTerminate && terminator.equals(afterText)) {
        if (terminator.isEmpty()) {
          // With an empty terminator there is no character to look for, so offset jumps to the end
          // of the line.
          offset = endLine;
        } else {
          final CharSequence chars = doc.getCharsSequence();

          while (offset < endLine && chars.charAt(offset) != terminator.charAt(0)) {
            offset++;
          }
          // Steps past the terminator character itself, so the caret lands after it.
          offset++;
        }
        textToFormat = "";
      }

      // textToFormat stays null when there is other text after the caret, and then nothing is
      // inserted.
      if (offset <= doc.getTextLength() && textToFormat != null) {
        doc.insertString(offset, textToFormat);
        context.setTailOffset(offset);
        if (stopTerminate) {
          // Only a complete value moves the caret and tail past the terminator; otherwise the
          // caret stays before the inserted text.
          editor.getCaretModel().moveToOffset(offset + textToFormat.length());
          context.setTailOffset(offset + textToFormat.length());
        }
      }
    }
    if (item.getObject() instanceof CssFunctionInvocationValue) {
      // For a value ending in "()", the caret goes between the parentheses.
      if ("()".equals(doc.getText(TextRange.create(offset - 2, offset)))) {
        editor.getCaretModel().moveToOffset(offset - 1);
        AutoPopupController.getInstance(context.getProject()).autoPopupParameterInfo(editor, element);
      } else if ("(\"\")".equals(doc.getText(TextRange.create(offset - 4, offset)).replace('\'', '"'))) {
        editor.getCaretModel().moveToOffset(offset - 2);
        AutoPopupController.getInstance(context.getProject()).autoPopupParameterInfo(editor, element);
      }
    }
  }

  /**
   * Returns the length change caused by the rewrite (new length minus old), or 0 when the term
   * does not start with '#'.
   */
  private static int completeCssColor(@NotNull CssTerm cssTerm, @NotNull PsiFile file, @NotNull Document document) {
    final String text = cssTerm.getText();
    if (StringUtil.startsWithChar(text, '#')) {
      final String newText = CssColorUtil.formatHexColorAccordingToCodeStyle(text, file);
      final TextRange range = cssTerm.getTextRange();
      document.replaceString(range.getStartOffset(), range.getEndOffset(), newText);

      return newText.length() - text.length();
    }
    return 0;
  }
}
