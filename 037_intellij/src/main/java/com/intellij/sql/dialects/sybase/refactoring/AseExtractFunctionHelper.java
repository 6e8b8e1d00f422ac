/*
 * Gives ASE an extract-function helper that overrides nothing, so all its behavior comes from the
 * interface's defaults.
 */
package com.intellij.sql.dialects.sybase.refactoring;

import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionHelper;

/** Sybase ASE's extract-function refactoring. */
public final class AseExtractFunctionHelper implements SqlExtractFunctionHelper {
  public static final AseExtractFunctionHelper INSTANCE = new AseExtractFunctionHelper();
}
