/*
 * Maps between the text of a Go string literal and its decoded value. Raw literals are copied
 * unchanged with a fixed offset shift. Other literals are decoded by GoStringUtil, and the
 * per-character source offsets from the last decode are kept for offset lookups. decode must
 * therefore run before getOffsetInHost on a non-raw literal.
 */
package com.selradex.util;

import com.selradex.GoStringUtil;
import com.selradex.psi.GoStringLiteral;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.LiteralTextEscaper;

import org.jetbrains.annotations.NotNull;

public class GoStringLiteralEscaper extends LiteralTextEscaper<GoStringLiteral> {
  /**
   * Offsets written by the most recent decode of a non-raw literal; entry i is the offset, within
   * the decoded range, of decoded character i.
   */
  private int[] outSourceOffsets;

  public GoStringLiteralEscaper(@NotNull GoStringLiteral host) {
    super(host);
  }

  @NotNull
  @Override
  public TextRange getRelevantTextRange() {
    return ElementManipulators.getManipulator(myHost).getRangeInElement(myHost);
  }

  @Override
  public boolean decode(@NotNull TextRange rangeInsideHost, @NotNull StringBuilder outChars) {
    // For a raw literal the text is appended as is and reported as correctly decoded.
    TextRange.assertProperRange(rangeInsideHost);
    String subText = rangeInsideHost.substring(myHost.getText());
    if (myHost.getRawString() != null) {
      outChars.append(subText);
      return true;
    }

    GoStringUtil.GoDecodedString decodedString = GoStringUtil.decode(subText);
    outSourceOffsets = decodedString.offsets;
    outChars.append(decodedString.unescapedString);
    // Returns false when the literal's escapes did not decode correctly; the partly unescaped text
    // is still appended.
    return decodedString.correct;
  }

  @Override
  public int getOffsetInHost(int offsetInDecoded, @NotNull TextRange rangeInsideHost) {
    TextRange.assertProperRange(rangeInsideHost);
    if (myHost.getRawString() != null) {
      int offset = offsetInDecoded;
      offset += rangeInsideHost.getStartOffset();
      // For a raw literal with range [1,5), decoded offset 4 maps to 5, the end itself, which is
      // allowed; offset 5 would give 6 and returns -1.
      return offset > rangeInsideHost.getEndOffset() ? -1 : offset;
    }

    int result = offsetInDecoded < outSourceOffsets.length ? outSourceOffsets[offsetInDecoded] : -1;
    if (result == -1) return -1;
    // Clamps to the range length so an offset recorded past the range still lands on its end, then
    // shifts it into host coordinates.
    return Math.min(result, rangeInsideHost.getLength()) + rangeInsideHost.getStartOffset();
  }

  @Override
  public boolean isOneLine() {
    // True only when the host has a getString part.
    return myHost.getString() != null;
  }
}
