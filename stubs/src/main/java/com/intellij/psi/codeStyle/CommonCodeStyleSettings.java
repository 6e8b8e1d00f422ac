// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

public class CommonCodeStyleSettings {

  public static final int DO_NOT_WRAP = 0;
  public static final int WRAP_AS_NEEDED = 1;
  public static final int WRAP_ALWAYS = 2;
  public static final int END_OF_LINE = 1;
  public static final int NEXT_LINE = 2;

  /**
   * Both comment-column flags start false in this stub; the host defaults them to true.
   */
  public boolean LINE_COMMENT_AT_FIRST_COLUMN;

  public boolean LINE_COMMENT_ADD_SPACE;

  public boolean BLOCK_COMMENT_AT_FIRST_COLUMN;

  /**
   * The keep-blank-lines counts start at zero here, where the host keeps two blank lines by
   * default.
   */
  public int KEEP_BLANK_LINES_IN_CODE;
  public boolean KEEP_FIRST_COLUMN_COMMENT = true;
  public boolean KEEP_LINE_BREAKS = true;

  public int RIGHT_MARGIN;

  public boolean WRAP_COMMENTS;

  public int METHOD_PARAMETERS_WRAP;

  public int METHOD_CALL_CHAIN_WRAP;

  public int BINARY_OPERATION_WRAP;

  public int TERNARY_OPERATION_WRAP;

  public int ARRAY_INITIALIZER_WRAP;

  public boolean METHOD_PARAMETERS_LPAREN_ON_NEXT_LINE;

  public boolean ARRAY_INITIALIZER_LBRACE_ON_NEXT_LINE;

  /**
   * This and the SPACE_AROUND flags below start false in this stub, while the host turns them on
   * by default.
   */
  public boolean SPACE_AFTER_COMMA;

  public boolean SPACE_BEFORE_COMMA;

  public boolean SPACE_AROUND_ADDITIVE_OPERATORS;

  public boolean SPACE_AROUND_ASSIGNMENT_OPERATORS;

  public boolean SPACE_AROUND_BITWISE_OPERATORS;

  public boolean SPACE_AROUND_EQUALITY_OPERATORS;

  public boolean SPACE_AROUND_LOGICAL_OPERATORS;

  public boolean SPACE_AROUND_MULTIPLICATIVE_OPERATORS;

  public boolean SPACE_AROUND_RELATIONAL_OPERATORS;

  public boolean SPACE_AROUND_SHIFT_OPERATORS;

  public boolean SPACE_BEFORE_CATCH_LBRACE;

  public boolean SPACE_BEFORE_CATCH_PARENTHESES;

  public boolean SPACE_BEFORE_DO_LBRACE;

  public boolean SPACE_BEFORE_ELSE_LBRACE;

  public boolean SPACE_BEFORE_FINALLY_LBRACE;

  public boolean SPACE_BEFORE_FOR_LBRACE;

  public boolean SPACE_BEFORE_FOR_PARENTHESES;

  public boolean SPACE_BEFORE_IF_LBRACE;

  public boolean SPACE_BEFORE_IF_PARENTHESES;

  public boolean SPACE_BEFORE_METHOD_CALL_PARENTHESES;

  public boolean SPACE_BEFORE_METHOD_LBRACE;

  public boolean SPACE_BEFORE_METHOD_PARENTHESES;

  public boolean SPACE_BEFORE_SWITCH_LBRACE;

  public boolean SPACE_BEFORE_SWITCH_PARENTHESES;

  public boolean SPACE_BEFORE_TRY_LBRACE;

  public boolean SPACE_BEFORE_WHILE_LBRACE;

  public boolean SPACE_BEFORE_WHILE_PARENTHESES;

  public int KEEP_BLANK_LINES_IN_DECLARATIONS;

  public int KEEP_BLANK_LINES_BEFORE_RBRACE;

  public int BLANK_LINES_AROUND_FIELD;

  public int BLANK_LINES_AROUND_FIELD_IN_INTERFACE;

  public int BLANK_LINES_AROUND_METHOD;

  public int BLANK_LINES_AROUND_METHOD_IN_INTERFACE;

  public int BLANK_LINES_BEFORE_IMPORTS;

  public int BLANK_LINES_AFTER_IMPORTS;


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

  private final IndentOptions myIndentOptions = new IndentOptions();
  CodeStyleSettings myRootSettings;

  /** The settings these are a language's part of (new ones where they were made alone). */
  public CodeStyleSettings getRootSettings() {
    if (myRootSettings == null) myRootSettings = new CodeStyleSettings();
    return myRootSettings;
  }

  public IndentOptions getIndentOptions() {
    return myIndentOptions;
  }

  public static class IndentOptions {
    public int INDENT_SIZE = 4;
    public int TAB_SIZE = 4;
    public int CONTINUATION_INDENT_SIZE = 8;
    public boolean USE_TAB_CHARACTER;
    public boolean SMART_TABS;
  }
}
