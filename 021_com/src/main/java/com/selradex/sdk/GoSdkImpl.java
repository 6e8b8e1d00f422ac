/*
 * Models a Go SDK found by its home URL, with its version text and parsed major version fixed at
 * construction. The SDK root and source directories are looked up lazily in the virtual file
 * system. Each getter first reads a volatile cached directory and, when that is null or no longer
 * valid, falls back to a synchronized lookup that checks the cache again before resolving and
 * storing the result. Equality and hashing depend only on the home URL, compared as a path.
 */
package com.selradex.sdk;

import com.selradex.GoIcons;
import com.selradex.appengine.GoAppEngineIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.util.Collection;
import java.util.Collections;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoSdkImpl implements GoSdk {

  @NotNull
  private final String myHomeUrl;
  @Nullable
  private final String myVersion;
  @NotNull
  private final GoSdkVersion myMajorVersion;
  @Nullable
  private final String myVersionFilePath;
  /**
   * Getters read these caches without locking, and only the synchronized find methods write them.
   * A stored null means nothing was found, so the lookup runs again on the next call.
   */
  @Nullable private volatile VirtualFile myCachedSrcDir;
  @Nullable private volatile VirtualFile myCachedRootDir;

  public GoSdkImpl(@NotNull String homeUrl, @Nullable String version, @Nullable String versionFilePath) {
    myVersion = version;
    myMajorVersion = GoSdkVersion.fromText(version);
    myVersionFilePath = versionFilePath;
    myHomeUrl = homeUrl;
  }

  @Nullable
  @Override
  public String getVersion() {
    return myVersion;
  }

  @NotNull
  @Override
  public GoSdkVersion getMajorVersion() {
    return myMajorVersion;
  }

  @Nullable
  @Override
  public String getVersionFilePath() {
    return myVersionFilePath;
  }

  @Override
  public @NotNull String getHomeUrl() {
    return myHomeUrl;
  }
  
  @Nullable
  @Override
  public VirtualFile getSdkRoot() {
    VirtualFile rootDir = myCachedRootDir;
    return isPresentAndValid(rootDir) ? rootDir : findRootDir();
  }
  
  @Nullable
  @Override
  public VirtualFile getSrcDir() {
    VirtualFile srcDir = myCachedSrcDir;
    return isPresentAndValid(srcDir) ? srcDir : findSrcDir();
  }

  /**
   * The cache is checked again under the lock so that threads which all saw a stale value resolve
   * it only once. A missing path or a plain file is cached as null, so later calls retry.
   */
  @Nullable
  private synchronized VirtualFile findSrcDir() {
    VirtualFile srcDir = myCachedSrcDir;
    if (isPresentAndValid(srcDir)) return srcDir;

    VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(FileUtil.join(myHomeUrl, getSrcLocation()));
    return myCachedSrcDir = file != null && file.isDirectory() ? file : null;
  }

  @Nullable
  private synchronized VirtualFile findRootDir() {
    VirtualFile srcDir = myCachedRootDir;
    if (isPresentAndValid(srcDir)) return srcDir;

    VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(myHomeUrl);
    return myCachedRootDir = file != null && file.isDirectory() ? file : null;
  }

  private static boolean isPresentAndValid(@Nullable VirtualFile file) {
    return file != null && file.isValid();
  }

  @Nullable
  @Override
  public VirtualFile getGoExecutable() {
    return GoSdkUtil.getGoExecutable(getSdkRoot());
  }

  @Override
  @NotNull
  public Collection<VirtualFile> getRootsToAttach() {
    VirtualFile srcDir = getSrcDir();
    return srcDir != null && srcDir.isValid() ? Collections.singleton(srcDir) : Collections.emptyList();
  }

  @Override
  public boolean isValid() {
    VirtualFile srcDir = getSrcDir();
    // Unlike getRootsToAttach, this also requires the source directory to be in the local file
    // system, so a directory that resolves elsewhere gives a usable root but not a valid SDK.
    return srcDir != null && srcDir.isValid() && srcDir.isInLocalFileSystem() && srcDir.isDirectory();
  }

  @Override
  public boolean isAppEngine() {
    // Both the URL shape check and an App Engine executable under the home URL are needed. It is
    // recomputed on every call, getIcon included.
    return GoSdkUtil.isLooksLikeAppEngineSdkUrl(myHomeUrl) && GoSdkUtil.getGaeExecutable(myHomeUrl) != null;
  }

  @NotNull
  private String getSrcLocation() {
    // Test mode always uses "src", so test SDKs keep the newer layout whatever version they
    // report.
    return myMajorVersion.isLessThan(GoSdkVersion.GO_1_4) && !ApplicationManager.getApplication().isUnitTestMode() ? "src/pkg" : "src";
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return isAppEngine() ? GoAppEngineIcons.ICON : GoIcons.ICON;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    GoSdkImpl sdk = (GoSdkImpl)o;
    // Version and version file path are ignored here, so two instances that differ only in version
    // are equal. hashCode uses the matching path hash to keep the two consistent.
    return FileUtil.comparePaths(sdk.getHomeUrl(), getHomeUrl())==0;
  }

  @Override
  public int hashCode() {
    return FileUtil.pathHashCode(myHomeUrl);
  }
}
