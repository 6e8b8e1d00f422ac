/*
 * Turns a line and column position reported in an error message into a character offset within the
 * query text, or -1 when none can be found.
 */
package com.intellij.database.dialects.exasol;

import com.intellij.database.dialects.base.BaseDatabaseErrorHandler;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class ExaErrorHandler extends BaseDatabaseErrorHandler {
  @Override
  public int getErrorOffsetFromException(@NotNull Project project, @NotNull Throwable error, @NotNull String queryText) {
    // Looks only for the first "[line N, column M]"; a null message becomes empty and yields -1.
    Matcher matcher = Pattern.compile("\\[line (\\d+), column (\\d+)]").matcher(StringUtil.notNullize(error.getMessage()));
    if (!matcher.find()) return -1;
    int line = StringUtil.parseInt(matcher.group(1), -1);
    int col = StringUtil.parseInt(matcher.group(2), -1);
    return line != -1 && col != -1 ? StringUtil.lineColToOffset(queryText, line - 1, col - 1) : -1;
  }
}
