/*
 * Maps Go string literals to their editable content range and rewrites that content.
 * handleContentChange splices new text into the literal and returns the updated literal.
 * getRangeInElement first tries, when the literal sits in an injection host, to decode the host
 * text, strip quotes from the decoded value and map that range back through the host's escaper.
 * Otherwise it strips quotes from the raw text. The static helpers all rely on isQuote, which
 * accepts a double quote, a single quote and a backtick.
 */
package com.selradex.psi.impl.manipulator;

import com.selradex.GoStringUtil;
import com.selradex.psi.GoStringLiteral;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoStringManipulator extends AbstractElementManipulator<GoStringLiteral> {
  @Override
  public GoStringLiteral handleContentChange(@NotNull GoStringLiteral literal, @NotNull TextRange range, String newContent) 
    throws IncorrectOperationException {
    // An invalid literal, or a range reaching outside 0 to the text length, leaves the literal
    // untouched and returns it as is.
    if (!literal.isValid() || !TextRange.from(0, literal.getTextLength()).contains(range)){
      return literal;
    }
    // Non-empty content is escaped only when the escaper reports a one-line literal.
    if (newContent.length() > 0) {
      if (literal.createLiteralTextEscaper().isOneLine()) {
        newContent = GoStringUtil.escapeString(newContent);
      }
    }
    // The range is spliced into the full text, quotes included; for example, text "ab" with range
    // 1 to 3 and content x becomes "x".
    return literal.updateText(range.replace(literal.getText(), newContent));
  }

  @NotNull
  @Override
  public TextRange getRangeInElement(@NotNull GoStringLiteral element) {
    InjectedLanguageManager manager = InjectedLanguageManager.getInstance(element.getProject());
    PsiLanguageInjectionHost host = manager.getInjectionHost(element);
    if (host != null) {
      LiteralTextEscaper<? extends PsiLanguageInjectionHost> escaper = host.createLiteralTextEscaper();
      // The element's range is made relative to the host's start, since the escaper works in
      // host-relative offsets.
      TextRange elementRange = manager.injectedToHost(element, element.getTextRange()).shiftLeft(host.getTextRange().getStartOffset());
      StringBuilder buffer = new StringBuilder();
      if (escaper.decode(elementRange, buffer)) {
        TextRange bufferRange = unquotedRange(buffer.toString());
        int startOffset = escaper.getOffsetInHost(bufferRange.getStartOffset(), elementRange);
        int endOffset = escaper.getOffsetInHost(bufferRange.getEndOffset(), elementRange);
        // An offset of -1 means the decoded position could not be mapped back, so the raw-text
        // range below is used instead.
        if (startOffset != -1 && endOffset != -1) {
          // Shifting left by the element's start turns host-relative offsets into offsets within
          // the element.
          return TextRange.create(startOffset, endOffset).shiftLeft(elementRange.getStartOffset());
        }
      }
    }

    String text = element.getText();
    return unquotedRange(text);
  }

  @NotNull
  public static TextRange unquotedRange(@Nullable String s) {
    // Null or empty input gives an empty range.
    if (StringUtil.isEmpty(s)) {
      return TextRange.EMPTY_RANGE;
    }

    char c = s.charAt(0);
    // For example, "abc" in double quotes gives 1 to 4, and a lone double quote gives 1 to 1, an
    // empty range.
    int start = isQuote(c) ? 1 : 0;
    int end = s.length();

    if (s.length() > 1){
      char ec = s.charAt(s.length() - 1);
      // A closing quote is dropped only if it matches the opening one, so text that opens with a
      // double quote and ends with a single quote keeps that final character.
      if (isQuote(c) && ec == c) end = s.length() - 1;
      // Text with no opening quote still loses a trailing quote; abc followed by a double quote
      // gives 0 to 3.
      if (!isQuote(c) && isQuote(ec)) end = s.length() - 1;
    }

    return TextRange.create(start, end);
  }

  @NotNull
  public static String unquote(@Nullable String s) {
    // Null input yields an empty string instead of failing.
    return s != null ? unquotedRange(s).substring(s) : "";
  }

  public static boolean isQuotedImportString(@NotNull String s) {
    // The text must be at least two characters long and open and close with the same quote
    // character, so a lone quote or mixed quotes give false.
    return s.length() > 1 && isQuote(s.charAt(0)) && s.charAt(0) == s.charAt(s.length() - 1);
  }

  private static boolean isQuote(char c) {
    return (c == '"' || c == '\'' || c == '`');
  }
}
