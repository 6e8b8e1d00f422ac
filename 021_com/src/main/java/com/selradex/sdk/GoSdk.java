/*
 * Describes a Go SDK installation: its home, version, key directories and executable, plus which
 * language and tooling features its version enables. Instances come from the static factories,
 * which resolve a path or URL to a directory, adjust it, locate a version file through GoSdkUtil
 * and build a GoSdkImpl, falling back to the NULL object whenever a step yields nothing. Each
 * supports or requires default compares getMajorVersion against a fixed GoSdkVersion, so an
 * implementation only supplies raw data; two of them also need a registry flag to be on.
 */
package com.selradex.sdk;

import com.selradex.formatter.GoFormattingRules;
import com.selradex.i18n.GoBundle;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.util.Collection;
import java.util.Collections;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoSdk {
  /**
   * These literal-syntax and related thresholds are all GO_1_13 and are exposed as constants so
   * the checks below and other code share one value.
   */
  GoSdkVersion DIGIT_SEPARATOR_VERSION = GoSdkVersion.GO_1_13;
  GoSdkVersion BINARY_DIGITS_VERSION = GoSdkVersion.GO_1_13;
  GoSdkVersion OCTAL_PREFIX_VERSION = GoSdkVersion.GO_1_13;
  GoSdkVersion HEX_FLOATS_VERSION = GoSdkVersion.GO_1_13;
  GoSdkVersion ERROR_WRAPPERS_VERSION = GoSdkVersion.GO_1_13;
  GoSdkVersion SIGNED_SHIFT_VERSION = GoSdkVersion.GO_1_13;

  /**
   * Null object the factories return instead of null: invalid, no version, UNKNOWN major version,
   * an empty home URL and nothing to attach.
   */
  GoSdk NULL = new GoSdk() {
    @Nullable
    @Override
    public String getVersion() {
      return null;
    }

    @NotNull
    @Override
    public GoSdkVersion getMajorVersion() {
      return GoSdkVersion.UNKNOWN;
    }

    @Nullable
    @Override
    public String getVersionFilePath() {
      return null;
    }

    @NotNull
    @Override
    public String getHomeUrl() {
      // The home URL is declared non-null, so the null object returns an empty string rather than
      // null.
      return "";
    }

    @Nullable
    @Override
    public VirtualFile getSdkRoot() {
      return null;
    }

    @Nullable
    @Override
    public VirtualFile getSrcDir() {
      return null;
    }

    @Nullable
    @Override
    public VirtualFile getGoExecutable() {
      return null;
    }

    @NotNull
    @Override
    public Collection<VirtualFile> getRootsToAttach() {
      return Collections.emptyList();
    }

    @Override
    public boolean isValid() {
      return false;
    }

    @Override
    public boolean isAppEngine() {
      return false;
    }

    @Nullable
    @Override
    public Icon getIcon() {
      return null;
    }
  };

  @NotNull
  static GoSdk fromHomePath(@Nullable String homePath) {
    return fromHomePath(homePath, false);
  }

  @NotNull
  static GoSdk fromHomePath(@Nullable String homePath, boolean forceReload) {
    // A missing path gives NULL without touching the file system.
    if (homePath == null) return NULL;
    LocalFileSystem fs = LocalFileSystem.getInstance();
    // forceReload refreshes the virtual file system before the lookup, so a directory created on
    // disk since the last refresh can still be found.
    return fromDirectory(forceReload ? fs.refreshAndFindFileByPath(homePath) : fs.findFileByPath(homePath));
  }

  @NotNull
  static GoSdk fromUrl(@Nullable String url) {
    return fromUrl(url, false);
  }

  @NotNull
  static GoSdk fromUrl(@Nullable String url, boolean forceReload) {
    if (url == null) return NULL;
    VirtualFileManager fm = VirtualFileManager.getInstance();
    return fromDirectory(forceReload ? fm.refreshAndFindFileByUrl(url) : fm.findFileByUrl(url));
  }

  @NotNull
  static GoSdk fromDirectory(@Nullable VirtualFile sdkDir) {
    if (sdkDir == null) return NULL;
    // The directory is adjusted by GoSdkUtil before the version file is looked up, so the version
    // file is searched for under the adjusted root.
    VirtualFile sdkRoot = GoSdkUtil.adjustSdkDir(sdkDir);
    VirtualFile versionFile = GoSdkUtil.findVersionFile(sdkRoot);
    String goVersion = versionFile != null ? GoSdkUtil.retrieveGoVersion(versionFile) : null;
    // goVersion is non-null only when versionFile was found, so versionFile.getPath() cannot run
    // on null here; an unreadable version gives NULL.
    return goVersion != null ? new GoSdkImpl(sdkRoot.getUrl(), goVersion, versionFile.getPath()) : NULL;
  }

  @Nullable
  Icon getIcon();
  
  @Nullable
  String getVersion();

  @NotNull
  GoSdkVersion getMajorVersion();

  @Nullable
  String getVersionFilePath();

  @NotNull
  @NlsSafe
  String getHomeUrl();

  @Deprecated
  @NotNull
  @NlsSafe
  default String getHomePath() {
    // Derived from getHomeUrl by converting the URL to a local path.
    return VfsUtilCore.urlToPath(getHomeUrl());
  }

  @Nullable
  VirtualFile getSdkRoot();

  @Nullable
  VirtualFile getSrcDir();

  @Nullable
  VirtualFile getGoExecutable();

  @Deprecated
  @Nullable
  default String getGoExecutablePath() {
    VirtualFile executable = getGoExecutable();
    // Null when the SDK has no executable.
    return executable != null ? executable.getPath() : null;
  }

  @NotNull
  Collection<VirtualFile> getRootsToAttach();
  
  boolean isValid();

  boolean isAppEngine();

  default GoFormattingRules getFormattingRules() {
    // A new rules object is built on each call from the major version.
    return new GoFormattingRules(getMajorVersion());
  }
  
  @Nls
  default String getName() {
    @NlsSafe String version = getVersion();
    // When the version is null, a localized placeholder follows "Go " instead.
    return "Go " + StringUtil.notNullize(version, GoBundle.message("go.sdk.no.version.text"));
  }

  default boolean supportsAppEngine() {
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_11);
  }

  default boolean supportsVendoringByDefault() {
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_6);
  }

  default boolean supportsDisablingVendoring() {
    // Inverted check: true only for versions below 1.7.
    return !getMajorVersion().isAtLeast(GoSdkVersion.GO_1_7);
  }

  default boolean supportsInternalPackages() {
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_5);
  }

  default boolean supportsSdkInternalPackages() {
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_4);
  }

  default boolean supportsCanonicalPaths() {
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_4);
  }

  default boolean supportsVendoring() {
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_5);
  }

  default boolean supportsDefaultGoPath() {
    // Needs both the registry flag and version 1.8 or later; the flag is read first.
    return Registry.is("go.default.go.path.supported") && getMajorVersion().isAtLeast(GoSdkVersion.GO_1_8);
  }

  default boolean supportsComparingTagsInStructures() {
    // Inverted: true only below 1.8.
    return getMajorVersion().isLessThan(GoSdkVersion.GO_1_8);
  }

  default boolean supportsSubTests() {
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_7);
  }

  default boolean supportsMultiPackageCoverage() {
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_10);
  }

  default boolean supportsJsonTestsOutput() {
    return Registry.is("go.testing.json.mode") && getMajorVersion().isAtLeast(GoSdkVersion.GO_1_10);
  }

  default boolean requiredTransitivePackagesRebuildOnDebug() {
    // From 1.9 debugging needs a transitive rebuild, while below 1.9 requiresLdFlagsOnDebug holds
    // instead.
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_9);
  }

  default boolean supportsCompilerCache() {
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_10);
  }

  default boolean supportsPatternBasedCachingStrategy() {
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_10);
  }

  default boolean requiresLdFlagsOnDebug() {
    return getMajorVersion().isLessThan(GoSdkVersion.GO_1_9);
  }

  default boolean supportsTypeAliases() {
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_9);
  }

  default boolean supportsAtSignInImportPath() {
    // Inverted: true only below 1.11, the version from which supportsModules is true.
    return getMajorVersion().isLessThan(GoSdkVersion.GO_1_11);
  }

  default boolean supportsModules() {
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_11);
  }

  default boolean supportsToolVet() {
    // Inverted: true only below 1.12.
    return getMajorVersion().isLessThan(GoSdkVersion.GO_1_12);
  }

  default boolean supportsAnyTypeForMethodExprReceiver() {
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_10);
  }

  default boolean supportsDigitSeparator() {
    // This check and the four after it read the GO_1_13 constants declared at the top rather than
    // naming the version directly.
    return getMajorVersion().isAtLeast(DIGIT_SEPARATOR_VERSION);
  }

  default boolean supportsBinaryDigits() {
    return getMajorVersion().isAtLeast(BINARY_DIGITS_VERSION);
  }

  default boolean supportsOctalPrefix() {
    return getMajorVersion().isAtLeast(OCTAL_PREFIX_VERSION);
  }

  default boolean supportsHexFloats() {
    return getMajorVersion().isAtLeast(HEX_FLOATS_VERSION);
  }

  default boolean supportsSignedShift() {
    return getMajorVersion().isAtLeast(SIGNED_SHIFT_VERSION);
  }

  default boolean supportsOverlappingEmbeddedInterfaces() {
    // This and the next two checks share the 1.14 threshold.
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_14);
  }

  default boolean supportsModulesWithVendorByDefault() {
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_14);
  }

  default boolean supportsTempGoModFile() {
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_14);
  }

  default boolean supportsGoModCacheEnvironmentVariable() {
    // The highest threshold in this interface, 1.15.
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_15);
  }
}
