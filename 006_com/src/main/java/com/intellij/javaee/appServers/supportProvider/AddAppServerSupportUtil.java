package com.intellij.javaee.appServers.supportProvider;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;

import java.util.Comparator;

/** Helpers of adding an application server's support to a module. */
public final class AddAppServerSupportUtil {
  private AddAppServerSupportUtil() {
  }

  /** Orders servers by name, ignoring case (a server without a name first). */
  public static Comparator<ApplicationServer> createAppServerComparator() {
    return Comparator.comparing(ApplicationServer::getName, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
  }
}
