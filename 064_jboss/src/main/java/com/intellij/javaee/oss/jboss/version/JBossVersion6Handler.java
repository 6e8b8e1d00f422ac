package com.intellij.javaee.oss.jboss.version;

/**
 * The line of server versions before 7 (the legacy layout). Only its id is here: the callers register their legacy
 * contributions under it; no handler of this line is built, so no home is taken as one of it.
 */
public final class JBossVersion6Handler {
  public static final String ID = JBossVersion6Handler.class.getName();

  private JBossVersion6Handler() {
  }
}
