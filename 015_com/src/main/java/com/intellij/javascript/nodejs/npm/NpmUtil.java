/*
 * Locates the package manager (npm, a yarn-like manager or pnpm) used by Node.js tooling and
 * builds command lines that run its CLI script through a Node interpreter. Package references go
 * through one shared resolver, and the "Project" reference is first swapped for the project's
 * configured one by the descriptor. A resolved package goes to getValidNpmCliJsFilePath, which
 * picks the script to run. configureNpmCommandLine then adds the environment, script path, command
 * option and caller arguments before the interpreter's configurator gets the finished line. The
 * manager kind is detected by substring checks on the package name and path, and a nested package
 * type models yarn installed as a Linux snap at a fixed path.
 */
package com.intellij.javascript.nodejs.npm;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.javascript.nodejs.NodeCommandLineUtil;
import com.intellij.javascript.nodejs.interpreter.NodeCommandLineConfigurator;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterField;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.javascript.nodejs.interpreter.wsl.WslNodeInterpreter;
import com.intellij.javascript.nodejs.interpreter.wsl.WslNodePackage;
import com.intellij.javascript.nodejs.util.DefaultNodePackageRefResolver;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.javascript.nodejs.util.NodePackageDescriptor;
import com.intellij.javascript.nodejs.util.NodePackageField;
import com.intellij.javascript.nodejs.util.NodePackageRef;
import com.intellij.javascript.nodejs.util.NodePackageRefResolver;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.SemVer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NpmUtil {

  /**
   * Relative paths of each manager's CLI entry script inside its package directory, built with the
   * host separator. They serve as the failover when the package does not name its bin file, and
   * are converted to forward slashes for WSL packages.
   */
  private static final String NPM_CLI_JS_RELATIVE_PATH = "bin" + File.separator + "npm-cli.js";
  private static final String YARN_CLI_JS_RELATIVE_PATH = "bin" + File.separator + "yarn.js";
  private static final String PNPM_CLI_JS_RELATIVE_PATH = "bin" + File.separator + "pnpm.js";

  @NlsSafe
  public static final String NPM_PACKAGE_NAME = "npm";
  @NlsSafe
  public static final String YARN_PACKAGE_NAME = "yarn";
  @NlsSafe
  public static final String PNPM_PACKAGE_NAME = "pnpm";

  @NlsSafe
  public static final String YARN_LOCK_FILENAME = "yarn.lock";
  public static final String PACKAGE_LOCK_JSON_FILENAME = "package-lock.json";
  public static final String PNPM_LOCK_FILENAME = "pnpm-lock.yaml";

  /**
   * Reference name meaning the package manager configured for the project; it must be dereferenced
   * against a project before it can be resolved.
   */
  public static final String PROJECT_PACKAGE_MANAGER_REFERENCE_NAME = "Project";

  /**
   * Shared descriptor built with false; its dereferenceIfProjectRef is what replaces the "Project"
   * reference with the project's configured one.
   */
  public static final NodePackageDescriptor DESCRIPTOR = new NpmPackageDescriptor(false);

  /**
   * Built once with DESCRIPTOR and reused by both resolve methods.
   */
  private static final NodePackageRefResolver RESOLVER = new DefaultNodePackageRefResolver(null, DESCRIPTOR, null);

  private NpmUtil() {
  }

  @NotNull
  public static NodePackageRef createProjectPackageManagerPackageRef() {
    return NodePackageRef.create(PROJECT_PACKAGE_MANAGER_REFERENCE_NAME);
  }

  public static boolean isProjectPackageManagerPackageRef(@NotNull NodePackageRef packageRef) {
    return PROJECT_PACKAGE_MANAGER_REFERENCE_NAME.equals(packageRef.getReferenceName());
  }

  @NotNull
  public static @NlsContexts.Label String getPackageManagerPackageFieldLabelText() {
    //noinspection DialogTitleCapitalization
    return JavaScriptBundle.message("node.package.manager.label");
  }

  /**
   * Each field gets its own descriptor carrying projectField, unlike the shared DESCRIPTOR, which
   * is built with false.
   */
  public static @NotNull
  NodePackageField createPackageManagerPackageField(@NotNull NodeJsInterpreterField interpreterField, boolean projectField) {
    return new NodePackageField(interpreterField, new NpmPackageDescriptor(projectField), null);
  }

  /**
   * WSL packages skip all validation and get a forward-slash path made of the package root plus
   * the script for their kind. Yarn is tested before pnpm, so a package matching both gets yarn.js
   * here. Other packages must have a non-empty, valid path, or an ExecutionException with a
   * user-facing message is thrown.
   */
  @NotNull
  public static String getValidNpmCliJsFilePath(@NotNull NodePackage packageManagerPkg) throws ExecutionException {
    if (packageManagerPkg instanceof WslNodePackage) {
      if (isYarnAlikePackage(packageManagerPkg)) {
        return packageManagerPkg.getSystemIndependentPath() + '/' + FileUtil.toSystemIndependentName(YARN_CLI_JS_RELATIVE_PATH);
      }
      if (isPnpmPackage(packageManagerPkg)) {
        return packageManagerPkg.getSystemIndependentPath() + '/' + FileUtil.toSystemIndependentName(PNPM_CLI_JS_RELATIVE_PATH);
      }
      return packageManagerPkg.getSystemIndependentPath() + '/' + FileUtil.toSystemIndependentName(NPM_CLI_JS_RELATIVE_PATH);
    }
    if (packageManagerPkg.isEmptyPath()) {
      throw new ExecutionException(JavaScriptBundle.message("node.npm.specify_npm_or_yarn_package.dialog.message"));
    }
    if (!packageManagerPkg.isValid()) {
      throw new ExecutionException(
        JavaScriptBundle.message("node.npm.correct_path_to_npm_or_yarn_package.dialog.message", packageManagerPkg.getSystemDependentPath()));
    }
    return findBinCliFile(packageManagerPkg);
  }

  /**
   * Uses the reference's constant package when it has one. Otherwise it searches the reference
   * name for "yarn" ignoring case, so "YARN" matches; a null reference name fails requireNonNull.
   */
  public static boolean isYarnAlikePackageRef(@NotNull NodePackageRef packageManagerPkgRef) {
    NodePackage pkg = packageManagerPkgRef.getConstantPackage();
    if (pkg != null) {
      return isYarnAlikePackage(pkg);
    }
    return StringUtil.containsIgnoreCase(Objects.requireNonNull(packageManagerPkgRef.getReferenceName()), YARN_PACKAGE_NAME);
  }

  /**
   * Unlike the yarn check, this compares exactly and case-sensitively, so only a name equal to
   * "pnpm" matches, and no path is consulted.
   */
  public static boolean isPnpmPackageRef(@NotNull NodePackageRef packageManagerPkgRef) {
    NodePackage pkg = packageManagerPkgRef.getConstantPackage();
    if (pkg != null) {
      return PNPM_PACKAGE_NAME.equals(pkg.getName());
    }
    return PNPM_PACKAGE_NAME.equals(packageManagerPkgRef.getReferenceName());
  }

  /**
   * Any one of three tests marks the package as yarn-like: "yarn" anywhere in the name, ignoring
   * case; a "/yarn/" path segment while the name does not contain "npm"; or a yvm directory under
   * the same name condition. For example, name "node" under "/usr/lib/yarn/" is yarn-like, but
   * name "npm" at the same path is not.
   */
  public static boolean isYarnAlikePackage(@NotNull NodePackage packageManagerPkg) {
    String packageName = packageManagerPkg.getName();
    if (StringUtil.containsIgnoreCase(packageName, YARN_PACKAGE_NAME)) {
      return true;
    }
    String path = packageManagerPkg.getSystemIndependentPath();
    // The case-sensitive "npm" test on the name keeps an npm package that sits under a yarn
    // directory from being treated as yarn.
    if (!packageName.contains(NPM_PACKAGE_NAME) && path.contains("/" + YARN_PACKAGE_NAME + "/")) {
      return true;
    }
    // yarn installed through yvm
    if ((path.contains("/.yvm/") || path.contains("/yvm/")) && !packageName.contains(NPM_PACKAGE_NAME)) {
      return true;
    }
    return false;
  }

  /**
   * True for "pnpm" in the name, ignoring case, or for a "/pnpm/" segment anywhere in the
   * system-independent path.
   */
  public static boolean isPnpmPackage(@NotNull NodePackage pkg) {
    String packageName = pkg.getName();
    if (StringUtil.containsIgnoreCase(packageName, PNPM_PACKAGE_NAME)) {
      return true;
    }
    String path = pkg.getSystemIndependentPath();
    if (path.contains("/" + PNPM_PACKAGE_NAME + "/")) {
      return true;
    }
    return false;
  }

  /**
   * Picks the failover script by kind. Pnpm is tested last, so it wins when both the yarn and pnpm
   * tests pass, the opposite of the WSL branch above. The package is then asked for a bin file
   * named after the package, with the failover path as a fallback, and the method throws when
   * nothing is found.
   */
  @NotNull
  private static String findBinCliFile(@NotNull NodePackage pkg) throws ExecutionException {
    String failoverBinRelativePath = NPM_CLI_JS_RELATIVE_PATH;
    if (isYarnAlikePackage(pkg)) {
      failoverBinRelativePath = YARN_CLI_JS_RELATIVE_PATH;
    }
    if (isPnpmPackage(pkg)) {
      failoverBinRelativePath = PNPM_CLI_JS_RELATIVE_PATH;
    }
    File binFile = pkg.findBinFile(pkg.getName(), failoverBinRelativePath);
    if (binFile == null) {
      throw new ExecutionException(
        JavaScriptBundle.message("node.npm.invalid_package_manager.binary_file_not_found.dialog.message", pkg.getSystemDependentPath()));
    }
    return binFile.getAbsolutePath();
  }

  /**
   * Returns null when the reference cannot be resolved; because a project is always given, the
   * "Project" reference is always dereferenced first.
   */
  @Nullable
  public static NodePackage resolveRef(@NotNull NodePackageRef ref, @NotNull Project project, @Nullable NodeJsInterpreter interpreter) {
    return RESOLVER.resolve(DESCRIPTOR.dereferenceIfProjectRef(project, ref), interpreter);
  }

  /**
   * Throwing variant. With no project, the "Project" reference cannot be dereferenced and is
   * rejected. A blank identifier or an unresolvable reference also raises ExecutionException, so
   * any return value is non-null.
   */
  @NotNull
  public static NodePackage resolvePackageRefOrThrow(@NotNull NodePackageRef packageRef,
                                                     @Nullable Project project,
                                                     @Nullable NodeJsInterpreter interpreter) throws ExecutionException {
    if (project != null) {
      packageRef = DESCRIPTOR.dereferenceIfProjectRef(project, packageRef);
    }
    else if (isProjectPackageManagerPackageRef(packageRef)) {
      throw new ExecutionException(
        JavaScriptBundle.message("node.npm.project_package_manager_disallowed_here.dialog.message"));
    }
    if (StringUtil.isEmptyOrSpaces(packageRef.getIdentifier())) {
      throw new ExecutionException(JavaScriptBundle.message("node.npm.unspecified_package_manager.dialog.message"));
    }
    NodePackage npmPkg = RESOLVER.resolve(packageRef, interpreter);
    if (npmPkg == null) {
      throw new ExecutionException(
        JavaScriptBundle.message("node.npm.cannot_resolve_package_manager.dialog.message", packageRef.getIdentifier()));
    }
    return npmPkg;
  }

  /**
   * With a project, the package comes from the project's npm manager for this interpreter. Without
   * one, the npm bundled with the interpreter is used: the local interpreter's npm directory, or
   * "npm" resolved inside WSL. Other interpreter kinds, or a null WSL result, raise
   * ExecutionException.
   */
  @NotNull
  public static GeneralCommandLine createNpmCommandLine(@Nullable Project project,
                                                        @Nullable File workingDir,
                                                        @NotNull NodeJsInterpreter interpreter,
                                                        @NotNull NpmCommand command,
                                                        @NotNull List<String> arguments) throws ExecutionException {
    NodePackage pkg;
    if (project != null) {
      pkg = NpmManager.getInstance(project).getPackageOrThrow(interpreter);
    }
    else {
      if (interpreter instanceof NodeJsLocalInterpreter) {
        pkg = new NodePackage(((NodeJsLocalInterpreter)interpreter).getNpmPackageDir());
      }
      else if (interpreter instanceof WslNodeInterpreter) {
        pkg = WslNodePackage.resolvePackageRefAsWsl((WslNodeInterpreter)interpreter, NodePackageRef.create(NPM_PACKAGE_NAME));
      }
      else {
        pkg = null;
      }
      if (pkg == null) {
        throw new ExecutionException(
          JavaScriptBundle.message("node.npm.no_bundled_npm_detected.dialog.message", interpreter.getReferenceName()));
      }
    }
    return createNpmCommandLine(workingDir, interpreter, pkg, command, arguments);
  }

  @NotNull
  public static GeneralCommandLine createNpmCommandLine(@Nullable File workingDir,
                                                        @NotNull NodeJsInterpreter interpreter,
                                                        @NotNull NodePackage npmPackage,
                                                        @Nullable NpmCommand command,
                                                        @NotNull List<String> arguments) throws ExecutionException {
    GeneralCommandLine commandLine = new GeneralCommandLine();
    configureNpmCommandLine(commandLine, workingDir, interpreter, npmPackage, command, arguments);
    return commandLine;
  }

  /**
   * Environment, charset and working directory are set first. The CLI script path is then added as
   * the first parameter, followed by the command option, the optional extra flag and the caller's
   * arguments. The interpreter-specific configurator runs last, so it sees the complete line.
   */
  public static void configureNpmCommandLine(@NotNull GeneralCommandLine commandLine,
                                             @Nullable File workingDir,
                                             @NotNull NodeJsInterpreter interpreter,
                                             @NotNull NodePackage npmPackage,
                                             @Nullable NpmCommand command,
                                             @NotNull List<String> arguments) throws ExecutionException {
    commandLine.withParentEnvironmentType(GeneralCommandLine.ParentEnvironmentType.CONSOLE);
    NodeCommandLineUtil.configureUsefulEnvironment(commandLine);
    commandLine.withCharset(StandardCharsets.UTF_8);
    if (workingDir != null) {
      commandLine.withWorkDirectory(workingDir);
    }
    // Package validation happens here, so an invalid package makes the whole call fail with
    // ExecutionException.
    String cliJsFilePath = getValidNpmCliJsFilePath(npmPackage);
    commandLine.addParameter(cliJsFilePath);
    if (command != null) {
      // The option text depends only on the yarn-like test, so a pnpm package that is not
      // yarn-like passes false.
      boolean yarn = NpmUtil.isYarnAlikePackage(npmPackage);
      commandLine.addParameter(command.getCliOption(yarn));
      // The extra flag is added only for these four commands and only when the package name is
      // exactly "npm", so yarn, pnpm and renamed npm packages never get it.
      if ((command == NpmCommand.RUN_SCRIPT ||
           command == NpmCommand.TEST ||
           command == NpmCommand.INSTALL ||
           command == NpmCommand.UPDATE) && npmPackage.getName().equals(NPM_PACKAGE_NAME)) {
        commandLine.addParameter("--scripts-prepend-node-path=auto");
      }
    }
    commandLine.addParameters(arguments);
    NodeCommandLineConfigurator.find(interpreter).configure(commandLine);
  }

  /**
   * @return null if package manager does not require save option when modifying package.json
   */
  @Nullable
  @Nls
  public static String getInstallSaveOption(@NotNull NodePackageRef packageRef, boolean asDevDependency) {
    // Yarn-like references get "--dev" for dev dependencies and no flag otherwise. Every other
    // reference, pnpm included, gets "--save-dev" or "--save".
    boolean yarn = NpmUtil.isYarnAlikePackageRef(packageRef);
    if (asDevDependency) {
      return yarn ? "--dev" : "--save-dev";
    }
    return yarn ? null : "--save";
  }

  /**
   * Package for yarn at a fixed snap path where the path itself is the yarn.js script, so validity
   * means that file exists and bin lookup returns the file directly.
   */
  public static final class YarnSnapPackage extends NodePackage {
    private static final String PATH = "/snap/node/current/bin/yarn.js";

    @SuppressWarnings("SameParameterValue")
    private YarnSnapPackage(@NotNull String path) {
      super(path);
    }

    /**
     * No version is derived for this package, so callers always get null.
     */
    @Override
    public @Nullable SemVer getVersion() {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return YARN_PACKAGE_NAME;
    }

    @Override
    public boolean nameMatches(@NotNull String packageName) {
      return YARN_PACKAGE_NAME.equals(packageName);
    }

    @Override
    public boolean isValid() {
      return new File(getSystemDependentPath()).isFile();
    }

    /**
     * Besides existing as a file, the path must be absolute. Instances are only created on Linux
     * with the fixed absolute PATH, so this reduces to the existence check.
     */
    @Override
    public @Nullable String getErrorMessage(@NotNull String packageName) {
      File file = new File(getSystemDependentPath());
      if (!file.isAbsolute() || !file.isFile()) {
        return JavaScriptBundle.message("dialog.message.invalid.package.no.such.file", packageName);
      }
      return null;
    }

    /**
     * Only the executable name "yarn" is served; any other name yields null, and the failover path
     * is ignored.
     */
    @Override
    public @Nullable File findBinFile(@NotNull String executableName, @Nullable String failoverBinRelativePath) {
      return YARN_PACKAGE_NAME.equals(executableName) ? new File(getSystemDependentPath()) : null;
    }

    /**
     * Returns an instance only on Linux and only for the exact snap path, without touching the
     * file system.
     */
    static @Nullable YarnSnapPackage createIfPathMatched(@NotNull String path) {
      return SystemInfo.isLinux && PATH.equals(path) ? new YarnSnapPackage(PATH) : null;
    }

    /**
     * Same platform check, but detection tests that the snap script file exists.
     */
    public static @Nullable YarnSnapPackage createIfInstalled() {
      return SystemInfo.isLinux && new File(PATH).isFile() ? new YarnSnapPackage(PATH) : null;
    }
  }
}
