/*
 * Holds the login to a remote host together with a Node.js interpreter path on that host and a
 * helpers folder, so that one object can serve as remote SDK credentials. The constructor takes
 * every connection setting from the given credentials. The interpreter path stays fixed, while the
 * helpers path and the version-checked flag can change later.
 */
package com.intellij.javascript.nodejs.interpreter.remote;

import com.intellij.remote.AuthType;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.remote.RemoteSdkCredentials;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The login of a remote Node.js interpreter with its interpreter path and the helpers' folder on the remote machine.
 */
public class NodeJSRemoteSdkCredentials extends RemoteCredentialsHolder implements RemoteSdkCredentials {
  private final String myInterpreterPath;
  private String myHelpersPath;
  /**
   * Starts false and changes only through setHelpersVersionChecked.
   */
  private boolean myHelpersVersionChecked;

  public NodeJSRemoteSdkCredentials(@NotNull RemoteCredentials credentials, @NotNull String interpreterPath, @Nullable String helpersPath) {
    // Each setting is read from the given credentials and passed to this holder's own setter, one
    // by one.
    setHost(credentials.getHost());
    setPort(credentials.getPort());
    setUserName(credentials.getUserName());
    setPassword(credentials.getPassword());
    setPassphrase(credentials.getPassphrase());
    setPrivateKeyFile(credentials.getPrivateKeyFile());
    AuthType authType = credentials.getAuthType();
    // A null auth type is not passed on, so the holder keeps the auth type it already had.
    if (authType != null) setAuthType(authType);
    setStorePassword(credentials.isStorePassword());
    setStorePassphrase(credentials.isStorePassphrase());
    setConnectionConfigPatch(credentials.getConnectionConfigPatch());
    myInterpreterPath = interpreterPath;
    // A null helpers path is allowed here and can be set later through setHelpersPath.
    myHelpersPath = helpersPath;
  }

  @Override
  public String getInterpreterPath() {
    return myInterpreterPath;
  }

  @Override
  public String getHelpersPath() {
    return myHelpersPath;
  }

  @Override
  public void setHelpersPath(String helpersPath) {
    myHelpersPath = helpersPath;
  }

  @Override
  public boolean isHelpersVersionChecked() {
    return myHelpersVersionChecked;
  }

  @Override
  public void setHelpersVersionChecked(boolean checked) {
    myHelpersVersionChecked = checked;
  }
}
