/*
 * Stands in for a Go SDK that is being, or will be, downloaded into a target directory. The home
 * URL is fixed at construction, so the download service knows where to unpack. toLocalSdk later
 * turns that location into a real SDK. Until then the placeholder reports no executable, sources,
 * version file or roots, yet counts as valid. The download service sets the downloaded flag once
 * the unpacked home resolves.
 */
package com.selradex.sdk.download;

import com.selradex.GoIcons;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkVersion;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoDownloadingSdk implements GoSdk {
  @NotNull private final String myVersion;
  @NotNull private final GoSdkVersion myMajorVersion;
  @NotNull private final String myHomeUrl;
  /**
   * Set by the download service when it finishes, and read by downloadSdk and Retry actions.
   */
  private volatile boolean myDownloaded;

  /**
   * For example, version "go1.21.0" with targetPath "/home/u/sdk/" gives a home at
   * /home/u/sdk/go1.21.0 and version "1.21.0". The directory keeps the "go" prefix, while the
   * stored version drops it.
   */
  public GoDownloadingSdk(@NotNull String version, @NotNull String targetPath) {
    targetPath = StringUtil.trimTrailing(targetPath, '/');
    targetPath = StringUtil.trimTrailing(targetPath, '\\');
    myHomeUrl = VfsUtilCore.pathToUrl(FileUtil.join(targetPath, version));
    myVersion = StringUtil.trimStart(version, "go");
    myMajorVersion = GoSdkVersion.fromText(myVersion);
  }

  @Override
  public @Nullable VirtualFile getSrcDir() {
    return null;
  }

  @NotNull
  @Override
  public @NlsSafe String getHomeUrl() {
    return myHomeUrl;
  }

  @Override
  public @Nullable VirtualFile getSdkRoot() {
    // Null until the home directory exists and is known to the virtual file system.
    return VirtualFileManager.getInstance().findFileByUrl(myHomeUrl);
  }

  @Override
  public @Nullable VirtualFile getGoExecutable() {
    return null;
  }

  @Override
  public @NotNull Collection<VirtualFile> getRootsToAttach() {
    return Collections.emptySet();
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public boolean isAppEngine() {
    return false;
  }

  @Override
  public @Nullable Icon getIcon() {
    return GoIcons.ICON;
  }

  @NotNull
  @Override
  public String getVersion() {
    return myVersion;
  }

  @NotNull
  @Override
  public GoSdkVersion getMajorVersion() {
    return myMajorVersion;
  }

  @Override
  public @Nullable String getVersionFilePath() {
    return null;
  }

  @NotNull
  public GoSdk toLocalSdk() {
    // Builds a real SDK from the home directory. The download service treats a GoSdk.NULL result
    // as a corrupt unpack.
    return GoSdk.fromUrl(myHomeUrl);
  }

  public boolean isDownloaded() {
    return myDownloaded;
  }

  public void setDownloaded(boolean downloaded) {
    myDownloaded = downloaded;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    GoDownloadingSdk sdk = (GoDownloadingSdk)o;
    // The downloaded flag is excluded, so before and after download the same placeholder still
    // matches the in-flight set and the project SDK.
    return myVersion.equals(sdk.myVersion) && myHomeUrl.equals(sdk.myHomeUrl);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myVersion, myHomeUrl);
  }
}
