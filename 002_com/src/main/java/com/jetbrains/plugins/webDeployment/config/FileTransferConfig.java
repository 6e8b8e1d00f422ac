/*
 * Holds the connection settings of one deployment server (access type, host, port, auth type, key
 * file, root and mounted folders, FTPS mode, anonymous flag) and maps them to and from an XML tag
 * through annotated getter/setter pairs. Legacy attributes such as protocol, keyPair and authAgent
 * are read into the current fields. Credentials taken from a MutableRemoteCredentials or an
 * SshConfig fill host, port, auth and key through one private setter. Validation returns a
 * message, or null when nothing is wrong. The fast mode checks the form of the settings. The slow
 * mode also checks a mounted folder on disk under a timeout.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.AuthType;
import com.intellij.remote.MutableRemoteCredentials;
import com.intellij.remote.PresentableId;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.ssh.config.unified.ErrorMessageAndField;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.config.unified.SshCredentialsVerifier;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.Transient;
import com.jetbrains.plugins.webDeployment.WDBundle;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.openapi.util.text.StringUtil.isEmpty;
import static com.jetbrains.plugins.webDeployment.WDBundle.message;

@Tag(FileTransferConfig.FILE_TRANSFER_TAG)
public class FileTransferConfig implements Cloneable {
  public static enum Origin {Unchanged, ForceRoot, Default}

  private static final Logger LOG = Logger.getInstance(FileTransferConfig.class);

  @NonNls public static final String FILE_TRANSFER_TAG = "fileTransfer";
  @NonNls public static final String ROOT_FOLDER_ATTRIBUTE = "rootFolder";
  @NonNls public static final String ANONYMOUS = "anonymous";
  @NonNls public static final String ANONYMOUS_EMAIL = "user@example.com";
  public static final int FTPS_EXPLICIT_PORT = 21;
  public static final int FTPS_IMPLICIT_PORT = 990;
  /**
   * Set only when the settings come from an SSH config or an id; a non-null value is what makes
   * isConfiguredWithSshConfig return true.
   */
  @Nullable
  private PresentableId mySshPresentableId;
  private String myHost;
  /**
   * The text and numeric forms of the port are kept in step by setPort and setLiteralPort; text
   * that doesn't parse keeps its text but gives port 0.
   */
  private String myLiteralPort;
  private int myPort;
  @NotNull
  private AuthType myAuthType;
  private String myPrivateKeyFile;
  private AccessType myAccessType;
  private AdvancedOptionsConfig myAdvancedOptions;
  private String myRootFolder;
  private String myMountedFolder;
  private boolean myFtpsExplicit;
  private boolean myAnonymous;

  @Deprecated
  @Attribute("username")
  @Nullable
  public String _serializedUserName;

  @Deprecated
  @Attribute("password")
  @Nullable
  public String _serializedPassword;

  @Deprecated
  @Attribute("passphrase")
  @Nullable
  public String _serializedPassphrase;

  public FileTransferConfig() {
    this(new RemoteCredentialsHolder());
  }

  /**
   * The access type must be assigned before the root folder, because the default root folder is
   * taken from the access type.
   */
  public FileTransferConfig(@NotNull MutableRemoteCredentials credentials) {
    myAccessType = AccessType.FTP;
    myAdvancedOptions = new AdvancedOptionsConfig();
    myRootFolder = myAccessType.getDefaultRootFolder();
    myMountedFolder = null;
    myFtpsExplicit = true;
    myAnonymous = false;
    setConfig(credentials.getHost(), credentials.getPort(), credentials.getLiteralPort(), credentials.getAuthType(), credentials.getPrivateKeyFile());
  }

  /**
   * Writes the five connection fields together without touching the access type or the SSH id;
   * port and literal port are stored as given, so the caller must pass values that agree.
   */
  private void setConfig(String host, int port, String literalPort, AuthType authType, String privateKeyFile) {
    myHost = host;
    myPort = port;
    myLiteralPort = literalPort;
    myAuthType = authType;
    myPrivateKeyFile = privateKeyFile;
  }

  @Transient
  public boolean isConfiguredWithSshConfig() {
    return getSshPresentableId() != null;
  }

  @Deprecated
  @Attribute("sshConfig")
  @Nullable
  public String getSerializedSshConfigName() {
    // The name is written to XML only for SFTP; for other access types the id stays in memory but
    // is left out of the serialized form.
    return myAccessType == AccessType.SFTP && mySshPresentableId != null ? mySshPresentableId.getName() : null;
  }

  @Deprecated
  public void setSerializedSshConfigName(@Nullable String sshConfigName) {
    // Builds a new id from the current one plus this name, so the sshConfig and sshConfigId
    // attributes both feed a single PresentableId whatever order they are read in.
    mySshPresentableId = PresentableId.createMergedName(mySshPresentableId, sshConfigName);
  }

  @Deprecated
  @Attribute("sshConfigId")
  @Nullable
  public String getSerializedSshConfigId() {
    return myAccessType == AccessType.SFTP && mySshPresentableId != null ? mySshPresentableId.getId() : null;
  }

  @Deprecated
  public void setSerializedSshConfigId(@Nullable String sshConfigId) {
    mySshPresentableId = PresentableId.createMergedId(mySshPresentableId, sshConfigId);
  }

  @Transient
  @Nullable
  public PresentableId getSshPresentableId() {
    return mySshPresentableId;
  }

  /**
   * Always switches to SFTP first; a null config then goes through the two-argument form, which
   * clears the id and the connection fields.
   */
  public void setSshConfig(@Nullable SshConfig config) {
    myAccessType = AccessType.SFTP;
    if (config == null) {
      setSshConfig(null, null);
    }
    else {
      this.mySshPresentableId = config.createPresentableId();
      setConfig(config.getHost(), config.getPort(), config.getLiteralPort(), config.getAuthType(), config.getKeyPath());
    }
  }

  /**
   * When the config is non-null, the presentableId argument is ignored and the config's own id is
   * used. When it is null, the access type is left as it was.
   */
  public void setSshConfig(@Nullable PresentableId presentableId, @Nullable SshConfig config) {
    if (config == null) {
      // keep only the id and reset connection data
      this.mySshPresentableId = presentableId;
      setConfig(null, 0, null, AuthType.PASSWORD, null);
    }
    else {
      setSshConfig(config);
    }
  }

  // legacy attribute: read into the access type, never written back
  @Attribute("protocol")
  public String getSerializedProtocol() {
    return null;
  }

  public void setSerializedProtocol(String protocol) {
    setSerializedAccessType(protocol);
  }

  @Attribute("accessType")
  public String getSerializedAccessType() {
    return myAccessType.name();
  }

  /**
   * Any string that isn't an AccessType constant name, such as a misspelled one, falls back to FTP
   * instead of failing the load.
   */
  public void setSerializedAccessType(String accessType) {
    try {
      myAccessType = AccessType.valueOf(accessType);
    }
    catch (IllegalArgumentException e) {
      myAccessType = AccessType.FTP;
    }
  }

  @Transient
  public AccessType getAccessType() {
    return myAccessType;
  }

  public void setAccessType(AccessType accessType) {
    this.myAccessType = accessType;
  }

  @Transient
  public String getHost() {
    return myHost;
  }

  public void setHost(String host) {
    this.myHost = host;
  }

  @Deprecated
  @Attribute("host")
  public String getSerializedHost() {
    return myHost;
  }

  @Deprecated
  public void setSerializedHost(String host) {
    this.myHost = host;
  }

  @Transient
  public int getPort() {
    return myPort;
  }

  /**
   * Example: setPort(22) stores 22 and the text "22".
   */
  public void setPort(int port) {
    this.myPort = port;
    this.myLiteralPort = String.valueOf(port);
  }

  @Transient
  public String getLiteralPort() {
    return myLiteralPort;
  }

  /**
   * Example: setLiteralPort("abc") keeps "abc" as the text and sets the numeric port to 0.
   */
  public void setLiteralPort(String port) {
    this.myLiteralPort = port;
    myPort = StringUtil.parseInt(port, 0);
  }

  @Deprecated
  public void setSerializedLiteralPort(String port) {
    this.myLiteralPort = port;
    myPort = StringUtil.parseInt(port, 0);
  }

  @Attribute("anonymous")
  public boolean isAnonymous() {
    return myAnonymous;
  }

  public void setAnonymous(boolean anonymous) {
    myAnonymous = anonymous;
  }

  @Deprecated
  @Attribute("port")
  public String getSerializedLiteralPort() {
    return myLiteralPort;
  }

  @Transient
  public String getPrivateKeyFile() {
    return myPrivateKeyFile;
  }

  public void setPrivateKeyFile(String privateKeyFile) {
    this.myPrivateKeyFile = privateKeyFile;
  }

  @Deprecated
  @Attribute("privateKey")
  public String getSerializedPrivateKeyFile() {
    // Always returns null, so the legacy privateKey attribute is read through the setter but never
    // written back.
    return null;
  }

  @Deprecated
  public void setSerializedPrivateKeyFile(String privateKeyFile) {
    this.myPrivateKeyFile = privateKeyFile;
  }

  @NotNull
  @Transient
  public AuthType getAuthType() {
    return myAuthType;
  }

  public void setAuthType(@NotNull AuthType authType) {
    this.myAuthType = authType;
  }

  @Deprecated
  @Attribute("keyPair")
  public boolean isSerializedUseKeyPair() {
    // The keyPair flag is derived from the auth type rather than stored separately.
    return getAuthType() == AuthType.KEY_PAIR;
  }

  @Deprecated
  public void setSerializedUseKeyPair(boolean useKeyPair) {
    // A false flag downgrades to PASSWORD only when the type is currently KEY_PAIR. So reading
    // keyPair="false" after authAgent="true" keeps OPEN_SSH.
    if (useKeyPair) {
      setAuthType(AuthType.KEY_PAIR);
    }
    else if (getAuthType() == AuthType.KEY_PAIR) {
      setAuthType(AuthType.PASSWORD);
    }
  }

  @Deprecated
  @Attribute("authAgent")
  public boolean isSerializedUseAuthAgent() {
    return getAuthType() == AuthType.OPEN_SSH;
  }

  @Deprecated
  public void setSerializedUseAuthAgent(boolean useAuthAgent) {
    // Same rule as for keyPair: a false flag resets to PASSWORD only when the type is currently
    // OPEN_SSH.
    if (useAuthAgent) {
      setAuthType(AuthType.OPEN_SSH);
    }
    else if (getAuthType() == AuthType.OPEN_SSH) {
      setAuthType(AuthType.PASSWORD);
    }
  }

  @Tag("advancedOptions")
  public AdvancedOptionsConfig getAdvancedOptions() {
    return myAdvancedOptions;
  }

  public void setAdvancedOptions(AdvancedOptionsConfig advancedOptions) {
    this.myAdvancedOptions = advancedOptions;
  }

  @Attribute(ROOT_FOLDER_ATTRIBUTE)
  public String getRootFolder() {
    return myRootFolder;
  }

  public void setRootFolder(String rootFolder) {
    this.myRootFolder = rootFolder;
  }

  @Attribute("mountedRoot")
  public String getMountedFolder() {
    return myMountedFolder;
  }

  public void setMountedFolder(String mountFolder) {
    this.myMountedFolder = mountFolder;
  }

  @Attribute("explicitFtps")
  public boolean isFtpsExplicit() {
    return myFtpsExplicit;
  }

  public void setFtpsExplicit(boolean value) {
    myFtpsExplicit = value;
  }

  @Override
  protected FileTransferConfig clone() {
    try {
      final FileTransferConfig result = (FileTransferConfig)super.clone();
      result.setAdvancedOptions(myAdvancedOptions == null ? null : myAdvancedOptions.clone());
      return result;
    }
    catch (CloneNotSupportedException e) {
      // shouldn't happen
      return null;
    }
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @Nullable
  public String validateSlow(final long timeout, boolean checkRootFolder) throws TimeoutException {
    return validateSlow(checkRootFolder, timeout);
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @Nullable
  public String validateFast() {
    return validateFast(true);
  }

  @Nullable
  public ErrorMessageAndField validateUiFast() {
    return validateUiFast(true);
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @Nullable
  public String validateFast(boolean checkRootFolder) {
    final ErrorMessageAndField pair = validateUiFast(checkRootFolder);
    return Pair.getFirst(pair);
  }

  /**
   * A timeout of -1 and fast mode are passed. If a TimeoutException still occurs, it is logged and
   * null is returned, the same result as no error.
   */
  @Nullable
  private ErrorMessageAndField validateUiFast(boolean checkRootFolder) {
    try {
      return validateUi(checkRootFolder, -1, true);
    }
    catch (TimeoutException e) {
      LOG.error(e);
    }
    return null;
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  private String validateSlow(boolean checkRootFolder, final long timeout) throws TimeoutException {
    final ErrorMessageAndField pair = validateUi(checkRootFolder, timeout, false);
    return Pair.getFirst(pair);
  }

  @Nullable
  private ErrorMessageAndField validateUi(boolean checkRootFolder, final long timeout, final boolean fast) throws TimeoutException {
    if (myAccessType == AccessType.LOCAL) {
      return null;
    }
    if (myAccessType == AccessType.MOUNT) {
      final String message = validateMountFolder(timeout, fast);
      return message == null ? null : new ErrorMessageAndField(message, null);
    }
    ErrorMessageAndField result;
    result = RemoteCredentialsVerifiableHolder.verify(myAccessType == AccessType.SFTP, myAccessType.getTitle(), fast, timeout,
                                                      getHost(), getPort(), getAuthType(), getPrivateKeyFile());
    if (result != null) return result;

    if (checkRootFolder) {
      if (StringUtil.isEmptyOrSpaces(myRootFolder)) {
        return new ErrorMessageAndField(message("root.path.empty"), null);
      }
      if (!myRootFolder.startsWith("/")) {
        return new ErrorMessageAndField(message("root.path.invalid"), null);
      }
    }
    return null;
  }

  @Nullable
  @Nls(capitalization = Nls.Capitalization.Sentence)
  private String validateMountFolder(final long timeout, boolean fast) throws TimeoutException {
    String path = myMountedFolder;
    if (isEmpty(path)) {
      return message("mounted.folder.is.empty");
    }
    // On Windows, a bare drive such as "C:" means that drive's current directory, so a backslash
    // is appended to make it the drive root "C:\".
    if (SystemInfo.isWindows && path.length() == 2 && Character.isLetter(path.charAt(0)) && ':' == path.charAt(1)) {
      path += "\\";
    }
    // On Windows, UNC paths starting with two backslashes are rejected, except those under \\wsl$.
    if (SystemInfo.isWindows && path.startsWith("\\\\") && !path.startsWith("\\\\wsl$")) {
      return message("unc.path.not.supported", path);
    }
    if (path.equals("\\")) {
      return message("mounted.folder.not.found", FileUtil.toSystemDependentName(path));
    }

    if (!fast) {
      return SshCredentialsVerifier.runWithTimeout(timeout, getValidator(path));
    }
    return null;
  }

  /**
   * Runs on the timeout thread. A relative path is rejected first. The canonical file must then be
   * an existing directory. An IOException from canonicalisation is turned into a message that
   * includes the exception text.
   */
  private static Computable<@Nls(capitalization = Nls.Capitalization.Sentence) @Nullable String> getValidator(final String finalPath) {
    return () -> {
      File file = new File(finalPath);
      if (!file.isAbsolute()) {
        return message("mounted.folder.is.not.absolute");
      }
      try {
        if (file.getCanonicalFile().isDirectory()) {
          return null;
        }
        return message("mounted.folder.not.found", FileUtil.toSystemDependentName(finalPath));
      }
      catch (IOException e) {
        return message("mounted.folder.invalid", FileUtil.toSystemDependentName(finalPath), e.getMessage());
      }
    };
  }

  @Nullable
  public String getNonBlockingWarnings() {
    // Warns when the port equals the default of the other FTPS mode: explicit mode on 990, or
    // implicit mode on 21.
    if (myAccessType == AccessType.FTPS && getPort() == (isFtpsExplicit() ? FTPS_IMPLICIT_PORT : FTPS_EXPLICIT_PORT)) {
      return WDBundle.message("ftps.wrong.port.warning.message");
    }
    return null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final FileTransferConfig that = (FileTransferConfig)o;
    // Equality is the non-auth comparison, so the SSH id, the FTPS explicit flag and the
    // deprecated credential fields don't affect it.
    return equalsNonAuthData(that);
  }

  public boolean equalsNonAuthData(FileTransferConfig that) {
    if (this == that) return true;
    if (that == null || getClass() != that.getClass()) return false;
    if (isAnonymous() != that.isAnonymous()) return false;

    // The port is compared by its text, so "021" and "21" count as different.
    if (getLiteralPort() != null ? !getLiteralPort().equals(that.getLiteralPort()) : that.getLiteralPort() != null) return false;
    if (getAuthType() != that.getAuthType()) return false;
    if (myAdvancedOptions != null ? !myAdvancedOptions.equals(that.myAdvancedOptions) : that.myAdvancedOptions != null) return false;
    if (getHost() != null ? !getHost().equals(that.getHost()) : that.getHost() != null) return false;
    if (getPrivateKeyFile() != null ? !getPrivateKeyFile().equals(that.getPrivateKeyFile()) : that.getPrivateKeyFile() != null) {
      return false;
    }
    if (myAccessType != that.myAccessType) return false;
    if (myRootFolder != null ? !myRootFolder.equals(that.myRootFolder) : that.myRootFolder != null) return false;
    if (myMountedFolder != null ? !myMountedFolder.equals(that.myMountedFolder) : that.myMountedFolder != null) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Hashes the same nine fields that equalsNonAuthData compares, which keeps hashCode consistent
    // with equals.
    int result = myAccessType != null ? myAccessType.hashCode() : 0;
    result = 31 * result + (getHost() != null ? getHost().hashCode() : 0);
    result = 31 * result + (getLiteralPort() != null ? getLiteralPort().hashCode() : 0);
    result = 31 * result + (isAnonymous() ? 1 : 0);
    result = 31 * result + (getPrivateKeyFile() != null ? getPrivateKeyFile().hashCode() : 0);
    result = 31 * result + getAuthType().hashCode();
    result = 31 * result + (myAdvancedOptions != null ? myAdvancedOptions.hashCode() : 0);
    result = 31 * result + (myRootFolder != null ? myRootFolder.hashCode() : 0);
    result = 31 * result + (myMountedFolder != null ? myMountedFolder.hashCode() : 0);
    return result;
  }

  public String getDisplayName() {
    if (myAccessType.isProtocolBased()) {
      return isEmpty(getHost()) ? message("host.undefined") :
             MessageFormat.format("{0}://{1}:{2}", myAccessType.getScheme(), getHost(), getLiteralPort());
    }
    else {
      return message("accessType.mount.title");
    }
  }

  @Override
  public String toString() {
    return getDisplayName();
  }

  public String getRootUri() {
    if (getAccessType().isProtocolBased()) {
      // The host is not checked here, so an empty host still produces a URI.
      return getAccessType().getScheme() + "://" + getHost() + ":" + getLiteralPort() + "/";
    }
    else {
      // Mount
      @NonNls String scheme = "file://";
      String localPath = FileUtil.toSystemIndependentName(StringUtil.notNullize(getMountedFolder()));
      if (SystemInfo.isWindows && localPath.length() >= 2 && Character.isLetter(localPath.charAt(0)) && ':' == localPath.charAt(1)) {
        scheme += "/" + localPath.substring(0, 2) + "/";
        localPath = localPath.substring(2);
      }
      return scheme + localPath;
    }
  }
}
