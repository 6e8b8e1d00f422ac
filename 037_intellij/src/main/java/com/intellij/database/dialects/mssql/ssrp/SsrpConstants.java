package com.intellij.database.dialects.mssql.ssrp;

import org.jetbrains.annotations.NotNull;

/** What the SQL Server Resolution Protocol's readers share: the failure of a response that does not read. */
public final class SsrpConstants {
  private SsrpConstants() {
  }

  /** A response of the browser service that is not in the form its reader expects. */
  public static class SsrpException extends Exception {
    public SsrpException(@NotNull String message) {
      super(message);
    }
  }
}
