// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

import com.intellij.remote.ext.CredentialsCase;

/** The connection of a remote SDK: the credentials of one connection type. */
public class RemoteConnectionCredentialsWrapper {
  private CredentialsType<?> myType;
  private Object myCredentials;

  public <C> void setCredentials(CredentialsType<C> type, C credentials) {
    myType = type;
    myCredentials = credentials;
  }

  public CredentialsType<?> getRemoteConnectionType() {
    return myType;
  }

  /** Runs the first case of the connection's type on the credentials. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void switchType(CredentialsCase<?>... cases) {
    for (CredentialsCase credentialsCase : cases) {
      if (credentialsCase.getType() == myType) {
        credentialsCase.process(myCredentials);
        return;
      }
    }
  }

  /** The credentials themselves, which tell one connection from another. */
  public Object getConnectionKey() {
    return myCredentials;
  }

  /** The connection's id: its type's prefix and what its credentials name (login and host, configuration or server). */
  public String getId() {
    String prefix = myType == null ? "" : myType.getPrefix();
    if (myCredentials instanceof RemoteCredentials) {
      RemoteCredentials c = (RemoteCredentials)myCredentials;
      return prefix + c.getUserName() + "@" + c.getHost() + ":" + c.getLiteralPort();
    }
    if (myCredentials instanceof SshConfigCredentialsHolder) {
      PresentableId id = ((SshConfigCredentialsHolder)myCredentials).getSshId();
      return prefix + (id == null ? "" : id.getId() != null ? id.getId() : id.getName());
    }
    if (myCredentials instanceof WebDeploymentCredentialsHolder) {
      return prefix + ((WebDeploymentCredentialsHolder)myCredentials).getWebServerConfigName();
    }
    return prefix;
  }
}
