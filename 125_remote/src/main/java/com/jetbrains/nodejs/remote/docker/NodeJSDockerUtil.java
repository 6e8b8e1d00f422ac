/*
 * Looks up the Docker cloud configuration named by a credentials holder's account name in the
 * remote servers registry. It throws RemoteSdkException with a bundle message when the name is
 * null or empty, or when no Docker cloud server has that name. It also defines the user-data key
 * that carries the generate-image flag on a run configuration.
 */
package com.jetbrains.nodejs.remote.docker;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.DockerCloudType;
import com.intellij.docker.remote.DockerCredentialsHolder;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.RemoteSdkException;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.RemoteServersManager;
import com.jetbrains.nodejs.NodeJSBundle;

import org.jetbrains.annotations.NotNull;

public class NodeJSDockerUtil {
  /**
   * Stored on the run configuration as copyable user data; the settings editor reads it in
   * resetEditorFrom and writes it in applyEditorTo.
   */
  public static final Key<Boolean> GENERATE_IMAGE = Key.create("Node.JS.Docker.Generate.Image");
  public static final String JETBRAINS_REMOTE_RUN = "JETBRAINS_REMOTE_RUN";

  @NotNull
  public static DockerCloudConfiguration getAccount(@NotNull DockerCredentialsHolder credentials) throws RemoteSdkException {
    String accountName = credentials.getAccountName();
    if (StringUtil.isEmpty(accountName)) {
      throw new RemoteSdkException(NodeJSBundle.message("node.docker.account_not_specified.error.message"));
    }
    // The lookup is limited to Docker cloud servers, so a server of another type with the same
    // name yields null and the not-found error.
    RemoteServer<DockerCloudConfiguration> server = RemoteServersManager
      .getInstance().findByName(accountName, DockerCloudType.getInstance());
    if (server == null) {
      throw new RemoteSdkException(NodeJSBundle.message("node.docker.account_not_found.error.message"));
    }
    return server.getConfiguration();
  }
}
