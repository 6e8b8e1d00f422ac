package com.intellij.docker.machine;

import org.jetbrains.annotations.Nullable;

/** Where the engine of a Docker machine listens, and the folder of its client certificates. */
public class DockerConnectionInfo {
  private final String myApiUrl;
  private final String myCertificatesPath;

  public DockerConnectionInfo(@Nullable String apiUrl, @Nullable String certificatesPath) {
    myApiUrl = apiUrl;
    myCertificatesPath = certificatesPath;
  }

  @Nullable
  public String getApiUrl() {
    return myApiUrl;
  }

  @Nullable
  public String getCertificatesPath() {
    return myCertificatesPath;
  }
}
