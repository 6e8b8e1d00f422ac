/*
 * One shared instance serves SQL Server. The class overrides nothing, so every method keeps the
 * interface's default behaviour.
 */
package com.intellij.sql.dialects.mssql.refactoring;

import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionHelper;

/** SQL Server's extract-function refactoring. */
public final class MsExtractFunctionHelper implements SqlExtractFunctionHelper {
  public static final MsExtractFunctionHelper INSTANCE = new MsExtractFunctionHelper();
}
