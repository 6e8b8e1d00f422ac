package com.intellij.javascript.nodejs.util;

import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.text.SemVer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

/** An installed Node.js package, known by its folder: its name is the folder's name, with the scope folder for a scoped one. */
public class NodePackage {
  private final String mySystemIndependentPath;

  public NodePackage(@NotNull String path) {
    mySystemIndependentPath = FileUtil.toSystemIndependentName(path);
  }

  @NotNull
  public String getSystemDependentPath() {
    return FileUtil.toSystemDependentName(mySystemIndependentPath);
  }

  @NotNull
  public String getSystemIndependentPath() {
    return mySystemIndependentPath;
  }

  /** The path as the user sees it. */
  @NotNull
  public String getPresentablePath() {
    return getSystemDependentPath();
  }

  public boolean isEmptyPath() {
    return StringUtil.isEmptyOrSpaces(mySystemIndependentPath);
  }

  @NotNull
  public String getName() {
    String path = StringUtil.trimEnd(mySystemIndependentPath, "/");
    String name = StringUtil.substringAfterLast(path, "/");
    if (name == null) return path;
    String parent = StringUtil.substringBeforeLast(path, "/");
    String scope = StringUtil.substringAfterLast(parent, "/");
    return scope != null && scope.startsWith("@") ? scope + "/" + name : name;
  }

  public boolean nameMatches(@NotNull String packageName) {
    return packageName.equals(getName());
  }

  /** A folder with a package.json: an installed package. */
  public boolean isValid() {
    return getErrorMessage(getName()) == null;
  }

  public boolean isValid(@NotNull com.intellij.openapi.project.Project project) {
    return isValid();
  }

  /** Why the package is no installed package of the name; null where it is one. */
  public @Nullable String getErrorMessage(@NotNull String packageName) {
    File dir = new File(getSystemDependentPath());
    if (isEmptyPath() || !dir.isAbsolute() || !dir.isDirectory()) return "Please specify the " + packageName + " package correctly";
    if (!new File(dir, "package.json").isFile()) return "No package.json in " + getSystemDependentPath();
    return null;
  }

  /** An error of a run configuration where the package is none of the name (named in the message as given). */
  public void validateForRunConfiguration(@NotNull String packageName) throws com.intellij.execution.configurations.RuntimeConfigurationError {
    String error = getErrorMessage(packageName);
    if (error != null) throw new com.intellij.execution.configurations.RuntimeConfigurationError(error);
  }

  /** The version, as a promise. */
  public @NotNull org.jetbrains.concurrency.Promise<SemVer> getVersionPromise(@NotNull com.intellij.openapi.project.Project project) {
    return org.jetbrains.concurrency.Promises.resolvedPromise(getVersion());
  }

  private @Nullable PackageJsonData getPackageJsonData() {
    VirtualFile packageJson = LocalFileSystem.getInstance().findFileByPath(mySystemIndependentPath + "/package.json");
    return packageJson == null ? null : PackageJsonData.getOrCreate(packageJson);
  }

  /** The version its package.json names; null where it names none. */
  public @Nullable SemVer getVersion() {
    PackageJsonData data = getPackageJsonData();
    return data == null ? null : data.getVersion();
  }

  /**
   * The script the package's package.json gives as the executable's "bin" entry, else the failover
   * path under the package; null where neither is a file.
   */
  public @Nullable File findBinFile(@NotNull String executableName, @Nullable String failoverBinRelativePath) {
    PackageJsonData data = getPackageJsonData();
    if (data != null) {
      String relativePath = data.getBinPath(executableName);
      if (relativePath != null) {
        File file = new File(getSystemDependentPath(), FileUtil.toSystemDependentName(relativePath));
        if (file.isFile()) return file;
      }
    }
    if (failoverBinRelativePath != null) {
      File file = new File(getSystemDependentPath(), failoverBinRelativePath);
      if (file.isFile()) return file;
    }
    return null;
  }

  /** The script of the package's own executable (named as the package). */
  public @Nullable File findBinFile() {
    return findBinFile(getName(), null);
  }

  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && mySystemIndependentPath.equals(((NodePackage)o).mySystemIndependentPath);
  }

  @Override
  public int hashCode() {
    return mySystemIndependentPath.hashCode();
  }

  @Override
  public String toString() {
    return mySystemIndependentPath;
  }

  /** The version its package.json names (the project is where the package is looked at); null where it names none. */
  /** The first available package of those names, or an empty one where there is none. */
  public static @NotNull NodePackage findPreferredPackage(@NotNull com.intellij.openapi.project.Project project, @NotNull java.util.List<String> packageNames,
                                                          @Nullable com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter interpreter) {
    java.util.List<NodePackage> packages = new NodePackageDescriptor(packageNames).listAvailable(project, interpreter, null);
    return packages.isEmpty() ? new NodePackage("") : packages.get(0);
  }

  public @Nullable SemVer getVersion(@Nullable com.intellij.openapi.project.Project project) {
    return getVersion();
  }
}
