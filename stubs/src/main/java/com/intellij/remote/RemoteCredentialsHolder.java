// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

/** A remote login's settings, kept as they are set. */
public class RemoteCredentialsHolder implements MutableRemoteCredentials {
  private String myHost;
  private String myLiteralPort = "";
  private int myPort = -1;
  private String myUserName;
  private String myPassword;
  private String myPassphrase;
  private String myPrivateKeyFile;
  private AuthType myAuthType = AuthType.PASSWORD;
  private boolean myStorePassword;
  private boolean myStorePassphrase;
  private boolean myOpenSshConfigUsageForced;
  private SshConnectionConfigPatch myConnectionConfigPatch;

  /** Takes over the other credentials' host, port, user, password, passphrase, key file and kind of sign-in. */
  public void copyFrom(RemoteCredentials from) {
    setHost(from.getHost());
    setLiteralPort(from.getLiteralPort());
    setUserName(from.getUserName());
    setPassword(from.getPassword());
    setPassphrase(from.getPassphrase());
    setPrivateKeyFile(from.getPrivateKeyFile());
    setAuthType(from.getAuthType());
    setConnectionConfigPatch(from.getConnectionConfigPatch());
  }

  @Override
  public String getHost() { return myHost; }
  public void setHost(String host) { myHost = host; }

  @Override
  public int getPort() { return myPort; }
  public void setPort(int port) {
    myPort = port;
    myLiteralPort = String.valueOf(port);
  }

  public String getLiteralPort() { return myLiteralPort; }
  public void setLiteralPort(String literalPort) {
    myLiteralPort = literalPort == null ? "" : literalPort;
    try {
      myPort = Integer.parseInt(myLiteralPort.trim());
    }
    catch (NumberFormatException e) {
      myPort = -1;
    }
  }

  @Override
  public String getUserName() { return myUserName; }
  public void setUserName(String userName) { myUserName = userName; }

  @Override
  public String getPassword() { return myPassword; }
  public void setPassword(String password) { myPassword = password; }

  @Override
  public String getPassphrase() { return myPassphrase; }
  public void setPassphrase(String passphrase) { myPassphrase = passphrase; }

  @Override
  public String getPrivateKeyFile() { return myPrivateKeyFile; }
  public void setPrivateKeyFile(String privateKeyFile) { myPrivateKeyFile = privateKeyFile; }

  @Override
  public AuthType getAuthType() { return myAuthType; }
  public void setAuthType(AuthType authType) { myAuthType = authType; }

  @Override
  public boolean isStorePassword() { return myStorePassword; }
  public void setStorePassword(boolean storePassword) { myStorePassword = storePassword; }

  @Override
  public boolean isStorePassphrase() { return myStorePassphrase; }
  public void setStorePassphrase(boolean storePassphrase) { myStorePassphrase = storePassphrase; }

  public boolean isOpenSshConfigUsageForced() { return myOpenSshConfigUsageForced; }
  public void setOpenSshConfigUsageForced(boolean forced) { myOpenSshConfigUsageForced = forced; }

  @Override
  public SshConnectionConfigPatch getConnectionConfigPatch() { return myConnectionConfigPatch; }
  public void setConnectionConfigPatch(SshConnectionConfigPatch patch) { myConnectionConfigPatch = patch; }

  @Override
  public boolean shouldUseOpenSshConfig() {
    return myAuthType == AuthType.OPEN_SSH || myOpenSshConfigUsageForced;
  }
}
