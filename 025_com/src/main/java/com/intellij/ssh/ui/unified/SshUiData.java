package com.intellij.ssh.ui.unified;

import com.intellij.credentialStore.Credentials;
import com.intellij.openapi.util.Pair;
import com.intellij.remote.AuthType;
import com.intellij.remote.MutableRemoteCredentialsEx;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.SshConnectionConfigPatch;
import com.intellij.ssh.SshBackendLibrary;
import com.intellij.ssh.config.unified.ErrorMessageAndField;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.config.unified.SshCredentialsVerifier;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;
import java.util.concurrent.TimeoutException;

/**
 * An SSH configuration as it is edited, with its password or passphrase and whether each is kept in the password
 * safe; the secrets are written to the safe only when asked ({@link #saveAuthDataToPasswordSafe}).
 */
public class SshUiData implements MutableRemoteCredentialsEx, Cloneable {
  @NotNull private SshConfig myConfig;
  @NotNull private SshConfig.AuthData myAuthData;

  /** With {@code loadAuthData}, the password or passphrase is read from the password safe. */
  public SshUiData(@NotNull SshConfig config, boolean loadAuthData) {
    myConfig = config;
    myAuthData = loadAuthData ? config.getAuthDataFromForPasswordSafe() : new SshConfig.AuthData();
  }

  /** With the password or passphrase read from the password safe. */
  public SshUiData(@NotNull SshConfig config) {
    this(config, true);
  }

  /** Whether it holds nothing to sign in with: no password for a password login, no key file for a key pair's. */
  public boolean hasNoCredentials() {
    AuthType type = getAuthType();
    if (type == AuthType.PASSWORD) return getPassword() == null || getPassword().isEmpty();
    if (type == AuthType.KEY_PAIR) return getPrivateKeyFile() == null || getPrivateKeyFile().isEmpty();
    return false;
  }

  @NotNull
  public SshConfig getConfig() { return myConfig; }

  @NotNull
  public String getName() { return myConfig.getName(); }

  @NotNull
  public AuthType getAuthType() { return myConfig.getAuthType(); }

  public String getPassword() { return myAuthData.getPassword(); }
  public void setPassword(String password) { myAuthData.setPassword(password); }
  public boolean isStorePassword() { return myAuthData.isSavePassword(); }
  public String getPassphrase() { return myAuthData.getPassphrase(); }
  public void setPassphrase(String passphrase) { myAuthData.setPassphrase(passphrase); }
  public boolean isStorePassphrase() { return myAuthData.isSavePassphrase(); }

  // the settings page edits the configuration as remote credentials
  @Override public String getHost() { return myConfig.getHost(); }
  @Override public void setHost(String host) { myConfig.setHost(host); }
  @Override public int getPort() { return myConfig.getPort(); }
  @Override public String getLiteralPort() { return myConfig.getLiteralPort(); }
  @Override public void setLiteralPort(String port) { myConfig.setLiteralPort(port); }
  @Override public int getLocalPort() { return myConfig.getLocalPort(); }
  @Override public String getLiteralLocalPort() { return myConfig.getLiteralLocalPort(); }
  @Override public void setLiteralLocalPort(String localPort) { myConfig.setLiteralLocalPort(localPort); }
  @Override public String getUserName() { return myConfig.getUsername(); }
  @Override public void setUserName(String userName) { myConfig.setUsername(userName); }
  @Override public void setStorePassword(boolean storePassword) { myAuthData.setSavePassword(storePassword); }
  @Override public void setStorePassphrase(boolean storePassphrase) { myAuthData.setSavePassphrase(storePassphrase); }
  @Override public String getPrivateKeyFile() { return myConfig.getKeyPath(); }
  @Override public void setPrivateKeyFile(String privateKeyFile) { myConfig.setKeyPath(privateKeyFile); }
  @Override public void setAuthType(AuthType authType) { myConfig.setAuthType(authType); }
  @Override public boolean shouldUseOpenSshConfig() { return myConfig.isOpenSshConfigUsageForced(); }
  @Override public void setOpenSshConfigUsageForced(boolean forced) { myConfig.setOpenSshConfigUsageForced(forced); }
  @Override public SshConnectionConfigPatch getConnectionConfigPatch() { return myConfig.getConnectionConfigPatch(); }
  @Override public void setConnectionConfigPatch(SshConnectionConfigPatch patch) { myConfig.setConnectionConfigPatch(patch); }

  /** A copy under a new id, that the settings page adds as a new configuration. */
  public SshUiData copy() {
    SshUiData copy = clone();
    copy.myConfig.setId(java.util.UUID.randomUUID().toString());
    return copy;
  }

  /** The secret of the configuration's login kind, and whether it is kept only in memory. */
  @NotNull
  public Pair<Credentials, Boolean> getCredentialsAndMemoryOnly() {
    switch (getAuthType()) {
      case PASSWORD:
        return Pair.create(myAuthData.getPassword() == null ? null : new Credentials(null, myAuthData.getPassword()),
                           !myAuthData.isSavePassword());
      case KEY_PAIR:
        return Pair.create(myAuthData.getPassphrase() == null ? null : new Credentials(null, myAuthData.getPassphrase()),
                           !myAuthData.isSavePassphrase());
      default:
        return Pair.create(null, true);
    }
  }

  /** Takes the secret for the configuration's login kind; with {@code saveToPasswordSafe} it is written there at once. */
  public void setCredentials(@Nullable Credentials credentials, boolean store, boolean saveToPasswordSafe) {
    myAuthData = SshConfig.AuthData.create(getAuthType(), credentials, store);
    if (saveToPasswordSafe) saveAuthDataToPasswordSafe();
  }

  public void reloadAuthDataFromPasswordSafe() {
    myAuthData = myConfig.getAuthDataFromForPasswordSafe();
  }

  public void saveAuthDataToPasswordSafe() {
    myConfig.saveAuthDataToPasswordSafe(myAuthData);
  }

  /** Takes the host, port, user, login kind, key file and secrets of the credentials. */
  public void loadFromCredentials(@NotNull RemoteCredentials credentials) {
    myConfig.setHost(credentials.getHost());
    myConfig.setPort(credentials.getPort());
    myConfig.setUsername(credentials.getUserName());
    myConfig.setAuthType(credentials.getAuthType());
    myConfig.setKeyPath(credentials.getPrivateKeyFile());
    myConfig.setConnectionConfigPatch(credentials.getConnectionConfigPatch());
    myAuthData = SshConfig.AuthData.create(credentials);
  }

  /**
   * What is wrong with the configuration's host, port and login, or null; strictly, the login must be complete (a user
   * and, by its kind, a key file), else only what is given is checked. A check that does not end in time finds nothing.
   */
  public @Nullable ErrorMessageAndField validate(boolean strict) {
    try {
      return SshCredentialsVerifier.validate(strict ? SshCredentialsVerifier.ValidationMode.FULL
                                                    : SshCredentialsVerifier.ValidationMode.WITHOUT_STRICT_CREDENTIALS,
                                             this, SshCredentialsVerifier.SLOW_VALIDATION_TIMEOUT_MS, SshBackendLibrary.get());
    }
    catch (TimeoutException e) {
      return null;
    }
  }

  @NotNull
  public RemoteCredentials copyToCredentials() {
    return myConfig.copyToCredentials(myAuthData);
  }

  @Override
  public SshUiData clone() {
    try {
      SshUiData clone = (SshUiData)super.clone();
      clone.myConfig = myConfig.clone();
      clone.myAuthData = myAuthData.clone();
      return clone;
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SshUiData)) return false;
    SshUiData that = (SshUiData)o;
    return myConfig.equals(that.myConfig) && myAuthData.equals(that.myAuthData);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myConfig, myAuthData);
  }
}
