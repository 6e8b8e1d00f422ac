/*
 * Holds an older store of server credentials: a Base64-encoded, encrypted properties blob kept in
 * the persisted state. initServerAuthIfNeeded decodes and decrypts the blob, then passes the
 * username, password and passphrase entries for each server id to
 * WebDeploymentCredentialHelper.syncWithPasswordSafe. It then swaps in an empty state so the blob
 * is dropped on the next save. The state arrives through loadState beforehand. Two subclasses
 * register the same state name, one at project level in the workspace file and one at application
 * level in webServers.xml, with roaming disabled for both.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.proxy.PropertiesEncryptionSupport;
import com.intellij.util.xmlb.annotations.Tag;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

import javax.crypto.spec.SecretKeySpec;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class WebServersAuthStorage implements PersistentStateComponent<WebServersAuthStorage.AuthState> {
  private static final Logger LOG = Logger.getInstance(WebServersAuthStorage.class);

  /**
   * This instance has a null value, so once it is in place loadProperties returns null and a later
   * migration call finds nothing.
   */
  private static final AuthState EMPTY_STATE = new AuthState();
  @NonNls
  private static final String USERNAME = "username";
  @NonNls
  private static final String PASSWORD = "password";
  @NonNls
  private static final String PASSPHRASE = "passphrase";

  @NonNls
  private final transient PropertiesEncryptionSupport myEncryptionSupport = new PropertiesEncryptionSupport(
    new SecretKeySpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, "AES")
  );

  private @Nullable AuthState myState;

  /**
   * The state is reset to EMPTY_STATE even when nothing was read, so the migration runs at most
   * once per loaded state.
   */
  void initServerAuthIfNeeded(@NotNull List<WebServerConfig> servers) {
    Properties properties = loadProperties(myState);
    if (properties != null && !properties.isEmpty()) {
      WebDeploymentCredentialHelper.syncWithPasswordSafe(servers, new OldStorageCredentialProvider() {
        @Override
        public @Nullable String getUser(@NotNull WebServerConfig server) {
          return properties.getProperty(getUsernameKey(server.getId()));
        }

        @Override
        public @Nullable String getPassword(@NotNull WebServerConfig server) {
          return properties.getProperty(getPasswordKey(server.getId()));
        }

        @Override
        public @Nullable String getPassphrase(@NotNull WebServerConfig server) {
          return properties.getProperty(getPassphraseKey(server.getId()));

        }
      });
    }
    myState = EMPTY_STATE;
  }

  /**
   * Returns null for a missing state or an empty value. If decryption or parsing fails, the
   * warning is logged and the properties are still returned, possibly empty. Invalid Base64 throws
   * before the try block and reaches the caller.
   */
  private @Nullable Properties loadProperties(AuthState state) {
    if (state == null) return null;
    String value = state.getValue();
    if (StringUtil.isEmpty(value)) return null;

    Properties properties = new Properties();
    byte[] byteData = Base64.getDecoder().decode(value);
    try {
      byte[] decryptedData = myEncryptionSupport.decrypt(byteData);
      properties.load(new ByteArrayInputStream(decryptedData));
    }
    catch (Exception e) {
      LOG.warn(e);
    }
    return properties;
  }

  private static @NotNull String getUsernameKey(String serverId) {
    // Keys join the field name and the server id with a dot: for example, id "s1" gives
    // "username.s1".
    return USERNAME + "." + serverId;
  }

  private static @NotNull String getPasswordKey(String serverId) {
    return PASSWORD + "." + serverId;
  }

  private static @NotNull String getPassphraseKey(String serverId) {
    return PASSPHRASE + "." + serverId;
  }


  @Override
  @Nullable
  public AuthState getState() {
    // Returns null until a state is loaded or a migration has run; after migration it returns the
    // empty state.
    return myState;
  }

  @Override
  public void loadState(@NotNull AuthState state) {
    myState = state;
  }

  /**
   * Bean handled by the XML serializer; value is written under the "data" tag.
   */
  public static class AuthState {
    String value;

    @Tag("data")
    public String getValue() {
      return value;
    }

    public void setValue(String value) {
      this.value = value;
    }
  }

  /**
   * Project-level copy, kept in the workspace file.
   */
  @State(name = "webServersAuthStorage",
         reportStatistic = false,
         storages = {@Storage(value = StoragePathMacros.WORKSPACE_FILE, roamingType = RoamingType.DISABLED)})
  public static class ProjectInstance extends WebServersAuthStorage {
    public static WebServersAuthStorage getInstance(@NotNull Project project) {
      return ServiceManager.getService(project, ProjectInstance.class);
    }
  }

  /**
   * Application-level copy, kept in webServers.xml.
   */
  @State(name = "webServersAuthStorage",
         reportStatistic = false,
         storages = {@Storage(value = "webServers.xml", roamingType = RoamingType.DISABLED)})
  public static class AppInstance extends WebServersAuthStorage {
    public static WebServersAuthStorage getInstance() {
      return ApplicationManager.getApplication().getService(AppInstance.class);
    }
  }
}
