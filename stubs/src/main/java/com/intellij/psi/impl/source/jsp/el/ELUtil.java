// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.jsp.el;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

/** Finds the EL expressions in a text. */
public class ELUtil {
  /** The ranges, in the element's text, of the expressions between the start and end marks (the marks left out). */
  public static List<TextRange> getELTextRanges(PsiElement element, String start, String end) {
    List<TextRange> ranges = new ArrayList<>();
    String text = element.getText();
    int from = text.indexOf(start);
    while (from >= 0) {
      int close = text.indexOf(end, from + start.length());
      if (close < 0) break;
      ranges.add(new TextRange(from + start.length(), close));
      from = text.indexOf(start, close + end.length());
    }
    return ranges;
  }
}
