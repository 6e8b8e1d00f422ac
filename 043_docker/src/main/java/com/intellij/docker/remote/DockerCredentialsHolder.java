package com.intellij.docker.remote;

import com.intellij.openapi.util.Ref;
import com.intellij.remote.RemoteSdkAdditionalData;

import org.jetbrains.annotations.Nullable;

/**
 * A remote interpreter in a Docker image: the Docker server (by its account name) and the image.
 */
public class DockerCredentialsHolder {
  private String myAccountName;
  private String myImageName;

  /** The Docker credentials of an SDK whose connection is a Docker one, else null. */
  public static @Nullable DockerCredentialsHolder tryGetDockerCredentials(@Nullable RemoteSdkAdditionalData data) {
    if (data == null) return null;
    Ref<DockerCredentialsHolder> result = Ref.create();
    data.switchOnConnectionType(new DockerCredentialsCase() {
      @Override
      public void process(DockerCredentialsHolder credentials) {
        result.set(credentials);
      }
    });
    return result.get();
  }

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
