// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

import com.intellij.remote.ext.CredentialsCase;

/** The remote connection of an SDK: its type and its credentials (kept by the host with the SDK's data). */
public interface RemoteSdkAdditionalData {
  default String getInterpreterPath() {
    return null;
  }

  default String getHelpersPath() {
    return null;
  }

  default void setHelpersPath(String helpersPath) {
  }

  /** The SDK's own path mappings. */
  default com.intellij.util.PathMappingSettings getPathMappings() {
    return new com.intellij.util.PathMappingSettings();
  }

  default CredentialsType<?> getRemoteConnectionType() {
    return null;
  }

  default Object getConnectionCredentials() {
    return null;
  }

  /** The connection's type and credentials. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  default RemoteConnectionCredentialsWrapper connectionCredentials() {
    RemoteConnectionCredentialsWrapper wrapper = new RemoteConnectionCredentialsWrapper();
    wrapper.setCredentials((CredentialsType)getRemoteConnectionType(), getConnectionCredentials());
    return wrapper;
  }

  default RemoteSdkCredentials getRemoteSdkCredentials(com.intellij.openapi.project.Project project, boolean allowSynchronousInteraction)
    throws InterruptedException, com.intellij.execution.ExecutionException {
    return null;
  }

  /** Runs the first case of the connection's type on the credentials. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  default void switchOnConnectionType(CredentialsCase<?>... cases) {
    for (CredentialsCase credentialsCase : cases) {
      if (credentialsCase.getType() == getRemoteConnectionType()) {
        credentialsCase.process(getConnectionCredentials());
        return;
      }
    }
  }
}
