package com.intellij.javascript.nodejs.library.yarn;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * A dependency of a package.json under Yarn Plug'n'Play, which has no node_modules folder: written as
 * "yarn:PACKAGE_JSON_PATH:NAME", run through "yarn run"/"yarn node".
 */
public class YarnPnpNodePackage extends NodePackage {
  private static final String PREFIX = "yarn:";

  private final String myPackageJsonPath;
  private final String myName;

  private YarnPnpNodePackage(@NotNull String packageJsonPath, @NotNull String name) {
    super(PREFIX + FileUtil.toSystemIndependentName(packageJsonPath) + ":" + name);
    myPackageJsonPath = FileUtil.toSystemIndependentName(packageJsonPath);
    myName = name;
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  /** The package.json that declares it. */
  public @Nullable VirtualFile getPackageJson(@NotNull Project project) {
    return LocalFileSystem.getInstance().findFileByPath(myPackageJsonPath);
  }

  /** The path of the package.json that declares it, where that file is there; null otherwise. */
  public @Nullable String getPackageJsonPath(@NotNull Project project) {
    VirtualFile packageJson = getPackageJson(project);
    return packageJson == null ? null : packageJson.getPath();
  }

  /** The package the text writes ("yarn:/p/package.json:eslint"); null for other text. */
  public static @Nullable YarnPnpNodePackage createFromText(@NotNull String text) {
    if (!text.startsWith(PREFIX)) return null;
    int colon = text.lastIndexOf(':');
    if (colon <= PREFIX.length() || colon == text.length() - 1) return null;
    return new YarnPnpNodePackage(text.substring(PREFIX.length(), colon), text.substring(colon + 1));
  }

  /**
   * The dependency of the package.json where the package.json is under Plug'n'Play and (with the flag) declares it;
   * null otherwise.
   */
  public static @Nullable YarnPnpNodePackage create(@NotNull Project project, @NotNull VirtualFile packageJson, @NotNull String packageName,
                                                    boolean checkDeclared, boolean checkInstalled) {
    YarnPnpManager manager = YarnPnpManager.getInstance(project);
    if (!manager.isUnderPnp(packageJson)) return null;
    if (checkInstalled && manager.findInstalledPackageDir(packageJson, packageName) == null) return null;
    if (checkDeclared && !com.intellij.javascript.nodejs.PackageJsonData.getOrCreate(packageJson).isDependencyOfAnyType(packageName)) return null;
    return new YarnPnpNodePackage(packageJson.getPath(), packageName);
  }

  /** Whether the command line already runs through yarn (its first parameter yarn's script and "run" or "node" next). */
  public static boolean isWithYarnRun(@NotNull GeneralCommandLine commandLine) {
    List<String> parameters = commandLine.getParametersList().getList();
    return parameters.size() >= 2 && FileUtil.toSystemIndependentName(parameters.get(0)).endsWith("/yarn.js") &&
           (parameters.get(1).equals("run") || parameters.get(1).equals("node"));
  }

  /** The package runs only through yarn: where the project's manager is no yarn, it cannot run. */
  public void requireYarnPackageManager(@NotNull Project project, boolean yarnPackageManager, boolean showNotification)
    throws com.intellij.execution.ExecutionException {
    if (!yarnPackageManager) {
      throw new com.intellij.execution.ExecutionException("The package " + myName + " is installed by Yarn Plug'n'Play: choose yarn as the package manager");
    }
  }

  /** Makes the command line run the package through yarn: the project's yarn script, {@code run} and the package's name. */
  public void addYarnRunToCommandLine(@NotNull com.intellij.execution.configurations.GeneralCommandLine commandLine,
                                      @NotNull Project project,
                                      @NotNull com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter interpreter,
                                      @Nullable String yarnScriptPath) throws com.intellij.execution.ExecutionException {
    String yarn = yarnScriptPath != null ? yarnScriptPath
                  : com.intellij.javascript.nodejs.npm.NpmUtil.getValidNpmCliJsFilePath(
                      com.intellij.javascript.nodejs.npm.NpmManager.getInstance(project).getPackageOrThrow(interpreter));
    commandLine.addParameters(yarn, "run", getName());
  }
}
