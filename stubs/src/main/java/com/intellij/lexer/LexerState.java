// Stand-in for the host platform: only what the parts call.
package com.intellij.lexer;

public interface LexerState {
  short intern();
}
