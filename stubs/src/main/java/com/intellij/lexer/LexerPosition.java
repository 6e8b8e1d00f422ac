// Stand-in for the host platform: only what the parts call.
package com.intellij.lexer;

public interface LexerPosition {
  int getOffset();

  default int getState() {
    return 0;
  }
}
