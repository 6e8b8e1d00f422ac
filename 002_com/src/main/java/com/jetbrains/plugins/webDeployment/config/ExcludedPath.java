/*
 * Each exclusion is a flag plus a path, and the flag decides which checks can ever match. A local
 * exclusion answers only isParentForLocalPath, using the operating system's case sensitivity. A
 * remote one answers the remote-path checks and isParent, using the server's case sensitivity and
 * its deploy-path joining. An empty or null path matches nothing. The class is written to XML as
 * the "local" and "path" attributes, and equality covers both fields.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import org.apache.commons.vfs2.FileName;
import org.jetbrains.annotations.NonNls;

/**
 * A path left out of transfers: a local path, or a deploy path of the server (kept as written, and joined with the
 * server's root like the mappings' deploy paths).
 */
@Tag("excludedPath")
public class ExcludedPath implements Cloneable {
  private boolean myLocal;
  private String myPath;

  public ExcludedPath() {
  }

  public ExcludedPath(boolean local, String path) {
    myLocal = local;
    myPath = path;
  }

  /**
   * Same as the other constructor with the arguments swapped; it only forwards.
   */
  public ExcludedPath(String path, boolean local) {
    this(local, path);
  }

  @Attribute("local")
  public boolean isLocal() {
    return myLocal;
  }

  public void setLocal(boolean local) {
    myLocal = local;
  }

  @Attribute("path")
  public String getPath() {
    return myPath;
  }

  public void setPath(String path) {
    myPath = path;
  }

  public boolean isParentForLocalPath(String localPath) {
    // A non-null remainder means localPath is myPath itself or lies below it, for example "/a/b"
    // under "/a".
    return myLocal && !StringUtil.isEmpty(myPath) && !StringUtil.isEmpty(localPath) &&
           DeploymentPathUtils.getPathRemainder(myPath, localPath, SystemInfo.isFileSystemCaseSensitive) != null;
  }

  /**
   * The server turns myPath into a full remote path before the match. With strict set, only the
   * excluded folder itself matches (an empty remainder); otherwise anything below it matches too.
   */
  public boolean isParentForRemotePath(FileName remotePath, boolean strict, Mappable server) {
    if (myLocal || StringUtil.isEmpty(myPath)) return false;
    String remainder = DeploymentPathMapping.getPathRemainderForRemotePath(remotePath, server, myPath);
    return remainder != null && (!strict || remainder.isEmpty());
  }

  /**
   * Same rule as the FileName overload, for a path already resolved to the server's side.
   */
  public boolean isParentForRemotePath(WebServerConfig.RemotePath remotePath, boolean strict, Mappable server) {
    if (myLocal || StringUtil.isEmpty(myPath)) return false;
    String remainder = DeploymentPathMapping.getPathRemainderForRemotePath(remotePath, server, myPath);
    return remainder != null && (!strict || remainder.isEmpty());
  }

  /** Whether both are remote and the other lies in this one or is it. */
  public boolean isParent(ExcludedPath other, Mappable server) {
    return !myLocal && !other.myLocal && !StringUtil.isEmpty(myPath) && !StringUtil.isEmpty(other.myPath) &&
           DeploymentPathUtils.getPathRemainder(myPath, other.myPath, server.isCaseSensitive()) != null;
  }

  /**
   * Non-strict, so files inside the excluded folder count as excluded.
   */
  public boolean isParentForRemotePath(WebServerConfig.RemotePath remotePath, Mappable server) {
    return isParentForRemotePath(remotePath, false, server);
  }

  @Override
  public ExcludedPath clone() {
    try {
      return (ExcludedPath)super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ExcludedPath)) return false;
    ExcludedPath that = (ExcludedPath)o;
    // StringUtil.equals counts two null paths as equal.
    return myLocal == that.myLocal && StringUtil.equals(myPath, that.myPath);
  }

  @Override
  public int hashCode() {
    // A null path hashes as 0, and the flag adds 1 when local.
    return 31 * (myPath != null ? myPath.hashCode() : 0) + (myLocal ? 1 : 0);
  }

  @Override
  @NonNls
  public String toString() {
    return "ExcludedPath{local=" + myLocal + ", path='" + myPath + "'}";
  }
}
