package com.intellij.javaee.oss.jetty.server;

/** Where a deployment's files go on the server: the name of the remote target, the folder under the work folder. */
public final class JettyDeployTarget {
  public static final JettyDeployTarget TARGET_CONTEXT = new JettyDeployTarget("CONTEXT", "contexts");
  public static final JettyDeployTarget TARGET_STAGING = new JettyDeployTarget("STAGING", "webapps");

  private final String myName;
  private final String myFolder;

  private JettyDeployTarget(String name, String folder) {
    myName = name;
    myFolder = folder;
  }

  public String getName() {
    return myName;
  }

  public String getFolder() {
    return myFolder;
  }
}
