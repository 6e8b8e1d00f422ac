package com.intellij.docker.remote;

/**
 * A remote interpreter in a Docker image: the Docker server (by its account name) and the image.
 */
public class DockerCredentialsHolder {
  private String myAccountName;
  private String myImageName;

  public String getAccountName() {
    return myAccountName;
  }

  public void setAccountName(String accountName) {
    myAccountName = accountName;
  }

  public String getImageName() {
    return myImageName;
  }

  public void setImageName(String imageName) {
    myImageName = imageName;
  }
}
