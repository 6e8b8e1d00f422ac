// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

public class CommonCodeStyleSettings {

  public boolean LINE_COMMENT_AT_FIRST_COLUMN;

  public boolean BLOCK_COMMENT_AT_FIRST_COLUMN;

  public int KEEP_BLANK_LINES_IN_CODE;


  public static class IndentOptions {
  }
}
