package com.intellij.database.dialects;

import com.intellij.database.DbmsExtension;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.view.ui.DatabaseConfigEditor;
import com.intellij.openapi.util.Key;
import com.intellij.util.Consumer;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.SQLException;
import java.util.List;

/**
 * How a database system's failures are told and what they mean (registered per DBMS under
 * {@code com.intellij.database.errorHandler}): the message shown for a failure, with the fixes offered for it, and
 * whether a failure asks for a password, tells of an expired one, or leaves the connection of no use.
 */
public interface DatabaseErrorHandler {
  DbmsExtension<DatabaseErrorHandler> EP = new DbmsExtension<>("com.intellij.database.errorHandler");

  /** The handler of a DBMS that registers none of its own: every answer the plain one below. */
  class Generic implements DatabaseErrorHandler {
  }

  /** The fixes for the failure a request's context last told of (the engine keeps them there as it reports it). */
  Key<List<Fix>> FIXES = Key.create("DatabaseErrorHandler.FIXES");

  /** The message for the failure ({@code cause} its root), the fixes for it handed to {@code fixes}. */
  default @Nls @NotNull String getErrorMessage(@Nullable LocalDataSource dataSource,
                                               @NotNull Throwable original,
                                               @NotNull Throwable cause,
                                               @Nullable Consumer<? super Fix> fixes) {
    return JdbcUtil.getLongMessage(cause);
  }

  /** Whether the failure asks for a (new) password; null where this system cannot tell. */
  default @Nullable Boolean mayRequestPassword(@NotNull SQLException e) {
    return null;
  }

  default boolean isPasswordExpired(@NotNull SQLException e) {
    return false;
  }

  default boolean isConnectionUnusable(@NotNull SQLException e) {
    return false;
  }

  /** Where in the query text the failure is, as its message tells; -1 where it tells nothing. */
  default int getErrorOffsetFromException(@NotNull Project project, @NotNull Throwable error, @NotNull String queryText) {
    return -1;
  }

  /** A failure that is told with its own message and fixes, as they are. */
  class KnownException extends Exception {
    public final List<Fix> fixes;

    public KnownException(@Nls @NotNull String message, @NotNull List<Fix> fixes) {
      super(message);
      this.fixes = fixes;
    }
  }

  /** A fix offered with a failure's message, applied on the data sources' settings. */
  interface Fix {
    @Nls @NotNull String getName();

    /** Whether it applies without the settings being shown. */
    default boolean isSilent() {
      return false;
    }

    void apply(@Nullable DatabaseConfigEditor editor);
  }
}
