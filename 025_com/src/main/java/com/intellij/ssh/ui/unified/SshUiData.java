package com.intellij.ssh.ui.unified;

import com.intellij.credentialStore.Credentials;
import com.intellij.openapi.util.Pair;
import com.intellij.remote.AuthType;
import com.intellij.remote.RemoteCredentials;
import com.intellij.ssh.config.unified.SshConfig;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/**
 * An SSH configuration as it is edited, with its password or passphrase and whether each is kept in the password
 * safe; the secrets are written to the safe only when asked ({@link #saveAuthDataToPasswordSafe}).
 */
public class SshUiData implements Cloneable {
  @NotNull private SshConfig myConfig;
  @NotNull private SshConfig.AuthData myAuthData;

  /** With {@code loadAuthData}, the password or passphrase is read from the password safe. */
  public SshUiData(@NotNull SshConfig config, boolean loadAuthData) {
    myConfig = config;
    myAuthData = loadAuthData ? config.getAuthDataFromForPasswordSafe() : new SshConfig.AuthData();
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
