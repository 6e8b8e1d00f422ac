/*
 * Snowflake's extract-function helper declares no members beyond this instance, so it uses the
 * interface's own behaviour.
 */
package com.intellij.sql.dialects.snowflake.refactoring;

import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionHelper;

/** Snowflake's extract-function refactoring. */
public final class SFlakeExtractFunctionHelper implements SqlExtractFunctionHelper {
  /**
   * A single shared instance; the class holds no state.
   */
  public static final SFlakeExtractFunctionHelper INSTANCE = new SFlakeExtractFunctionHelper();
}
