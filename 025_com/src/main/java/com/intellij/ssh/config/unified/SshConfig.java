/*
 * Holds the settings of one SSH connection and persists them as an XML element through the xmlb
 * annotations on its getters, while getters marked @Transient stay out of the XML. The password,
 * the key passphrase and the proxy credentials are not kept in fields. They go to PasswordSafe
 * under keys built from the host, the literal port and the id, so changing any of those points
 * later reads and writes at different entries. Display names come from the NameFormat enum, and
 * parseContent splits a generated name back into username, host, ports and auth type. AuthData
 * carries secrets and their save flags between PasswordSafe, RemoteCredentials and callers.
 */
package com.intellij.ssh.config.unified;

import com.intellij.credentialStore.CredentialAttributes;
import com.intellij.credentialStore.CredentialAttributesKt;
import com.intellij.credentialStore.Credentials;
import com.intellij.ide.passwordSafe.PasswordSafe;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.AuthType;
import com.intellij.remote.PresentableId;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.remote.SshConnectionConfigPatch;
import com.intellij.ssh.SshApiBundle;
import com.intellij.ssh.ui.unified.SshConfigVisibility;
import com.intellij.ssh.ui.unified.SshConnectionConfigPatchConverter;
import com.intellij.util.PlatformUtils;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.Text;
import com.intellij.util.xmlb.annotations.Transient;

import java.util.Objects;
import java.util.UUID;

import kotlin.Pair;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Tag("sshConfig")
public class SshConfig implements Cloneable {
  public static final int DEFAULT_PORT = 22;
  @NonNls public static final String DEFAULT_KEY_PATH = "/.ssh/id_rsa";
  /**
   * Marks a port that is unset or could not be parsed. The int setters clamp anything lower to
   * this value, and the name formats leave out the local port when it equals this value.
   */
  private static final int DEFAULT_INVALID_PORT = -1;

  /**
   * Set to a random UUID by the constructor and overwritten by setId. It is part of every
   * PasswordSafe key and of the presentable id, so two configs with the same host and port still
   * keep separate secrets.
   */
  @NotNull private String myId;
  private boolean isProjectLevel;
  /**
   * The literal port keeps the text exactly as given and may be non-numeric, in which case myPort
   * is -1. Equality, the name formats and the PasswordSafe keys all use this text, not the parsed
   * int.
   */
  @NotNull private String myHost = "", myLiteralPort = "";
  private int myPort = DEFAULT_INVALID_PORT;
  @NotNull private String myLiteralLocalPort = "";
  private int myLocalPort = DEFAULT_INVALID_PORT;
  @NotNull private String myUsername = "";
  @NotNull private AuthType myAuthType = AuthType.KEY_PAIR;
  @NotNull private String myKeyPath = "";
  /**
   * Chosen by the constructor and replaced by the custom-name methods. It decides how getName and
   * the presentable names are built.
   */
  @NotNull private NameFormat myNameFormat;
  /**
   * Can keep a value while the format is not CUSTOM. getCustomName hides that leftover value, but
   * CUSTOM's methods and equals still read the field directly.
   */
  @Nullable @NlsSafe private String myCustomName;
  @Nullable private SshConnectionConfigPatch myConnectionConfigPatch;

  /**
   * Stored as text so that an empty value can mean that no explicit choice was ever made, which is
   * different from "false".
   */
  @Attribute("useOpenSSHConfig") @NotNull private String mySerializedUseOpenSSHConfig = "";


  @Attribute("id")
  @NotNull
  @NonNls
  public String getId() { return myId; }
  public void setId(@NotNull String id) { myId = id; }

  @Transient
  public boolean isProjectLevel() { return isProjectLevel; }
  public void setProjectLevel(boolean projectLevel) { isProjectLevel = projectLevel; }

  @Attribute("host")
  @NotNull
  @NlsSafe
  public String getHost() { return myHost; }
  /**
   * A null host is stored as "", so the other methods never see null.
   */
  public void setHost(@Nullable String host) { myHost = StringUtil.notNullize(host); }

  @Transient
  public int getPort() { return myPort; }
  /**
   * Keeps both forms in step: setPort(-5) stores -1 and the literal text "-1", and setPort(2222)
   * stores 2222 and "2222".
   */
  public void setPort(int port) {
    myPort = Math.max(port, DEFAULT_INVALID_PORT);
    myLiteralPort = String.valueOf(myPort);
  }

  @Attribute("port")
  @NotNull
  @NlsSafe
  public String getLiteralPort() { return myLiteralPort; }
  /**
   * Keeps the text but parses the number: "2222" gives 2222, while "abc" gives the literal "abc"
   * and the int -1. A null argument gives "" and -1.
   */
  public void setLiteralPort(@Nullable String port) {
    myLiteralPort = StringUtil.notNullize(port);
    myPort = parseSshPort(port);
  }

  @Attribute("localPort")
  @NotNull
  public String getLiteralLocalPort() { return myLiteralLocalPort; }
  /**
   * Works like setLiteralPort but for the local port. Clearing it with "" makes the name formats
   * drop the local-port segment.
   */
  public void setLiteralLocalPort(@Nullable String port) {
    myLiteralLocalPort = StringUtil.notNullize(port);
    myLocalPort = parseSshPort(port);
  }

  @Transient
  public int getLocalPort() { return myLocalPort; }
  /**
   * Clamps like setPort, so setLocalPort(-3) gives -1 and the literal "-1".
   */
  public void setLocalPort(int port) {
    myLocalPort = Math.max(port, DEFAULT_INVALID_PORT);
    myLiteralLocalPort = String.valueOf(myLocalPort);
  }

  @Attribute("username")
  @NlsSafe
  @NotNull
  public String getUsername() { return myUsername; }
  public void setUsername(@Nullable String username) { myUsername = StringUtil.notNullize(username); }

  @Attribute("authType")
  @NotNull
  public AuthType getAuthType() { return myAuthType; }
  public void setAuthType(@NotNull AuthType authType) { myAuthType = authType; }

  @Attribute("keyPath")
  @NotNull
  public String getKeyPath() { return myKeyPath; }
  public void setKeyPath(@Nullable String keyPath) { myKeyPath = StringUtil.notNullize(keyPath); }

  @Transient
  public boolean isOpenSshConfigUsageForced() {
    // An empty serialized value means no explicit choice, so the default comes from a
    // platform-edition check in PlatformUtils. Any other text is read with Boolean.parseBoolean,
    // so text that is not "true" counts as false.
    return StringUtil.isEmpty(mySerializedUseOpenSSHConfig)
           ? !PlatformUtils.isDataGrip()
           : Boolean.parseBoolean(mySerializedUseOpenSSHConfig);
  }
  @Transient
  public void setOpenSshConfigUsageForced(boolean openSshConfigUsage) {
    mySerializedUseOpenSSHConfig = String.valueOf(openSshConfigUsage);
  }

  @Attribute(value = "connectionConfig", converter = SshConnectionConfigPatchConverter.class)
  @Text
  @Nullable
  public SshConnectionConfigPatch getConnectionConfigPatch() { return myConnectionConfigPatch; }
  /**
   * Both accessors carry the same attribute and converter, so the patch is written and read as
   * element text through SshConnectionConfigPatchConverter.
   */
  @Attribute(value = "connectionConfig", converter = SshConnectionConfigPatchConverter.class)
  @Text
  public void setConnectionConfigPatch(@Nullable SshConnectionConfigPatch connectionConfigPatch) {
    myConnectionConfigPatch = connectionConfigPatch;
  }

  /**
   * Only fills in a missing key path. A path that is already non-empty is never overwritten, and
   * an empty or null incoming path is ignored.
   */
  public void mergeKeyPath(@Nullable String keyPath) {
    if (!StringUtil.isEmpty(myKeyPath)) return;
    if (StringUtil.isEmpty(keyPath)) return;
    myKeyPath = keyPath;
  }

  /**
   * Delegates to the current format. createPresentableId also uses this name, and parseContent can
   * split it back into fields.
   */
  @Transient
  @NotNull
  public String getName() { return myNameFormat.getName(this); }

  @Deprecated
  @Attribute("nameFormat")
  @NotNull
  public NameFormat getSerializedNameFormat() { return myNameFormat; }
  @Deprecated
  public void setSerializedNameFormat(@Nullable NameFormat serializedNameFormat) {
    // A null format from deserialization falls back to INITIAL, the format that the no-argument
    // constructor also uses.
    myNameFormat = serializedNameFormat == null ? NameFormat.INITIAL : serializedNameFormat;
  }

  @Deprecated
  @Attribute("customName")
  @Nullable
  public String getSerializedCustomName() { return myCustomName; }
  @Deprecated
  public void setSerializedCustomName(@Nullable String serializedCustomName) {
    // StringUtil.nullize with true also turns a whitespace-only name into null.
    myCustomName = StringUtil.nullize(serializedCustomName, true);
  }
  /**
   * A blank name clears the stored name. When the format was CUSTOM it falls back to DESCRIPTIVE,
   * and an INITIAL or DESCRIPTIVE format is left unchanged.
   */
  public void setCustomName(@Nullable String customName) {
    customName = StringUtil.nullize(customName, true);
    if (customName == null) {
      myCustomName = null;
      if (myNameFormat == NameFormat.CUSTOM) {
        myNameFormat = NameFormat.DESCRIPTIVE;
      }
      return;
    }
    setNonemptyCustomName(customName);
  }

  public void mergeCustomName(@Nullable String customName) {
    // A custom name that is already in effect wins over the incoming one. Otherwise a non-blank
    // incoming name is applied the same way as in setCustomName.
    if (myCustomName != null && myNameFormat == NameFormat.CUSTOM) return;
    customName = StringUtil.nullize(customName, true);
    if (customName == null) return;
    setNonemptyCustomName(customName);
  }

  /**
   * A name equal to the generated descriptive name is not stored as custom, so the name keeps
   * following later host or port changes. For example, with username "u", host "h", literal port
   * "22", no local port and KEY_PAIR, passing "u@h:22 key" leaves myCustomName null and the format
   * DESCRIPTIVE.
   */
  private void setNonemptyCustomName(@NotNull String customName) {
    if (customName.equals(NameFormat.DESCRIPTIVE.getName(this))) {
      myCustomName = null;
      myNameFormat = NameFormat.DESCRIPTIVE;
    } else {
      myCustomName = customName;
      myNameFormat = NameFormat.CUSTOM;
    }
  }

  @Nullable
  public String getCustomName() {
    return myNameFormat == NameFormat.CUSTOM ? myCustomName : null;
  }


  @Nls
  @NotNull
  public String getPresentableShortName() { return myNameFormat.getPresentableShortName(this); }
  @Nls
  @Nullable
  public String getPresentableAddition() { return myNameFormat.getPresentableAddition(this); }
  @Nls
  @NotNull
  public String getPresentableFullName() {
    String shortName = getPresentableShortName();
    String addition = getPresentableAddition();
    // The addition is null only for CUSTOM with a stored name, so the full name is then the custom
    // name alone. Otherwise the addition is appended in parentheses.
    return addition == null ? shortName : shortName + " (" + addition + ")";
  }


  @NotNull
  public AuthData getAuthDataFromForPasswordSafe() {
    AuthData authData = new AuthData();
    switch (myAuthType) {
      case PASSWORD:
        Pair<Credentials, Boolean> passwordData = getPasswordCredentialsFromPasswordSafe();
        authData.setPasswordAuth(passwordData.getFirst(), passwordData.getSecond());
        break;
      case KEY_PAIR:
        Pair<Credentials, Boolean> passphraseData = getPassphraseCredentialsFromPasswordSafe();
        authData.setKeyAuth(passphraseData.getFirst(), passphraseData.getSecond());
        break;
    }
    return authData;
  }

  @Nullable
  public Credentials getCredentials() {
    switch (myAuthType) {
      case PASSWORD:
        Pair<Credentials, Boolean> passwordData = getPasswordCredentialsFromPasswordSafe();
        return passwordData.getFirst();
      case KEY_PAIR:
        Pair<Credentials, Boolean> passphraseData = getPassphraseCredentialsFromPasswordSafe();
        return passphraseData.getFirst();
    }
    return null;
  }

  @Override
  public boolean equals(Object that) {
    if (this == that) return true;
    if (that == null || getClass() != that.getClass()) return false;
    SshConfig thatConfig = (SshConfig) that;
    // Compares the literal ports rather than the parsed ints, and the raw serialized OpenSSH flag.
    // An empty flag and an explicit value that happens to match the default therefore count as
    // different.
    return isProjectLevel == thatConfig.isProjectLevel &&
           myId.equals(thatConfig.myId) &&
           myHost.equals(thatConfig.myHost) &&
           myLiteralPort.equals(thatConfig.myLiteralPort) &&
           myLiteralLocalPort.equals(thatConfig.myLiteralLocalPort) &&
           myUsername.equals(thatConfig.myUsername) &&
           myAuthType == thatConfig.myAuthType &&
           myKeyPath.equals(thatConfig.myKeyPath) &&
           myNameFormat == thatConfig.myNameFormat &&
           Objects.equals(mySerializedUseOpenSSHConfig, thatConfig.mySerializedUseOpenSSHConfig) &&
           Objects.equals(myCustomName, thatConfig.myCustomName) &&
           Objects.equals(myConnectionConfigPatch, thatConfig.myConnectionConfigPatch);
  }

  @Override
  public int hashCode() {
    // Hashes the derived OpenSSH flag. Equal configs have equal raw flag strings and so equal
    // derived flags, which keeps this consistent with equals.
    return Objects.hash(getId(),
                        isProjectLevel(),
                        getHost(),
                        getLiteralPort(),
                        getLiteralLocalPort(),
                        getAuthType(),
                        getKeyPath(),
                        getUsername(),
                        myNameFormat,
                        myCustomName,
                        isOpenSshConfigUsageForced(),
                        getConnectionConfigPatch());
  }


  @NotNull
  public RemoteCredentials copyToCredentials() {
    // Loads the secrets from PasswordSafe first and then copies everything through the overload
    // below.
    return copyToCredentials(getAuthDataFromForPasswordSafe());
  }

  @NotNull
  public RemoteCredentials copyToCredentials(@NotNull AuthData authData) {
    RemoteCredentialsHolder credentialsHolder = new RemoteCredentialsHolder();
    credentialsHolder.setHost(getHost());
    credentialsHolder.setLiteralPort(getLiteralPort());
    credentialsHolder.setAuthType(getAuthType());
    credentialsHolder.setUserName(getUsername());
    credentialsHolder.setPassword(authData.getPassword());
    credentialsHolder.setPassphrase(authData.getPassphrase());
    credentialsHolder.setStorePassword(authData.isSavePassword());
    credentialsHolder.setStorePassphrase(authData.isSavePassphrase());
    credentialsHolder.setPrivateKeyFile(getKeyPath());
    credentialsHolder.setOpenSshConfigUsageForced(isOpenSshConfigUsageForced());
    credentialsHolder.setConnectionConfigPatch(getConnectionConfigPatch());
    return credentialsHolder;
  }


  @NotNull
  public static SshConfig create(boolean isProjectLevel, String host, int port, String username, AuthType authType, @Nullable String keyPath) {
    SshConfig config = new SshConfig(true);
    config.setProjectLevel(isProjectLevel);
    config.setHost(host);
    config.setPort(port);
    config.setUsername(username);
    config.setAuthType(authType);
    config.setKeyPath(keyPath);
    return config;
  }

  @Deprecated
  public SshConfig() {
    // Delegates with false, so the config starts with the INITIAL name format.
    this(false);
  }

  /**
   * Each instance gets a new random id. Code that restores a saved config has to set the id
   * afterwards, or the PasswordSafe keys will not match.
   */
  public SshConfig(boolean withLatestNameFormat) {
    myId = UUID.randomUUID().toString();
    myNameFormat = withLatestNameFormat ? NameFormat.DESCRIPTIVE : NameFormat.INITIAL;
  }


  @NotNull
  protected Pair<Credentials, Boolean> getPasswordCredentialsFromPasswordSafe() {
    return getCredentialsAndMemoryOnlyStatus(this, AuthType.PASSWORD);
  }

  @NotNull
  protected Pair<Credentials, Boolean> getPassphraseCredentialsFromPasswordSafe() {
    return getCredentialsAndMemoryOnlyStatus(this, AuthType.KEY_PAIR);
  }

  /**
   * Clears the PASSWORD and KEY_PAIR entries, since OPEN_SSH has no entry and createAttributes
   * would throw for it. The keys use the current host, literal port and id, so entries saved under
   * earlier values are left alone. The proxy entry is cleared as well.
   */
  public void eraseAuthDataFromPasswordSafe() {
    for (AuthType authType : AuthType.values()) {
      if (authType != AuthType.OPEN_SSH) {
        PasswordSafe.getInstance().set(createAttributes(this, false, authType), null, false);
      }
    }
    clearProxyCredentials();
  }

  /**
   * Writes both entries every time: the one for the active auth type gets the new secret and the
   * other gets null. For example, KEY_PAIR with passphrase "x" and save true clears the password
   * entry and stores "x" persistently. OPEN_SSH returns early, so nothing is written, not even the
   * proxy credentials.
   */
  public void saveAuthDataToPasswordSafe(@NotNull AuthData authData) {
    boolean passwordFromMemory = false, passphraseFromMemory = false;
    Credentials passwordCredentials = null, passphraseCredentials = null;
    switch (getAuthType()) {
      case PASSWORD:
        String password = authData.getPassword();
        passwordFromMemory = !authData.isSavePassword();
        passwordCredentials = password == null ? null : new Credentials(null, password);
        break;
      case KEY_PAIR:
        String passphrase = authData.getPassphrase();
        passphraseFromMemory = !authData.isSavePassphrase();
        passphraseCredentials = passphrase == null ? null : new Credentials(null, passphrase);
        break;
      default:
        return;
    }
    // The memory-only flag goes both into the attributes and into the set call. A cleared entry
    // gets false, because that flag stays at its initial value.
    PasswordSafe.getInstance().set(createAttributes(this, passwordFromMemory, AuthType.PASSWORD), passwordCredentials, passwordFromMemory);
    PasswordSafe.getInstance().set(createAttributes(this, passphraseFromMemory, AuthType.KEY_PAIR), passphraseCredentials, passphraseFromMemory);
    saveConfigPatchCredentialsToPasswordSafe(myConnectionConfigPatch);
  }

  /**
   * Fills the patch's proxy auth data in place from PasswordSafe. Nothing changes when there is no
   * patch, no proxy params or no stored entry.
   */
  public void setConnectionConfigPatchAuthData() {
    if (myConnectionConfigPatch != null && myConnectionConfigPatch.getProxyParams() != null) {
      SshConnectionConfigPatch.ProxyParams proxyParams = myConnectionConfigPatch.getProxyParams();
      Credentials proxyCredentials = loadProxyCredentials(proxyParams);
      if (proxyCredentials != null) {
        applyProxyCredentials(proxyParams, proxyCredentials);
      }
    }
  }

  /**
   * Keyed by proxy host, proxy port and this config's id, so each config keeps its own proxy
   * secret.
   */
  private CredentialAttributes createProxyAttributes(SshConnectionConfigPatch.ProxyParams proxyParams) {
    return new CredentialAttributes(CredentialAttributesKt.generateServiceName("SshProxyServerPassword", (makeNotEmpty(proxyParams.getProxyHost(), "<host>") +
                                                                                                          ":" +
                                                                                                          makeNotEmpty(String.valueOf(proxyParams.getProxyPort()), "<port>") +
                                                                                                          " " +
                                                                                                          getId())),
                                    null,
                                    null,
                                    false);
  }
  /**
   * Stores the proxy credentials only when the params carry auth data, and passes no memory-only
   * flag.
   */
  private void saveProxyCredentials(SshConnectionConfigPatch.ProxyParams proxyParams) {
    SshConnectionConfigPatch.ProxyParams.ProxyAuthData authData = proxyParams.getAuthData();
    if (authData != null) {
      PasswordSafe.getInstance().set(createProxyAttributes(proxyParams), new Credentials(authData.getUsername(), authData.getPassword()));
    }
  }
  private void clearProxyCredentials() {
    if (myConnectionConfigPatch != null && myConnectionConfigPatch.getProxyParams() != null) {
      PasswordSafe.getInstance().set(createProxyAttributes(myConnectionConfigPatch.getProxyParams()), null);
    }
  }
  private Credentials loadProxyCredentials(SshConnectionConfigPatch.ProxyParams proxyParams) {
    return PasswordSafe.getInstance().get(createProxyAttributes(proxyParams));
  }
  /**
   * Acts only when the patch already has an auth data object. A stored entry with a null username
   * or an empty password removes that auth data from the params instead of filling it.
   */
  private void applyProxyCredentials(SshConnectionConfigPatch.ProxyParams proxyParams, Credentials credentials) {
    SshConnectionConfigPatch.ProxyParams.ProxyAuthData authData = proxyParams.getAuthData();
    if (authData != null) {
      String username = credentials.getUserName();
      String password = credentials.getPasswordAsString();
      if (username != null && !StringUtil.isEmpty(password)) {
        authData.setUsername(username);
        authData.setPassword(password);
      }
      else {
        proxyParams.setAuthData(null);
      }
    }
  }
  /**
   * Auth data present means it is stored, and absent auth data clears the proxy entry. A null
   * patch or a patch without proxy params leaves PasswordSafe untouched.
   */
  public void saveConfigPatchCredentialsToPasswordSafe(SshConnectionConfigPatch patch) {
    if (patch != null && patch.getProxyParams() != null) {
      if (patch.getProxyParams().getAuthData() != null) {
        saveProxyCredentials(patch.getProxyParams());
      } else {
        clearProxyCredentials();
      }
    }
  }

  @NotNull
  public PresentableId createPresentableId() {
    // Throws NullPointerException if PresentableId.createId returns null for this id and name.
    return Objects.requireNonNull(PresentableId.createId(getId(), getName()));
  }

  public SshConfigVisibility getVisibility() {
    return isProjectLevel ? SshConfigVisibility.Project : SshConfigVisibility.App;
  }

  @Override
  public SshConfig clone() {
    try {
      // Object.clone makes a shallow copy, so a clone shares the connection config patch object.
      // Filling proxy auth data on the clone changes the original's patch too.
      return (SshConfig) super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public String toString() {
    return "SshConfig{" +
           "myId='" + myId + '\'' +
           ", isProjectLevel=" + isProjectLevel +
           ", myHost='" + myHost + '\'' +
           ", myLiteralPort='" + myLiteralPort + '\'' +
           ", myPort=" + myPort +
           ", myLiteralLocalPort='" + myLiteralLocalPort + '\'' +
           ", myLocalPort=" + myLocalPort +
           ", myUsername='" + myUsername + '\'' +
           ", myAuthType=" + myAuthType +
           ", myKeyPath='" + myKeyPath + '\'' +
           ", myNameFormat=" + myNameFormat +
           ", mySerializedUseOpenSSHConfig=" + mySerializedUseOpenSSHConfig +
           ", myConnectionConfigPatch=" + myConnectionConfigPatch +
           '}';
  }


  @NotNull
  private static Pair<Credentials, Boolean> getCredentialsAndMemoryOnlyStatus(SshConfig config, @NotNull AuthType authType) {
    // OPEN_SSH has no PasswordSafe entry, so it is rejected here before createAttributes would
    // reject it anyway.
    if (authType == AuthType.OPEN_SSH) throw new IllegalStateException("Unexpected AuthType " + authType);
    CredentialAttributes attributes = createAttributes(config, false, authType);
    Credentials credentials = PasswordSafe.getInstance().get(attributes);
    // When nothing is stored, the result is reported as memory-only, and PasswordSafe is asked
    // about storage only for an existing entry.
    boolean isMemoryOnly = credentials == null || PasswordSafe.getInstance().isPasswordStoredOnlyInMemory(attributes, credentials);
    return new Pair<>(credentials, isMemoryOnly);
  }

  /**
   * The key combines "SshConfig" plus the type word with "host:port id", and placeholders stand in
   * for an empty host or port. For example, host "h", empty literal port and id X give "h:<port>
   * X" under the "SshConfigPassword" service.
   */
  private static CredentialAttributes createAttributes(SshConfig config, Boolean isMemoryOnly, @NotNull AuthType authType) {
    String authTypeText;
    switch (authType) {
      case PASSWORD:
        authTypeText = "Password";
        break;
      case KEY_PAIR:
        authTypeText = "Passphrase";
        break;
      case OPEN_SSH:
      default:
        throw new IllegalStateException("Unexpected AuthType " + authType);
    }
    return new CredentialAttributes(CredentialAttributesKt.generateServiceName("SshConfig" + authTypeText, (makeNotEmpty(config.getHost(), "<host>") +
                                                                                                            ":" +
                                                                                                            makeNotEmpty(config.getLiteralPort(), "<port>") +
                                                                                                            " " +
                                                                                                            config.getId())),
                                    null,
                                    null,
                                    isMemoryOnly);
  }
  @NotNull
  private static String makeNotEmpty(@Nullable String data, @NotNull String defaultValue) {
    return StringUtil.isEmpty(data) ? defaultValue : data;
  }


  /**
   * A mutable carrier where null means no secret is known. The save flags tell whether
   * PasswordSafe should keep the secret on disk rather than only in memory.
   */
  public static class AuthData implements Cloneable {
    private String myPassword, myPassphrase;
    private boolean mySavePassword, mySavePassphrase;

    @Contract("!null, null->fail")
    public void setPasswordAuth(@Nullable Credentials passwordCredentials, Boolean fromMemory) {
      // Clears everything first, so afterwards at most the password is set and the passphrase
      // fields are reset.
      clearAuthData();
      if (passwordCredentials != null) {
        setPassword(passwordCredentials.getPasswordAsString());
        setSavePassword(!fromMemory);
      }
    }
    @Contract("!null, null->fail")
    public void setKeyAuth(@Nullable Credentials passphraseCredentials, Boolean fromMemory) {
      // Clears everything first, so afterwards at most the passphrase is set and the password
      // fields are reset.
      clearAuthData();
      if (passphraseCredentials != null) {
        setPassphrase(passphraseCredentials.getPasswordAsString());
        setSavePassphrase(!fromMemory);
      }
    }
    private void clearAuthData() {
      myPassword = null;
      mySavePassword = false;
      myPassphrase = null;
      mySavePassphrase = false;
    }

    @Override
    public boolean equals(Object that) {
      if (this == that) return true;
      if (that == null || getClass() != that.getClass()) return false;
      AuthData thatConfig = (AuthData) that;
      return mySavePassword == thatConfig.mySavePassword &&
             mySavePassphrase == thatConfig.mySavePassphrase &&
             Objects.equals(myPassword, thatConfig.myPassword) &&
             Objects.equals(myPassphrase, thatConfig.myPassphrase);
    }

    @Override
    public int hashCode() {
      return Objects.hash(getPassword(), isSavePassword(), getPassphrase(), isSavePassphrase());
    }


    public String getPassword() { return myPassword; }
    public void setPassword(String password) { myPassword = password; }
    public boolean isSavePassword() { return mySavePassword; }
    public void setSavePassword(boolean savePassword) { mySavePassword = savePassword; }
    public String getPassphrase() { return myPassphrase; }
    public void setPassphrase(String passphrase) { myPassphrase = passphrase; }
    public boolean isSavePassphrase() { return mySavePassphrase; }
    public void setSavePassphrase(boolean savePassphrase) { mySavePassphrase = savePassphrase; }


    @Override
    public AuthData clone() {
      try {
        return (AuthData) super.clone();
      }
      catch (CloneNotSupportedException e) {
        throw new IllegalStateException(e);
      }
    }


    /**
     * For PASSWORD, credentials are missing only without a password. For KEY_PAIR, an empty key
     * path always counts as missing, and otherwise they are missing only when there is no
     * passphrase and SshConfigManager reports that the key may need one. OPEN_SSH never counts as
     * missing.
     */
    public boolean hasNoCredentials(@NotNull AuthType authType, @NotNull String defaultKeyPath) {
      switch (authType) {
        case PASSWORD:
          return myPassword == null;
        case KEY_PAIR:
          return defaultKeyPath.isEmpty() ||
                 (myPassphrase == null && SshConfigManager.getInstance(null).isPassphraseMayBeRequired(defaultKeyPath));
        case OPEN_SSH:
        default:
          return false;
      }
    }

    @NotNull
    public static AuthData create(@Nullable String password, @Nullable String passphrase, boolean savePassword, boolean savePassphrase) {
      AuthData authData = new AuthData();
      authData.setPassword(password);
      authData.setSavePassword(savePassword);
      authData.setPassphrase(passphrase);
      authData.setSavePassphrase(savePassphrase);
      return authData;
    }
    @NotNull
    public static AuthData create(@NotNull RemoteCredentials credentials) {
      return create(credentials.getPassword(), credentials.getPassphrase(), credentials.isStorePassword(), credentials.isStorePassphrase());
    }
    @NotNull
    public static AuthData create(@NotNull AuthType authType, @Nullable Credentials data, boolean savePassword) {
      AuthData configData = new AuthData();
      switch (authType) {
        case PASSWORD:
          configData.setPassword(data == null ? null : data.getPasswordAsString());
          configData.setSavePassword(savePassword);
          break;
        case KEY_PAIR:
          configData.setPassphrase(data == null ? null : data.getPasswordAsString());
          configData.setSavePassphrase(savePassword);
          break;
        case OPEN_SSH:
      }
      return configData;
    }
  }


  @SuppressWarnings("SpellCheckingInspection")
  public enum NameFormat {
    /**
     * Builds names such as "u@h:22 (k)", with a one-letter marker for the auth type.
     */
    INITIAL {
      @Override
      @NonNls
      @NotNull
      public String getName(@NotNull SshConfig config) {
        String starterSymbol;
        switch (config.getAuthType()) {
          case PASSWORD:
            starterSymbol = "p";
            break;
          case KEY_PAIR:
            starterSymbol = "k";
            break;
          case OPEN_SSH:
            starterSymbol = "o";
            break;
          default:
            throw new IllegalStateException("Unexpected AuthType " + config.getAuthType());
        }
        return getBasicDescription(config) + " (" + starterSymbol + ")";
      }

      @Nls
      @NotNull
      @Override
      public String getPresentableShortName(@NotNull SshConfig config) { return DESCRIPTIVE.getPresentableShortName(config); }
      @Nls
      @NotNull
      @Override
      public String getPresentableAddition(@NotNull SshConfig config) { return DESCRIPTIVE.getPresentableAddition(config); }
    },
    DESCRIPTIVE {
      @Override
      @NonNls
      @NotNull
      public String getName(@NotNull SshConfig config) {
        String starterWord;
        switch (config.getAuthType()) {
          case PASSWORD:
            starterWord = "password";
            break;
          case KEY_PAIR:
            starterWord = "key";
            break;
          case OPEN_SSH:
            starterWord = "agent";
            break;
          default:
            throw new IllegalStateException("Unexpected AuthType " + config.getAuthType());
        }
        return getBasicDescription(config) + " " + starterWord;
      }

      @Nls
      @NotNull
      @Override
      public String getPresentableShortName(@NotNull SshConfig config) {
        String username = config.getUsername();
        String host = config.getHost();
        String port = config.getLiteralPort();
        return (StringUtil.isEmpty(username) ? "<" + SshApiBundle.message("ssh.config.name.presentation.placeholder.username") + ">" : username) +
               '@' +
               (StringUtil.isEmpty(host) ? "<" + SshApiBundle.message("ssh.config.name.presentation.placeholder.host") + ">" : host) +
               ':' +
               (StringUtil.isEmpty(port) ? "<" + SshApiBundle.message("ssh.config.name.presentation.placeholder.port") + ">" : port) +
               (config.getLocalPort() == DEFAULT_INVALID_PORT ? "" : (":" + config.getLocalPort()));
      }
      @Nls
      @NotNull
      @Override
      public String getPresentableAddition(@NotNull SshConfig config) {
        switch (config.getAuthType()) {
          case PASSWORD: return SshApiBundle.message("ssh.config.name.presentation.auth.password");
          case KEY_PAIR: return SshApiBundle.message("ssh.config.name.presentation.auth.key");
          case OPEN_SSH: return SshApiBundle.message("ssh.config.name.presentation.auth.openssh.agent");
          default: throw new IllegalStateException("Unexpected AuthType " + config.getAuthType());
        }
      }
    },
    CUSTOM {
      @Override
      @NonNls
      @NotNull
      public String getName(@NotNull SshConfig config) {
        // Falls back to the descriptive name while no custom name is stored.
        return config.myCustomName != null ? config.myCustomName : DESCRIPTIVE.getName(config);
      }

      @Nls
      @NotNull
      @Override
      public String getPresentableShortName(@NotNull SshConfig config) {
        return config.myCustomName != null ? config.myCustomName : DESCRIPTIVE.getPresentableShortName(config);
      }

      @Nls
      @Nullable
      @Override
      public String getPresentableAddition(@NotNull SshConfig config) {
        // Returns null when a custom name exists, so getPresentableFullName then shows no
        // parenthesized auth text.
        return config.myCustomName != null ? null : DESCRIPTIVE.getPresentableAddition(config);
      }
    };

    @NonNls
    @NotNull
    public abstract String getName(@NotNull SshConfig config);

    @Nls
    @NotNull
    public abstract String getPresentableShortName(@NotNull SshConfig config);

    @Nls
    @Nullable
    public abstract String getPresentableAddition(@NotNull SshConfig config);

    /**
     * Its placeholders are exactly the ones that parseContent maps back to empty values. The local
     * port is appended only when it is not -1.
     */
    @NotNull
    private static String getBasicDescription(@NotNull SshConfig config) {
      return makeNotEmpty(config.getUsername(), "<username>") +
             '@' +
             makeNotEmpty(config.getHost(), "<host>") +
             ':' +
             makeNotEmpty(config.getLiteralPort(), "<port>") +
             (config.getLocalPort() == DEFAULT_INVALID_PORT ? "" : (":" + config.getLocalPort()));
    }
  }


  /**
   * Examples: "22" gives 22, while "", "x" and null give -1. "-7" parses but is clamped to -1.
   */
  public static int parseSshPort(@Nullable String text) {
    return Math.max(StringUtil.parseInt(text, DEFAULT_INVALID_PORT), DEFAULT_INVALID_PORT);
  }

  /**
   * Reverses the generated names. For "u@h:22:8080 key": '@' gives username "u", ':' gives host
   * "h", the next ':' gives port "22" and marks a local port, the space gives local port "8080",
   * and "key" sets KEY_PAIR. For "u@h:22 (k)" no second ':' follows the host, so the space cut
   * gives port "22", the local port is cleared and "(k)" sets KEY_PAIR.
   */
  public static void parseContent(@NotNull String name, @NotNull SshConfig config) {
    Pair<String, String> pair = cutPiece(name, '@', "<username>");
    // Each early return keeps whatever values the later fields already had.
    if (pair == null) return;
    name = pair.getFirst();
    config.setUsername(pair.getSecond());

    pair = cutPiece(name, ':', "<host>");
    if (pair == null) return;
    name = pair.getFirst();
    config.setHost(pair.getSecond());

    boolean hasLocalPort = false;
    pair = cutPiece(name, ':', "<port>");
    if (pair != null) {
      hasLocalPort = true;
      name = pair.getFirst();
      config.setLiteralPort(pair.getSecond());
    }

    // The local port reuses the "<port>" placeholder, because getBasicDescription writes no
    // separate placeholder for it.
    pair = cutPiece(name, ' ', "<port>");
    if (pair == null) return;
    name = pair.getFirst();
    if (hasLocalPort) {
      config.setLiteralLocalPort(pair.getSecond());
    }
    else {
      config.setLiteralPort(pair.getSecond());
      config.setLiteralLocalPort("");
    }

    // Any other trailing text leaves the auth type unchanged.
    if ("(p)".equals(name) || "password".equals(name)) {
      config.setAuthType(AuthType.PASSWORD);
    }
    else if ("(k)".equals(name) || "key".equals(name)) {
      config.setAuthType(AuthType.KEY_PAIR);
    }
    else if ("(o)".equals(name) || "agent".equals(name)) {
      config.setAuthType(AuthType.OPEN_SSH);
    }
  }

  // Splits at the first delimiter: the rest of the text and the piece before it (null if it equals the placeholder).
  @Nullable
  private static Pair<@NotNull String, @Nullable String> cutPiece(@NotNull String name, char delimiter, @Nullable String irrelevantValue) {
    int colonIndex = name.indexOf(delimiter);
    if (colonIndex < 0) return null;
    String piece = name.substring(0, colonIndex);
    // A placeholder piece becomes null, and the setters then store it as "".
    if (irrelevantValue != null && irrelevantValue.equals(piece)) piece = null;
    return new Pair<>(name.substring(colonIndex + 1), piece);
  }
}
