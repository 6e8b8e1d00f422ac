/*
 * Finds where an error falls in the query by pulling the quoted token out of a T-SQL message
 * ending in "near 'x'." or "near the keyword 'x'." and then locating that token in the query text.
 */
package com.intellij.database.dialects.mssql;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.base.BaseDatabaseErrorHandler;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public class TsqlErrorHandler extends BaseDatabaseErrorHandler {
  private final Dbms myDbms;

  public TsqlErrorHandler(@NotNull Dbms dbms) {
    myDbms = dbms;
  }

  @Override
  public int getErrorOffsetFromException(@NotNull Project project, @NotNull Throwable error, @NotNull String queryText) {
    // For "Incorrect syntax near the keyword 'FROM'." group 1 captures FROM, which the token
    // finder then searches for. A null message becomes "", so the pattern finds no match.
    return getOffsetFromMessageImpl("\\bnear (?:the keyword )?'([^']*)'\\.\\s*\\z", 1, -1, -1,
                                    StringUtil.notNullize(error.getMessage()), queryText, byTokenFinder(DbSqlUtil.getSqlDialect(myDbms), project, 126));
  }
}
