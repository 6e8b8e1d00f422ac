// Stand-in for the host platform: only what the parts call.
package com.intellij.lexer;

public class LexerUtil {
  public static String getTokenText(Lexer lexer) {
    return lexer.getBufferSequence().subSequence(lexer.getTokenStart(), lexer.getTokenEnd()).toString();
  }
}
