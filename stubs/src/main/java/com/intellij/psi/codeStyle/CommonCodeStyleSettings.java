// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

public class CommonCodeStyleSettings {

  public static final int DO_NOT_WRAP = 0;
  public static final int WRAP_AS_NEEDED = 1;
  public static final int WRAP_ALWAYS = 2;
  public static final int END_OF_LINE = 1;
  public static final int NEXT_LINE = 2;

  public boolean LINE_COMMENT_AT_FIRST_COLUMN;

  public boolean LINE_COMMENT_ADD_SPACE;

  public boolean BLOCK_COMMENT_AT_FIRST_COLUMN;

  public int KEEP_BLANK_LINES_IN_CODE;


  @WrapConstant
  public int CALL_PARAMETERS_WRAP;

  public boolean CALL_PARAMETERS_LPAREN_ON_NEXT_LINE;

  public boolean CALL_PARAMETERS_RPAREN_ON_NEXT_LINE;

  /** Marks an int field that holds a wrap setting. */
  @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
  public @interface WrapConstant {
  }

  /** Marks an int field that holds a brace placement setting. */
  @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
  public @interface BraceStyleConstant {
  }

  public static class IndentOptions {
    public int INDENT_SIZE = 4;
    public int TAB_SIZE = 4;
    public boolean USE_TAB_CHARACTER;
  }
}
