// Stand-in for the host platform: only what the parts call.
package com.intellij.json.psi.impl;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiLanguageInjectionHost;

/** Reads a string literal's escapes (a regular expression's text as it is), keeping where each read character came from. */
public abstract class JSStringLiteralEscaper<T extends PsiLanguageInjectionHost> extends LiteralTextEscaper<T> {
  private int[] myOffsets;

  protected JSStringLiteralEscaper(T host) {
    super(host);
  }

  protected abstract boolean isRegExpLiteral();

  @Override
  public boolean decode(TextRange rangeInsideHost, StringBuilder outChars) {
    String text = rangeInsideHost.substring(myHost.getText());
    int[] offsets = new int[text.length() + 1];
    int start = outChars.length();
    boolean ok = true;
    int i = 0;
    while (i < text.length()) {
      offsets[outChars.length() - start] = i;
      char c = text.charAt(i);
      if (c != '\\' || isRegExpLiteral() || i + 1 >= text.length()) {
        outChars.append(c);
        i++;
        continue;
      }
      char next = text.charAt(i + 1);
      int consumed = 2;
      switch (next) {
        case 'n' -> outChars.append('\n');
        case 't' -> outChars.append('\t');
        case 'r' -> outChars.append('\r');
        case 'b' -> outChars.append('\b');
        case 'f' -> outChars.append('\f');
        case 'v' -> outChars.append('\u000B');
        case '0' -> outChars.append('\0');
        case '\n' -> consumed = 2;
        case 'x', 'u' -> {
          int length = next == 'x' ? 2 : 4;
          int from = i + 2;
          int to = from + length;
          if (next == 'u' && from < text.length() && text.charAt(from) == '{') {
            int close = text.indexOf('}', from);
            from = from + 1;
            to = close;
          }
          if (to < 0 || to > text.length() || to <= from) {
            ok = false;
            outChars.append(next);
            break;
          }
          try {
            outChars.appendCodePoint(Integer.parseInt(text.substring(from, to), 16));
            consumed = to - i + (to < text.length() && text.charAt(to) == '}' ? 1 : 0);
          }
          catch (IllegalArgumentException e) {
            ok = false;
            outChars.append(next);
          }
        }
        default -> outChars.append(next);
      }
      i += consumed;
    }
    offsets[outChars.length() - start] = text.length();
    myOffsets = offsets;
    return ok;
  }

  @Override
  public int getOffsetInHost(int offsetInDecoded, TextRange rangeInsideHost) {
    if (myOffsets == null || offsetInDecoded < 0 || offsetInDecoded >= myOffsets.length) return -1;
    int offset = myOffsets[offsetInDecoded] + rangeInsideHost.getStartOffset();
    return Math.min(offset, rangeInsideHost.getEndOffset());
  }
}
