/*
 * Registers the Go kind of SDK with the platform's SDK table, supplying its icon, names and home
 * path checks. A home is accepted when a go executable is found under it, the file may be
 * executed, and a version can be read from the adjusted home. Both naming and version lookup read
 * the version from the home's URL through GoSdkUtil.retrieveGoVersion.
 */
package com.selradex.sdk;

import com.selradex.GoIcons;
import com.selradex.i18n.GoBundle;
import com.intellij.openapi.projectRoots.AdditionalDataConfigurable;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkAdditionalData;
import com.intellij.openapi.projectRoots.SdkModel;
import com.intellij.openapi.projectRoots.SdkModificator;
import com.intellij.openapi.projectRoots.SdkType;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Files;

import javax.swing.Icon;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoSdkType extends SdkType {
  public GoSdkType() {super("Go SDK");}

  @NotNull
  @Override
  public Icon getIcon() {
    return GoIcons.ICON;
  }

  @NotNull
  @Override
  public Icon getIconForAddAction() {
    return getIcon();
  }

  @Nullable
  @Override
  public String suggestHomePath() {
    VirtualFile file = GoSdkUtil.suggestSdkDirectory();
    return file != null ? file.getPath() : null;
  }

  @Override
  public boolean isValidSdkHome(@NotNull String path) {
    GoSdkUtil.LOG.debug("Validating sdk path: " + path);
    VirtualFile executable = GoSdkUtil.getGoExecutable(LocalFileSystem.getInstance().findFileByPath(path));
    if (executable == null) {
      GoSdkUtil.LOG.debug("Go executable is not found: ");
      return false;
    }
    // This checks the operating system's execute permission on the actual file, since finding the
    // binary is not enough to run it.
    if (!Files.isExecutable(executable.toNioPath())) {
      GoSdkUtil.LOG.debug("Go binary cannot be executed: " + path);
      return false;
    }
    // The version is read from the adjusted home, so this check uses the same directory that
    // adjustSelectedSdkHome returns.
    if (getVersionString(adjustSelectedSdkHome(path)) == null) {
      GoSdkUtil.LOG.debug("Cannot retrieve version for sdk: " + path);
      return false;
    }
    return true;
  }

  @Override
  public @NotNull String adjustSelectedSdkHome(@NotNull String homePath) {
    VirtualFile sdkDir = GoSdkUtil.adjustSdkDir(LocalFileSystem.getInstance().findFileByPath(homePath));
    // The path is kept as typed when no local file is found or adjustSdkDir yields null.
    return sdkDir != null ? sdkDir.getPath() : homePath;
  }

  @Override
  public @NotNull String suggestSdkName(@Nullable String currentSdkName, @NotNull String sdkHome) {
    String version = getVersionString(sdkHome);
    if (version == null) {
      // When the version cannot be read, the name is a localized message carrying the path instead
      // of "Go <version>".
      return GoBundle.message("go.settings.sdk.unknown.version.at.path", sdkHome);
    }
    return "Go " + version;
  }

  @Nullable
  @Override
  public String getVersionString(@NotNull String sdkHome) {
    // The local path is converted to a URL before the lookup. A null result makes isValidSdkHome
    // reject the home.
    return GoSdkUtil.retrieveGoVersion(VfsUtilCore.pathToUrl(sdkHome));
  }

  @Nullable
  @Override
  public String getDefaultDocumentationUrl(@NotNull Sdk sdk) {
    return null;
  }

  @Nullable
  @Override
  public AdditionalDataConfigurable createAdditionalDataConfigurable(@NotNull SdkModel sdkModel,
                                                                     @NotNull SdkModificator sdkModificator) {
    return null;
  }

  /**
   * Nothing is saved, matching the null additional-data configurable above.
   */
  @Override
  public void saveAdditionalData(@NotNull SdkAdditionalData additionalData, @NotNull Element additional) {}

  @NotNull
  @Override
  @NonNls
  public String getPresentableName() {
    return "Go SDK";
  }
}
