// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiLanguageInjectionHost;

/** Maps the text of a string literal with backslash escapes to its value and back. */
public class StringLiteralEscaper<T extends PsiLanguageInjectionHost> extends LiteralTextEscaper<T> {
  private int[] myOffsets;

  public StringLiteralEscaper(T host) {
    super(host);
  }

  @Override
  public boolean decode(TextRange rangeInsideHost, StringBuilder outChars) {
    String text = rangeInsideHost.substring(myHost.getText());
    myOffsets = new int[text.length() + 1];
    boolean ok = true;
    int i = 0;
    while (i < text.length()) {
      myOffsets[outChars.length()] = i;
      char c = text.charAt(i);
      if (c == '\\' && i + 1 < text.length()) {
        char e = text.charAt(i + 1);
        // Any other escaped character decodes as itself, where the host's escaper also reads octal
        // and unicode escapes and fails on unknown ones.
        outChars.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
        i += 2;
      }
      else {
        if (c == '\\') ok = false;
        outChars.append(c);
        i++;
      }
    }
    myOffsets[outChars.length()] = i;
    return ok;
  }

  @Override
  public int getOffsetInHost(int offsetInDecoded, TextRange rangeInsideHost) {
    if (myOffsets == null || offsetInDecoded >= myOffsets.length) return -1;
    return rangeInsideHost.getStartOffset() + myOffsets[offsetInDecoded];
  }

  @Override
  public boolean isOneLine() {
    return true;
  }
}
