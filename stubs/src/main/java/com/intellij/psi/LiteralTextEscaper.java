// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

/** Maps a literal's text to the value it stands for and back. */
public abstract class LiteralTextEscaper<T extends PsiLanguageInjectionHost> {
  protected final T myHost;

  protected LiteralTextEscaper(T host) {
    myHost = host;
  }

  public abstract boolean decode(TextRange rangeInsideHost, StringBuilder outChars);

  public abstract int getOffsetInHost(int offsetInDecoded, TextRange rangeInsideHost);

  public TextRange getRelevantTextRange() {
    return TextRange.from(0, myHost.getTextLength());
  }

  public abstract boolean isOneLine();

  /** An escaper of a host whose text is its value, one character for one. */
  public static <T extends PsiLanguageInjectionHost> LiteralTextEscaper<T> createSimple(T host) {
    return new LiteralTextEscaper<T>(host) {
      @Override
      public boolean decode(TextRange rangeInsideHost, StringBuilder outChars) {
        outChars.append(rangeInsideHost.substring(myHost.getText()));
        return true;
      }

      @Override
      public int getOffsetInHost(int offsetInDecoded, TextRange rangeInsideHost) {
        int offset = offsetInDecoded + rangeInsideHost.getStartOffset();
        return offset <= rangeInsideHost.getEndOffset() ? offset : -1;
      }

      @Override
      public boolean isOneLine() {
        return myHost.getText().indexOf('\n') < 0;
      }
    };
  }
}
