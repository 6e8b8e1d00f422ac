package com.intellij.database.dialects.mssql.ssrp;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.net.InetAddress;

/** The SQL Server Resolution Protocol on the network: what a server's browser service answered. */
public final class SsrpNet {
  private SsrpNet() {
  }

  /** One browser service's answer: its text, the host asked and the address that answered. */
  public static final class Response {
    public final @NotNull String response;
    public final @Nullable String host;
    public final @Nullable InetAddress addr;

    public Response(@NotNull String response, @Nullable String host, @Nullable InetAddress addr) {
      this.response = response;
      this.host = host;
      this.addr = addr;
    }
  }
}
