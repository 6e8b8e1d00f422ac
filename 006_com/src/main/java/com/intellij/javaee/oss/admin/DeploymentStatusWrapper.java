package com.intellij.javaee.oss.admin;

/** A deployment's state as it crosses to and from a vendor agent: by its name only. */
public final class DeploymentStatusWrapper {
  public static final DeploymentStatusWrapper STATUS_ACTIVATING = new DeploymentStatusWrapper("ACTIVATING");
  public static final DeploymentStatusWrapper STATUS_FAILED = new DeploymentStatusWrapper("FAILED");
  public static final DeploymentStatusWrapper STATUS_UNKNOWN = new DeploymentStatusWrapper("UNKNOWN");
  public static final DeploymentStatusWrapper STATUS_NOT_DEPLOYED = new DeploymentStatusWrapper("NOT_DEPLOYED");
  public static final DeploymentStatusWrapper STATUS_DEPLOYED = new DeploymentStatusWrapper("DEPLOYED");

  private final String myName;

  private DeploymentStatusWrapper(String name) {
    myName = name;
  }

  public String getName() {
    return myName;
  }
}
