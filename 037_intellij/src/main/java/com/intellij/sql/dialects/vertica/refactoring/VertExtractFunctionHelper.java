/*
 * Provides one shared instance of the extract-function helper for Vertica and declares nothing
 * beyond it, so the interface's own behaviour applies.
 */
package com.intellij.sql.dialects.vertica.refactoring;

import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionHelper;

/** Vertica's extract-function refactoring. */
public final class VertExtractFunctionHelper implements SqlExtractFunctionHelper {
  public static final VertExtractFunctionHelper INSTANCE = new VertExtractFunctionHelper();
}
