/*
 * Checks the form of a rune literal: the closing quote, a valid escape, and exactly one character
 * of content. Non-rune literals return at once. Escaped content is validated by
 * GoStringLiteralSpecChecker.checkEscapeSequence. Otherwise the content must be one char, or one
 * surrogate pair such as a character outside the basic plane written as two UTF-16 units.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoLiteral;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class GoRuneLiteralSpecChecker extends GoSpecCheckerBase<GoLiteral> {

  public GoRuneLiteralSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  protected void check(@NotNull GoLiteral literal) {
    PsiElement rune = literal.getChar();
    if (rune == null) return;

    String fullText = rune.getText();
    // A lone `'` both starts and ends with a quote, so it is tested explicitly. Returning here
    // avoids unquoting unterminated text.
    if (fullText.equals("'") || !StringUtil.endsWithChar(fullText, '\'')) {
      myHolder.newErrorAnnotation(literal, GoInspectionMessageWithI18n.message("go.error.annotator.closing.single.quote.expected")).create();
      return;
    }

    String text = StringUtil.unquoteString(fullText, '\'');

    if (StringUtil.startsWithChar(text, '\\')) {
      GoInspectionMessage problem = GoStringLiteralSpecChecker.checkEscapeSequence(text, true, true);
      if (problem != null) {
        myHolder.newErrorAnnotation(literal, problem).create();
      }
      return;
    }

    // `'a'` passes, `'ab'` gets the too-many error, and `''` unquotes to empty and gets the
    // empty-rune error.
    if (text.length() == 1 || (text.length() == 2 && Character.isSurrogatePair(text.charAt(0), text.charAt(1)))) {
      return;
    }

    GoInspectionMessage message = text.isEmpty()
                ? GoInspectionMessageWithI18n.message("go.error.annotator.empty.rune.literal")
                : GoInspectionMessageWithI18n.message("go.error.annotator.too.many.characters.in.rune.literal");
    myHolder.newErrorAnnotation(literal, message).create();
  }
}
