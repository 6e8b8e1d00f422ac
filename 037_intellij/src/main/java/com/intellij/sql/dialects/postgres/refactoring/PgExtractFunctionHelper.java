/*
 * The class declares no methods, so all behaviour comes from the interface, shared through one
 * instance.
 */
package com.intellij.sql.dialects.postgres.refactoring;

import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionHelper;

/** PostgreSQL's extract-function refactoring. */
public final class PgExtractFunctionHelper implements SqlExtractFunctionHelper {
  public static final PgExtractFunctionHelper INSTANCE = new PgExtractFunctionHelper();
}
