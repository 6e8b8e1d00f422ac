package com.jetbrains.plugins.webDeployment.config;

import com.intellij.credentialStore.CredentialAttributes;
import com.intellij.credentialStore.CredentialAttributesKt;
import com.intellij.credentialStore.Credentials;
import com.intellij.ide.passwordSafe.PasswordSafe;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.AuthType;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteCredentialsHolder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The servers' credentials in the password safe, one entry a server (by its id): the user name with the password,
 * or with the key's passphrase for key-pair SFTP.
 */
public final class WebDeploymentCredentialHelper {
  private WebDeploymentCredentialHelper() {
  }

  private static CredentialAttributes createAttributes(@NotNull WebServerConfig server, boolean memoryOnly) {
    return new CredentialAttributes(CredentialAttributesKt.generateServiceName("WebDeployment", server.getId()), null,
                                    WebDeploymentCredentialHelper.class, memoryOnly);
  }

  public static @Nullable Credentials getCredentials(@NotNull WebServerConfig server, boolean memoryOnly) {
    return PasswordSafe.getInstance().get(createAttributes(server, memoryOnly));
  }

  /**
   * The SFTP server's connection as remote credentials: its host, port, key and authentication (through its SSH
   * configuration, where it names one), with its user and its password (or the key's passphrase).
   */
  public static @NotNull RemoteCredentials getRemoteCredentials(@NotNull WebServerConfig server, @Nullable Project project) {
    Deployable deployable = Deployable.create(server, project);
    RemoteCredentialsHolder result = new RemoteCredentialsHolder();
    result.setHost(deployable.getHost());
    result.setLiteralPort(deployable.getLiteralPort());
    result.setAuthType(deployable.getAuthType());
    result.setPrivateKeyFile(deployable.getPrivateKeyFile());
    Credentials credentials = deployable.getCredentials();
    if (credentials != null) {
      result.setUserName(credentials.getUserName());
      if (deployable.getAuthType() == AuthType.KEY_PAIR) result.setPassphrase(credentials.getPasswordAsString());
      else result.setPassword(credentials.getPasswordAsString());
    }
    return result;
  }

  /** The credentials, and whether they are kept in memory only (so when there are none). */
  public static @NotNull Pair<Credentials, Boolean> getCredentialsAndMemoryOnlyStatus(@NotNull WebServerConfig server, boolean memoryOnly) {
    CredentialAttributes attributes = createAttributes(server, memoryOnly);
    Credentials credentials = PasswordSafe.getInstance().get(attributes);
    boolean isMemoryOnly = credentials == null || PasswordSafe.getInstance().isPasswordStoredOnlyInMemory(attributes, credentials);
    return Pair.create(credentials, isMemoryOnly);
  }

  /** Null credentials remove the server's entry. */
  public static void saveCredentials(@NotNull WebServerConfig server, boolean memoryOnly, @Nullable Credentials credentials) {
    PasswordSafe.getInstance().set(createAttributes(server, memoryOnly), credentials, memoryOnly);
  }

  public static void saveCredentials(@NotNull WebServerConfig server, @Nullable String user, @Nullable String password, boolean memoryOnly) {
    saveCredentials(server, memoryOnly, new Credentials(user, password));
  }

  /** The copy (with a new id) gets the credentials of the server it was made from. */
  public static void copyServerCredentials(@NotNull WebServerConfig from, @NotNull WebServerConfig to) {
    Pair<Credentials, Boolean> credentials = getCredentialsAndMemoryOnlyStatus(from, false);
    if (credentials.first != null) {
      saveCredentials(to, credentials.second, credentials.first);
    }
  }

  /** Moves credentials kept the old way into the password safe, for the servers that have none there yet. */
  public static void syncWithPasswordSafe(@NotNull List<WebServerConfig> servers, @NotNull OldStorageCredentialProvider provider) {
    for (WebServerConfig server : servers) {
      if (StringUtil.isEmpty(server.getId())) continue;
      String user = provider.getUser(server);
      boolean keyPair = server.getAccessType() == AccessType.SFTP && server.getFileTransferConfig().getAuthType() == AuthType.KEY_PAIR;
      String secret = keyPair ? provider.getPassphrase(server) : provider.getPassword(server);
      if (user == null && secret == null) continue;
      if (getCredentials(server, false) == null) {
        saveCredentials(server, user, secret, false);
      }
      provider.forget(server);
    }
  }
}
