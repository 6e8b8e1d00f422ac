package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlTokens;

/**
 * The rules of Exasol's parser that its grammar leaves to code: EXAplus arguments (the rest of a command, words of
 * characters with no space between), floats, positional references and the check for an enclosing rule.
 */
public class ExaGeneratedParserUtil extends SqlGeneratedParserUtil {

  /** Takes every token up to the statement's end ({@code ;} or the end of the text); always true. */
  public static boolean consumeAll(PsiBuilder b, int l) {
    while (!b.eof() && b.getTokenType() != SqlTokens.SQL_SEMICOLON) b.advanceLexer();
    return true;
  }

  /**
   * Takes one word: the tokens with no white space between them while the condition holds (an EXAplus file name or
   * argument such as {@code /tmp/a.sql}); false where the condition fails at once, unless {@code allowEmpty}.
   */
  public static boolean consumeNonWsUpTo(PsiBuilder b, int l, Parser condition, boolean allowEmpty) {
    int end = -1;
    while (!b.eof() && (end == -1 || b.getCurrentOffset() == end) && condition.parse(b, l)) {
      end = b.getCurrentOffset() + b.getTokenText().length();
      b.advanceLexer();
    }
    return end != -1 || allowEmpty;
  }

  /** A number with a fraction or an exponent. */
  public static boolean parseFloat(PsiBuilder b, int l) {
    return b.getTokenType() == SqlTokens.SQL_FLOAT_TOKEN && parseNumber(b, l);
  }

  /** A GROUP BY or ORDER BY item: a value. */
  public static boolean remapToPositionalRef(PsiBuilder b, int l, Parser value) {
    return value.parse(b, l);
  }

  /** Whether a rule that makes a node of the type is open within the given number of rules up from here. */
  public static boolean hasFrameUpward(PsiBuilder b, int l, int depth, IElementType type) {
    Frame frame = ErrorState.get(b).currentFrame;
    for (int i = 0; frame != null && i <= depth; frame = frame.parentFrame, i++) {
      if (frame.elementType == type) return true;
    }
    return false;
  }
}
