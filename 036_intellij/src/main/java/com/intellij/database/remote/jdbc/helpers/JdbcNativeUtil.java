package com.intellij.database.remote.jdbc.helpers;

import com.intellij.database.remote.jdbc.RemoteStatement;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.ThrowableRunnable;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Date;

/** Calls to the JDBC server that either report a failure as the driver's {@link SQLException} or swallow it. */
public final class JdbcNativeUtil {
  private JdbcNativeUtil() {
  }

  /** Runs the call; a failure is of no consequence. */
  public static void performSafe(ThrowableRunnable<?> runnable) {
    try {
      runnable.run();
    }
    catch (Throwable ignored) {
    }
  }

  /** The call's result, or null where it fails. */
  public static <T> T computeSafe(ThrowableComputable<T, ?> computable) {
    try {
      return computable.compute();
    }
    catch (Throwable e) {
      return null;
    }
  }

  /** The call's result, false where it fails. */
  public static boolean getBooleanSafe(ThrowableComputable<Boolean, ?> computable) {
    Boolean result = computeSafe(computable);
    return result != null && result;
  }

  /** Runs the call; a failure comes back as the driver's {@link SQLException}. */
  public static void performRemote(ThrowableRunnable<?> runnable) throws SQLException {
    computeRemote(() -> {
      runnable.run();
      return null;
    });
  }

  /** The call's result; a failure comes back as the driver's {@link SQLException} (one of the transport with its cause). */
  public static <T> T computeRemote(ThrowableComputable<T, ?> computable) throws SQLException {
    try {
      return computable.compute();
    }
    catch (Throwable e) {
      if (e instanceof SQLException sql) throw sql;
      if (e instanceof RuntimeException runtime) throw runtime;
      if (e instanceof Error error) throw error;
      if (e instanceof RemoteException && e.getCause() instanceof SQLException sql) throw sql;
      throw new SQLException(e.getMessage(), e);
    }
  }

  public static void closeRemoteStatementSafe(RemoteStatement statement) {
    if (statement != null) performSafe(statement::close);
  }

  /** The day of the date, as a SQL date. */
  public static java.sql.Date createSqlDate(Date date) {
    return date instanceof java.sql.Date sqlDate ? sqlDate : new java.sql.Date(date.getTime());
  }
}
