package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.highlighting.GoStringLiteralLexer;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.psi.GoStringLiteral;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.inspections.core.GoInspectionMessageWithI18n.message;
import static com.intellij.psi.StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN;
import static com.intellij.psi.StringEscapesTokenTypes.INVALID_UNICODE_ESCAPE_TOKEN;
import static com.intellij.psi.StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN;

/**
 * Reports spec errors in interpreted (double-quoted) Go string literals; raw strings are skipped.
 */
public class GoStringLiteralSpecChecker extends GoSpecCheckerBase<GoStringLiteral> {
  public GoStringLiteralSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  protected void check(@NotNull GoStringLiteral literal) {
    if (literal.getRawString() != null) return;
    int length = literal.getTextLength();
    // An unterminated literal shows up as a lone quote, a last char other than '"', or the three
    // chars "\" whose closing quote is escaped; all are reported as a newline in the string.
    if (length == 1 || getChars(literal).charAt(length - 1) != '\"' || length == 3 && literal.textMatches("\"\\\"")) {
      myHolder.newErrorAnnotation(literal, message("go.error.annotator.new.line.in.string")).create();
      return;
    }
    // Without a backslash there are no escape tokens, so the lexer pass is skipped.
    if (!literal.textContains('\\')) return;

    List<Pair<TextRange, GoInspectionMessage>> problems = findProblems(new GoStringLiteralLexerAdapter(literal));
    for (Pair<TextRange, GoInspectionMessage> problem : problems) {
      createErrorAnnotation(literal, problem.getFirst(), problem.getSecond());
    }
  }

  @NotNull
  public static List<Pair<TextRange, GoInspectionMessage>> findProblems(@NotNull GoStringLiteralLexer lexer) {
    List<Pair<TextRange, GoInspectionMessage>> problems = new ArrayList<>();
    IElementType tokenType;
    while ((tokenType = lexer.getTokenType()) != null) {
      if (tokenType == INVALID_UNICODE_ESCAPE_TOKEN) {
        problems.add(Pair.create(lexer.getTokenRange(), invalidEscapeSequenceMessage(lexer.getTokenText())));
      }
      else if (tokenType == INVALID_CHARACTER_ESCAPE_TOKEN) {
        String tokenText = lexer.getTokenText();
        // A backslash followed only by decimal digits, such as \8 or \09, is reported as a bad
        // octal escape rather than a generic invalid one.
        if (tokenText.startsWith("\\") && containsDigitsOnly(tokenText.substring(1))) {
          problems.add(Pair.create(lexer.getTokenRange(), message("go.error.annotator.bad.octal.escape")));
        }
        else {
          problems.add(Pair.create(lexer.getTokenRange(), message("go.error.annotator.invalid.escape.sequence")));
        }
      }
      else if (tokenType == VALID_STRING_ESCAPE_TOKEN) {
        // The lexer has already checked the syntax, so only semantic checks run here (fullCheck
        // false, string context).
        GoInspectionMessage problem = checkEscapeSequence(lexer.getTokenText(), false, false);
        if (problem != null) {
          problems.add(Pair.create(lexer.getTokenRange(), problem));
        }
      }
      lexer.advance();
      ProgressManager.checkCanceled();
    }
    return problems;
  }

  @NotNull
  private static CharSequence getChars(@NotNull GoStringLiteral literal) {
    // Falls back to an empty sequence when the string element is missing or not a leaf.
    return Optional.of(literal)
      .map(GoStringLiteral::getString)
      .map(s -> ObjectUtils.tryCast(s, LeafPsiElement.class))
      .map(LeafElement::getChars)
      .orElse("");
  }

  @NotNull
  private static GoInspectionMessage invalidEscapeSequenceMessage(@NotNull String tokenText) {
    if (tokenText.startsWith("\\x")) {
      return message("go.error.annotator.invalid.hex.escape.sequence.syntax");
    }
    if (tokenText.startsWith("\\u")) {
      return message("go.error.annotator.invalid.unicode.escape.sequence.syntax");
    }
    if (tokenText.startsWith("\\U")) {
      return message("go.error.annotator.invalid.long.unicode.escape.sequence.syntax");
    }
    return message("go.error.annotator.invalid.escape.sequence");
  }

  @Nullable
  public static GoInspectionMessage checkEscapeSequence(@NotNull String text, boolean fullCheck, boolean isRune) {
    assert text.startsWith("\\");
    // "\\x" + 2 digits
    if (fullCheck && text.startsWith("\\x")) {
      return text.length() == 4 && containsHexDigitsOnly(text.substring(2))
             ? null
             : message("go.error.annotator.invalid.hex.escape.sequence.syntax");
    }
    // "\\u" + 4 digits
    if (text.startsWith("\\u")) {
      String codePoint = text.substring(2);
      if (fullCheck && (codePoint.length() != 4 || !containsHexDigitsOnly(codePoint))) {
        return message("go.error.annotator.invalid.unicode.escape.sequence.syntax");
      }
      // Without fullCheck the caller must guarantee exactly four digits, or this assertion fails.
      assert codePoint.length() == 4;
      if (isSurrogateCodePoint(codePoint)) {
        return message("go.error.annotator.invalid.unicode.code.point");
      }
    }
    // "\\U" + 8 digits;  \UFFFFFFFF is an invalid argument for Unicode code point
    else if (text.startsWith("\\U")) {
      String codePoint = text.substring(2);
      if (fullCheck && (codePoint.length() != 8 || !containsHexDigitsOnly(codePoint))) {
        return message("go.error.annotator.invalid.long.unicode.escape.sequence.syntax");
      }
      assert codePoint.length() == 8;
      // Only 0000D800..0000DFFF can be surrogates, so the check looks at the low four digits.
      if (codePoint.startsWith("0000") && isSurrogateCodePoint(codePoint.substring(4))) {
        return message("go.error.annotator.invalid.unicode.code.point");
      }
      else if (!codePoint.startsWith("000") && Long.parseLong(codePoint, 16) > 0x10FFFF) {
        return message("go.error.annotator.invalid.unicode.code.point");
      }
    }
    // octal literal
    else if (text.length() > 1 && StringUtil.isDecimalDigit(text.charAt(1))) {
      char firstDigit = text.charAt(1);
      // Valid octal escapes have exactly three digits with the first 0-3, e.g. \377 = 255 is
      // accepted and \400 = 256 is rejected.
      if (text.length() == 4 && '0' <= firstDigit && firstDigit <= '3' && containsOctalDigitsOnly(text.substring(2))) {
        return null;
      }
      else {
        return message("go.error.annotator.bad.octal.escape");
      }
    }
    else if (fullCheck) {
      return !isValidSingleCharEscape(text, isRune) ? message("go.error.annotator.invalid.escape.sequence") : null;
    }
    else {
      // Without fullCheck, only the quote that belongs to the other literal kind is rejected: \"
      // in a rune, \' in a string.
      return text.equals(isRune ? "\\\"" : "\\'") ? message("go.error.annotator.invalid.escape.sequence") : null;
    }
    return null;
  }

  private static boolean isSurrogateCodePoint(@NotNull String codePoint) {
    // Matches D800..DFFF in either letter case, e.g. "d83D" is a surrogate and "D7FF" is not.
    assert codePoint.length() == 4;
    char c0 = codePoint.charAt(0);
    char c1 = codePoint.charAt(1);
    return (c0 == 'd' || c0 == 'D') && (c1 == '8' || c1 == '9' || 'a' <= c1 && c1 <= 'f' || 'A' <= c1 && c1 <= 'F');
  }

  private static boolean containsHexDigitsOnly(@NotNull String s) {
    for (int i = 0; i < s.length(); i++) {
      if (!StringUtil.isHexDigit(s.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  private static boolean containsDigitsOnly(@NotNull String s) {
    for (int i = 0; i < s.length(); i++) {
      if (!StringUtil.isDecimalDigit(s.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  private static boolean containsOctalDigitsOnly(@NotNull String s) {
    for (int i = 0; i < s.length(); i++) {
      if (!StringUtil.isOctalDigit(s.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  // \a, \b, \f, \n, \r, \t, \v, \\ and the quote of the literal (\' in runes, \" in strings)
  private static boolean isValidSingleCharEscape(@NotNull String text, boolean isRune) {
    assert text.startsWith("\\");
    if (text.length() != 2) {
      return false;
    }
    char c = text.charAt(1);
    return c == 'a' || c == 'b' || c == 'f' || c == 'n' || c == 'r' || c == 't' || c == 'v' || c == '\\' || (isRune ? c == '\'' : c == '\"');
  }

  private void createErrorAnnotation(@NotNull GoStringLiteral literal, @NotNull TextRange range, @NotNull GoInspectionMessage message) {
    // Problem ranges are relative to the literal, so they are shifted by its offset in the file.
    myHolder.newErrorAnnotation(range.shiftRight(literal.getTextOffset()), message).create();
  }
}
