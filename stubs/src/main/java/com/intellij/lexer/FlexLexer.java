// Stand-in for the host platform: only what the parts call.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

public interface FlexLexer {
  default void yybegin(int state) {
  }

  default int yystate() {
    return 0;
  }

  default int getTokenStart() {
    return 0;
  }

  default int getTokenEnd() {
    return 0;
  }

  IElementType advance() throws java.io.IOException;

  default void reset(CharSequence buf, int start, int end, int initialState) {
  }
}
