/*
 * Oracle's extract-function helper declares no members, so it relies only on what the interface
 * provides.
 */
package com.intellij.sql.dialects.oracle.refactoring;

import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionHelper;

/** Oracle's extract-function refactoring. */
public final class OraExtractFunctionHelper implements SqlExtractFunctionHelper {
  /**
   * A single shared instance; the class holds no state.
   */
  public static final OraExtractFunctionHelper INSTANCE = new OraExtractFunctionHelper();
}
