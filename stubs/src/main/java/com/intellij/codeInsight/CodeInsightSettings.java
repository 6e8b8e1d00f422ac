// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

public class CodeInsightSettings {
  public static final int NO_REFORMAT = 1;
  public static final int INDENT_BLOCK = 2;
  public static final int INDENT_EACH_LINE = 3;
  public static final int REFORMAT_BLOCK = 4;

  private static final CodeInsightSettings instance = new CodeInsightSettings();

  public int REFORMAT_ON_PASTE = INDENT_EACH_LINE;
  public boolean AUTOINSERT_PAIR_BRACKET = true;

  /**
   * A static object here, not the platform's persisted service.
   */
  public static CodeInsightSettings getInstance() {
    return instance;
  }
}
