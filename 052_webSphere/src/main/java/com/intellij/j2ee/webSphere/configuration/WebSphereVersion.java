package com.intellij.j2ee.webSphere.configuration;

import org.jetbrains.annotations.NotNull;

import java.io.File;

/** A WebSphere home and the version read from its files; a Liberty profile home or a full profile one. */
public class WebSphereVersion {
  private final File myHome;
  private final String myVersion;
  private final boolean myLibertyProfile;

  public WebSphereVersion(@NotNull File home, @NotNull String version, boolean libertyProfile) {
    myHome = home;
    myVersion = version;
    myLibertyProfile = libertyProfile;
  }

  public File getHome() {
    return myHome;
  }

  /** The product's version as its files give it, e.g. "8.5.5.0". */
  public String getVersion() {
    return myVersion;
  }

  public boolean isLibertyProfile() {
    return myLibertyProfile;
  }

  /** Whether the server takes an uploaded application for deployment: a full profile from version 7 on. */
  public boolean hasAutoUpload() {
    if (myLibertyProfile) return false;
    try {
      return Integer.parseInt(myVersion.split("\\.")[0]) >= 7;
    }
    catch (NumberFormatException e) {
      return false;
    }
  }
}
