/*
 * Determines which webpack major version a project uses, in a fixed order. In unit test mode a
 * version stored under the test key wins; otherwise a default, disposed or base-directory-less
 * project gives NO. Next the root package.json dependencies are checked, and only if they give
 * UNKNOWN or the file is absent is node_modules/webpack/package.json read. Outside the test
 * override the result is therefore never UNKNOWN.
 */
package com.intellij.lang.javascript.frameworks.webpack;

import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.javascript.nodejs.packageJson.PackageJsonDependencies;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ThreeState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.TestOnly;

public class WebpackUtil {
  private static final String WEBPACK = "webpack";

  @TestOnly
  public static final Key<WebpackVersion> FORCE_WEBPACK_VERSION_IN_TEST_KEY = Key.create("JavaScript.Webpack.Version.For.Tests");

  @NotNull
  public static WebpackVersion getWebpackVersion(Project project) {
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      WebpackVersion testVersion = project.getUserData(FORCE_WEBPACK_VERSION_IN_TEST_KEY);
      if (testVersion != null) {
        return testVersion;
      }
    }

    VirtualFile baseDir = project.getBaseDir();
    if (project.isDefault() || baseDir == null || project.isDisposed()) {
      return WebpackVersion.NO;
    }

    VirtualFile childPackageJsonFile = PackageJsonUtil.findChildPackageJsonFile(baseDir);

    if (childPackageJsonFile != null) {
      WebpackUtil.WebpackVersion inPackadeJsonVersion = checkInPackageJsonVersion(project, childPackageJsonFile);
      // A NO from package.json is final; only UNKNOWN falls through to the installed package.
      if (!WebpackUtil.WebpackVersion.UNKNOWN.equals(inPackadeJsonVersion)) {
        return inPackadeJsonVersion;
      }
    }
    return getWebpackVersionFromNodeModules(baseDir);
  }

  /**
   * Uses the installed package's own version: major 4 or above gives LIKE4, 2 or 3 gives LIKE2,
   * and 3.12.0 thus yields LIKE2; a lower major, missing version or missing file gives NO.
   */
  private static WebpackVersion getWebpackVersionFromNodeModules(@NotNull VirtualFile folder) {
    VirtualFile file = VfsUtil.findRelativeFile(folder, "node_modules", "webpack", "package.json");

    if (file != null) {
      PackageJsonData packageJsonData = PackageJsonData.getOrCreate(file);
      if (packageJsonData.getVersion() != null) {
        if (packageJsonData.getVersion().getMajor() >= 4) {
          return WebpackVersion.LIKE4;
        }
        if (packageJsonData.getVersion().getMajor() >= 2) {
          return WebpackVersion.LIKE2;
        }
      }
    }
    return WebpackVersion.NO;
  }

  private static WebpackVersion checkInPackageJsonVersion(Project project, VirtualFile packageJsonFile) {
    // A null dependencies object, or webpack absent from both maps, gives NO.
    PackageJsonDependencies orCreate = PackageJsonDependencies.getOrCreate(project, packageJsonFile);
    if (orCreate == null) return WebpackVersion.NO;
    // dependencies take precedence over devDependencies; the dev entry is consulted only when no
    // regular entry exists.
    String depWebpack = orCreate.getDependencies().get(WEBPACK);
    if (depWebpack == null) {
      depWebpack = orCreate.getDevDependencies().get(WEBPACK);
    }
    if (depWebpack != null) {
      // The major-4 check runs first; an UNSURE at either check returns UNKNOWN, which makes
      // getWebpackVersion fall back to node_modules.
      ThreeState is4 = PackageJsonUtil.isVersionGreaterOrEqualMajor(depWebpack, 4);
      if (ThreeState.YES.equals(is4)) return WebpackVersion.LIKE4;
      if (ThreeState.UNSURE.equals(is4)) return WebpackVersion.UNKNOWN;
      ThreeState is2 = PackageJsonUtil.isVersionGreaterOrEqualMajor(depWebpack, 2);
      if (ThreeState.YES.equals(is2)) return WebpackVersion.LIKE2;
      if (ThreeState.UNSURE.equals(is2)) return WebpackVersion.UNKNOWN;
    }
    return WebpackVersion.NO;
  }

  public enum WebpackVersion {
    LIKE2, LIKE4, UNKNOWN, NO
  }
}
