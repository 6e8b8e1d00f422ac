/*
 * Describes a platform by its operating system, that system's version and its architecture; Impl
 * returns the three strings exactly as its constructor received them.
 */
package com.intellij.docker.agent.settings;

/**
 * The platform an image is built for.
 */
public interface DockerSystemInfo {
  String getOs();

  String getOsVersion();

  String getArch();

  class Impl implements DockerSystemInfo {
    private final String myOs;
    private final String myOsVersion;
    private final String myArch;

    public Impl(String os, String osVersion, String arch) {
      myOs = os;
      myOsVersion = osVersion;
      myArch = arch;
    }

    @Override
    public String getOs() {
      return myOs;
    }

    @Override
    public String getOsVersion() {
      return myOsVersion;
    }

    @Override
    public String getArch() {
      return myArch;
    }
  }
}
