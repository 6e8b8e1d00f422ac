/*
 * Holds one mapping that ties a local project path, a server deploy path and a web path together,
 * and translates paths between these three spaces. Every translation works the same way: it finds
 * what a given path adds below one root with DeploymentPathUtils.getPathRemainder, then joins that
 * remainder onto another root. Deploy-side methods take a Mappable. Its access type chooses
 * between raw protocol paths and OS-local paths, its getFullPath expands the stored deploy path,
 * and its case sensitivity governs matching. The class is persisted as an XML mapping element
 * through the xmlb annotations on its serialized getters.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.Transient;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.WDBundle;

import java.util.Objects;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

@Tag("mapping")
public class DeploymentPathMapping implements Cloneable {

  @NonNls public static final String MAPPING_TAG = "mapping";

  @NonNls public static final String DEPLOY_PATH_ATTRIBUTE = "deploy";
  @NonNls public static final String WEB_PATH_ATTRIBUTE = "web";

  private static final Logger LOG = Logger.getInstance(DeploymentPathMapping.class);

  /**
   * Prefix that setSerializedDeployPath strips from stored deploy paths.
   */
  @NonNls private static final String NOMACROS = "nomacros://";

  private String myLocalPath;
  private String myDeployPath;
  private String myWebPath;

  /**
   * Persists the local path with forward slashes, so "C:\proj" is written as "C:/proj". The setter
   * stores the value as given.
   */
  @Attribute("local")
  public String getSerializedLocalPath() {
    return myLocalPath != null ? FileUtil.toSystemIndependentName(myLocalPath) : null;
  }

  public void setSerializedLocalPath(String localPath) {
    setLocalPath(localPath);
  }

  @Transient
  @NlsSafe
  public String getLocalPath() {
    return myLocalPath;
  }

  public void setLocalPath(String localPath) {
    myLocalPath = localPath;
  }

  /**
   * Converts to the running OS's separators, for display only.
   */
  public String getPresentableLocalPath() {
    return myLocalPath != null ? FileUtil.toSystemDependentName(myLocalPath) : null;
  }

  @Transient
  @NlsSafe
  public String getDeployPath() {
    return myDeployPath;
  }

  public void setDeployPath(String deployPath) {
    myDeployPath = deployPath;
  }

  @Attribute(value = DEPLOY_PATH_ATTRIBUTE)
  public String getSerializedDeployPath() {
    return getDeployPath();
  }

  public void setSerializedDeployPath(String deployPath) {
    deployPath = deployPath != null ? StringUtil.trimStart(deployPath, NOMACROS) : null;
    setDeployPath(deployPath);
  }

  @Attribute(value = WEB_PATH_ATTRIBUTE)
  public String getWebPath() {
    return myWebPath;
  }

  public void setWebPath(String webPath) {
    myWebPath = webPath;
  }

  /**
   * Null and "" both count as empty, so a mapping counts as degenerate when all three of its paths
   * are null or "".
   */
  public boolean isDegenerate() {
    return StringUtil.isEmpty(myLocalPath) && StringUtil.isEmpty(myDeployPath) && StringUtil.isEmpty(myWebPath);
  }

  /**
   * Makes a shallow copy. All three fields are Strings, so the copy shares the same string
   * objects.
   */
  @Override
  public DeploymentPathMapping clone() {
    try {
      return (DeploymentPathMapping)super.clone();
    }
    catch (CloneNotSupportedException e) {
      return null;
    }
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final DeploymentPathMapping mapping = (DeploymentPathMapping)o;

    // notNullize makes a null path compare equal to "".
    if (!Objects.equals(StringUtil.notNullize(myDeployPath), StringUtil.notNullize(mapping.myDeployPath))) {
      return false;
    }
    if (!Objects.equals(StringUtil.notNullize(myLocalPath), StringUtil.notNullize(mapping.myLocalPath))) {
      return false;
    }
    if (!Objects.equals(StringUtil.notNullize(myWebPath), StringUtil.notNullize(mapping.myWebPath))) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Null hashes to 0, and "".hashCode() is also 0. This keeps the hash in step with equals,
    // which treats null and "" as the same.
    int result = myLocalPath != null ? myLocalPath.hashCode() : 0;
    result = 31 * result + (myDeployPath != null ? myDeployPath.hashCode() : 0);
    result = 31 * result + (myWebPath != null ? myWebPath.hashCode() : 0);
    return result;
  }

  @Override
  @NonNls
  public String toString() {
    return "DeploymentPathMapping{" +
           "localPath='" + myLocalPath + '\'' +
           ", deployPath='" + myDeployPath + '\'' +
           ", webPath='" + myWebPath + '\'' +
           '}';
  }

  /**
   * Returns true when localPath lies at or below this mapping's local root. With strict set, an
   * empty remainder counts as no match.
   */
  public boolean isParentForLocalPath(final String localPath, final boolean strict) {
    if (!isLocalPathValid() || StringUtil.isEmpty(localPath)) {
      return false;
    }
    final String remainder = getPathRemainderForLocal(localPath);
    return remainder != null && (!strict || remainder.length() > 0);
  }

  public boolean isChildForLocalPath(final String localPath, final boolean strict) {
    if (!isLocalPathValid()) return false;
    // The arguments are in the reverse order of getPathRemainderForLocal, so this tests whether
    // the mapping's own local root lies under the given localPath.
    String remainder = DeploymentPathUtils.getPathRemainder(localPath, myLocalPath, SystemInfo.isFileSystemCaseSensitive);
    return remainder != null && (!strict || remainder.length() > 0);
  }

  @Nullable
  public String getPathRemainderForLocal(final String childLocalPath) {
    return DeploymentPathUtils.getPathRemainder(myLocalPath, childLocalPath, SystemInfo.isFileSystemCaseSensitive);
  }

  public boolean isParentForDeployPath(final FileName deployPath, final boolean strict, Mappable mappable) {
    final String remainder = getPathRemainderForDeploy(deployPath, mappable);
    return remainder != null && (!strict || remainder.length() > 0);
  }

  public boolean isParentForDeployPath(final WebServerConfig.RemotePath deployPath, final boolean strict, Mappable mappable) {
    final String remainder = getPathRemainderForDeploy(deployPath, mappable);
    return remainder != null && (!strict || remainder.length() > 0);
  }

  /**
   * The reverse of isParentForDeployPath: it tests whether this mapping's full deploy path lies
   * under the given deployPath. For non-protocol access, deployPath is first turned into an
   * OS-local path.
   */
  public boolean isChildForDeployPath(final FileName deployPath, final boolean strict, Mappable mappable) {
    String remainder;
    boolean isProtocolBased = mappable.getAccessType().isProtocolBased();
    if (!isDeployPathValid(isProtocolBased)) {
      return false;
    }
    // Both resolve the mapping through the server's full path; protocol-based servers compare the
    // raw deploy path, while local/mounted access compares OS-local paths.
    if (isProtocolBased) {
      remainder = DeploymentPathUtils.getPathRemainder(deployPath.getPath(), mappable.getFullPath(myDeployPath), mappable.isCaseSensitive());
    }
    else {
      String fullDeployPath = mappable.getFullPath(myDeployPath);
      String deployPathLocalized = DeploymentPathUtils.getLocalPath(deployPath);
      remainder = DeploymentPathUtils.getPathRemainder(deployPathLocalized, fullDeployPath, mappable.isCaseSensitive());
    }
    return remainder != null && (!strict || remainder.length() > 0);
  }

  @Nullable
  private String getPathRemainderForDeploy(FileName childDeployPath, Mappable mappable) {
    return getPathRemainderForRemotePath(childDeployPath, mappable, myDeployPath);
  }

  /**
   * Returns null when remotePath fails validateDeployPath. Otherwise the stored path is expanded
   * through the Mappable, and the child is compared as a raw path for protocol-based access or as
   * an OS-local path otherwise.
   */
  public static String getPathRemainderForRemotePath(FileName childDeployPath, Mappable mappable, String remotePath) {

    boolean isProtocolBased = mappable.getAccessType().isProtocolBased();
    if (validateDeployPath(remotePath, isProtocolBased) != null) return null;

    String fullPath = mappable.getFullPath(remotePath);

    if (isProtocolBased) {
      return DeploymentPathUtils.getPathRemainder(fullPath, childDeployPath.getPath(),
                                                  mappable.isCaseSensitive());
    }
    return DeploymentPathUtils.getPathRemainder(fullPath, DeploymentPathUtils.getLocalPath(childDeployPath),
                                                mappable.isCaseSensitive());
  }

  @Nullable
  private String getPathRemainderForDeploy(final WebServerConfig.RemotePath childDeployPath, Mappable mappable) {
    return getPathRemainderForRemotePath(childDeployPath, mappable, myDeployPath);
  }

  /**
   * Unlike the FileName overload, the child's path string is used as-is whatever the access type.
   */
  public static String getPathRemainderForRemotePath(WebServerConfig.RemotePath childDeployPath, Mappable mappable, String remotePath) {
    boolean isProtocolBased = mappable.getAccessType().isProtocolBased();
    if (validateDeployPath(remotePath, isProtocolBased) != null) return null;

    String fullPath = mappable.getFullPath(remotePath);

    return DeploymentPathUtils.getPathRemainder(fullPath, childDeployPath.path,
                                                mappable.isCaseSensitive());
  }

  /**
   * Translates a local path under this mapping into a web path, joining the local remainder onto
   * the web root.
   */
  public String mapToWebPath(final String localPath) {
    LOG.assertTrue(isWebPathValid(), "web path is invalid for " + this);
    final String remainder = getPathRemainderForLocal(localPath);
    return DeploymentPathUtils.join(myWebPath, remainder);
  }

  public String mapToWebPath(final WebServerConfig.RemotePath remotePath, Mappable mappable) {
    LOG.assertTrue(isWebPathValid(), "web path is invalid for " + this);
    final String remainder = getPathRemainderForDeploy(remotePath, mappable);
    return DeploymentPathUtils.join(myWebPath, remainder);
  }

  public WebServerConfig.RemotePath mapToDeployPath(final FileObject local, Mappable mappable) {
    String localPath = DeploymentPathUtils.getLocalPath(local);
    return mapToDeployPath(localPath, mappable);
  }

  /**
   * A null remainder becomes "" before the join. The result is the full deploy path plus the
   * remainder, with OS separators for non-protocol access.
   */
  public WebServerConfig.RemotePath mapToDeployPath(final String localPath, Mappable mappable) {
    boolean isProtocolBased = mappable.getAccessType().isProtocolBased();
    LOG.assertTrue(isDeployPathValid(isProtocolBased), "deploy path is invalid for " + this);
    final String remainder = StringUtil.notNullize(getPathRemainderForLocal(localPath));

    String fullDeployPath = mappable.getFullPath(myDeployPath);

    if (isProtocolBased) {
      return new WebServerConfig.RemotePath(DeploymentPathUtils.join(fullDeployPath, remainder));
    }
    else {
      String deployPathForRemainder = DeploymentPathUtils.join(fullDeployPath, remainder);
      return new WebServerConfig.RemotePath(FileUtil.toSystemDependentName(deployPathForRemainder));
    }
  }

  /**
   * The deploy root alone, expanded and with separators chosen the same way as in mapToDeployPath.
   */
  public WebServerConfig.RemotePath getFullDeployPath(Mappable mappable) {
    boolean isProtocolBased = mappable.getAccessType().isProtocolBased();
    String fullDeployPath = mappable.getFullPath(myDeployPath);

    if (isProtocolBased) {
      return new WebServerConfig.RemotePath(fullDeployPath);
    }
    else {
      return new WebServerConfig.RemotePath(FileUtil.toSystemDependentName(fullDeployPath));
    }
  }

  public String mapToLocalPath(final FileObject deploy, Mappable mappable) {
    return mapToLocalPath(deploy.getName(), mappable);
  }

  public FileObject mapToLocalFile(FileObject deploy, Mappable mappable) throws FileSystemException {
    return DeploymentPathUtils.getLocalFile(mapToLocalPath(deploy, mappable));
  }

  /**
   * A deployed name outside this mapping yields a null remainder. That case is logged as an error
   * together with the presentable path and access type, and the join then still runs.
   */
  public String mapToLocalPath(final FileName deployedFileName, Mappable mappable) {
    LOG.assertTrue(isLocalPathValid(), "local path is invalid for " + this);
    final String remainder = getPathRemainderForDeploy(deployedFileName, mappable);
    if (remainder == null) {
      LOG.error(
        "Empty remainder. Filename " + mappable.getPresentablePath(deployedFileName) + ", deploy path " + myDeployPath + ", server type " +
        mappable
          .getAccessType());
    }
    return DeploymentPathUtils.join(myLocalPath, remainder);
  }

  /**
   * The RemotePath counterpart. It does not log when the remainder is null.
   */
  public String mapToLocalPath(final WebServerConfig.RemotePath remotePath, Mappable mappable) {
    LOG.assertTrue(isLocalPathValid(), "local path is invalid for " + this);
    final String remainder = getPathRemainderForDeploy(remotePath, mappable);
    return DeploymentPathUtils.join(myLocalPath, remainder);
  }

  public boolean isLocalPathValid() {
    return StringUtil.isNotEmpty(getLocalPath());
  }

  public boolean isWebPathValid() {
    return StringUtil.isNotEmpty(getWebPath());
  }

  /**
   * Delegates to validateDeployPath, which returns null for a valid path.
   */
  public boolean isDeployPathValid(boolean isProtocolBased) {
    return validateDeployPath(getDeployPath(), isProtocolBased) == null;
  }

  /**
   * A mapping counts as effectively empty when its deploy path is blank, its web path is blank or
   * exactly "/", and its local path equals the project base path. The base-path check is skipped
   * when project or its base path is null.
   */
  public boolean isEffectivelyEmpty(final Project project) {
    if (!StringUtil.isEmptyOrSpaces(getDeployPath())) {
      return false;
    }
    if (!StringUtil.isEmptyOrSpaces(getWebPath()) &&
        !"/".equals(getWebPath())) {
      return false;
    }
    if (project != null) {
      final String basePath = project.getBasePath();
      if (basePath != null && !basePath.equals(getLocalPath())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns a user-facing error message, or null when the path is acceptable. Only non-protocol
   * access on Windows gets the extra checks. For example, "D:\site" is rejected as not relative,
   * and a path starting with two backslashes is rejected as a UNC path.
   */
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @Nullable
  public static String validateDeployPath(final String path, boolean isProtocolBased) {
    if (StringUtil.isEmpty(path)) {
      return WDBundle.message("deploy.path.is.empty", "");
    }
    if (!isProtocolBased && SystemInfo.isWindows) {
      // Matches a drive-letter prefix such as "C:".
      if (path.length() >= 2 && Character.isLetter(path.charAt(0)) && path.charAt(1) == ':') {
        return WDBundle.message("deploy.path.is.not.relative", path);
      }
      if (path.startsWith("\\\\")) {
        return WDBundle.message("unc.path.not.supported", path);
      }
    }
    return null;
  }

  /**
   * True when the given mapping's deploy path lies at or below this one's. The stored paths are
   * compared without expansion through getFullPath.
   */
  public boolean isParentByDeployPath(final DeploymentPathMapping mapping, boolean caseSensitive) {
    return DeploymentPathUtils.getPathRemainder(getDeployPath(), mapping.getDeployPath(), caseSensitive) != null;
  }

  /**
   * Returns null for a null or empty child. Web paths are always matched case-insensitively.
   */
  @Nullable
  public String getPathRemainderForWeb(final String childWebPath) {
    if (StringUtil.isEmpty(childWebPath)) {
      return null;
    }
    //do not support case-sensitive web path!
    return DeploymentPathUtils.getPathRemainder(myWebPath, childWebPath, false);
  }

  /**
   * With strict set, a web path equal to this mapping's web root is not counted as a match.
   */
  public boolean isParentForWebPath(final String webPath, final boolean strict) {
    if (!isWebPathValid()) {
      return false;
    }
    final String remainder = getPathRemainderForWeb(webPath);
    return remainder != null && (!strict || remainder.length() > 0);
  }

  public boolean isParentByWebPath(final DeploymentPathMapping mapping) {
    //do not support case-sensitive web path!
    return DeploymentPathUtils.getPathRemainder(getWebPath(), mapping.getWebPath(), false) != null;
  }

  /**
   * Maps a web path back to a local path in OS-native separators, joining the web remainder onto
   * the local root.
   */
  public String mapWebToLocalPath(final String webPath) {
    LOG.assertTrue(isLocalPathValid(), "local path is invalid for " + this);
    final String remainder = getPathRemainderForWeb(webPath);
    return FileUtil.toSystemDependentName(DeploymentPathUtils.join(myLocalPath, remainder));
  }

  /**
   * Adds a leading slash when missing, so "www" becomes "/www" and "/www" stays unchanged. path
   * must not be null.
   */
  static String ensureRelative(final String path) {
    return path.startsWith("/") ? path : "/" + path;
  }
}
