/*
 * Adapts the shared database error handler to MySQL messages. It finds the error position from the
 * "near '...' at line N" text and detects expired passwords from the message of the exception or
 * its cause.
 */
package com.intellij.database.dialects.mysqlbase;

import com.intellij.database.dialects.base.BaseDatabaseErrorHandler;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public class MysqlBaseErrorHandler extends BaseDatabaseErrorHandler {

  @Override
  public int getErrorOffsetFromException(@NotNull Project project, @NotNull Throwable error, @NotNull String queryText) {
    // Group 1 captures the quoted snippet and group 2 the line number, and the pattern is anchored
    // at the end of the message. The snippet is matched against the query case-insensitively.
    return getOffsetFromMessageImpl("(?s)\\bnear '(.*)' at line (\\d+)\\z", 1, 2, -1, StringUtil.notNullize(error.getMessage()), queryText, StringUtil::indexOfIgnoreCase);
  }

  @Override
  public boolean isPasswordExpired(@NotNull SQLException e) {
    Throwable cause = e.getCause();
    // The cause's message is preferred when one exists, because the driver may wrap the original
    // failure.
    String msg = JdbcUtil.getLongMessage(cause != null ? cause : e);
    return msg.contains("ClosedOnExpiredPasswordException") || msg.contains("password has expired");
  }
}
