package com.intellij.sql.psi.impl;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.sql.psi.SqlStringLiteralExpression;

import org.jetbrains.annotations.NotNull;

/** Maps an SQL string literal's text to its value (a doubled quote is one) and offsets in the value back to the text. */
public class SqlStringLiteralEscaper extends LiteralTextEscaper<SqlStringLiteralExpression> {
  /** For each character of the value decoded last, its offset in the decoded range; one more for the end. */
  private int[] myOffsets;
  private int myLength;

  public SqlStringLiteralEscaper(@NotNull SqlStringLiteralExpression host) {
    super(host);
  }

  @Override
  public boolean decode(@NotNull TextRange rangeInsideHost, @NotNull StringBuilder outChars) {
    String text = rangeInsideHost.substring(myHost.getText());
    myOffsets = new int[text.length() + 1];
    int length = 0;
    for (int i = 0; i < text.length(); i++) {
      myOffsets[length++] = i;
      outChars.append(text.charAt(i));
      if (text.charAt(i) == '\'' && i + 1 < text.length() && text.charAt(i + 1) == '\'') i++;
    }
    myOffsets[length] = text.length();
    myLength = length;
    return true;
  }

  @Override
  public int getOffsetInHost(int offsetInDecoded, @NotNull TextRange rangeInsideHost) {
    if (myOffsets == null || offsetInDecoded < 0 || offsetInDecoded > myLength) return -1;
    return rangeInsideHost.getStartOffset() + myOffsets[offsetInDecoded];
  }

  @Override
  public @NotNull TextRange getRelevantTextRange() {
    return SqlStringLiteralManipulator.getValueRange(myHost.getText());
  }

  @Override
  public boolean isOneLine() {
    return false;
  }
}
