package com.jetbrains.plugins.remotesdk;

import com.intellij.openapi.project.Project;
import com.intellij.remote.CredentialsType;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.WebDeploymentCredentialsHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A remote SDK reached over the SFTP connection of a web deployment server, named by its id. */
public final class WebDeploymentCredentialsType extends CredentialsType<WebDeploymentCredentialsHolder> {
  public static final WebDeploymentCredentialsType INSTANCE = new WebDeploymentCredentialsType();

  private WebDeploymentCredentialsType() {
    super(RemoteSdkBundle.message("credentials.type.web.deployment"), "sftp://");
  }

  public static WebDeploymentCredentialsType getInstance() {
    return INSTANCE;
  }

  /** The credentials of the SFTP server that the holder names; an unknown one is an error. */
  public static @NotNull RemoteCredentials createRemoteCredentials(@Nullable Project project, @NotNull WebDeploymentCredentialsHolder holder) {
    RemoteCredentials credentials = RemoteSdkCredentialsProducerImpl.getCredentialsBySftpServerId(project, holder.getWebServerConfigId());
    if (credentials == null) {
      throw new IllegalStateException(RemoteSdkBundle.message("error.text.deployment.server.not.found", holder.getWebServerConfigName()));
    }
    return credentials;
  }
}
