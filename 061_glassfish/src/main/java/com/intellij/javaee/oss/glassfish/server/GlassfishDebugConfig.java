package com.intellij.javaee.oss.glassfish.server;

/** The port a local domain's JVM listens on for the debugger (its domain.xml's debug options), else 9009. */
public final class GlassfishDebugConfig {
  public static final int DEFAULT_DEBUG_PORT = 9009;

  private GlassfishDebugConfig() {
  }

  public static String get(GlassfishLocalModel model) {
    Integer port = GlassfishDomainConfig.getDebugPort(model.getDomainXml());
    return String.valueOf(port == null ? DEFAULT_DEBUG_PORT : port);
  }
}
