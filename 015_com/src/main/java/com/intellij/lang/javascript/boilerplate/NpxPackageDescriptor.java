/*
 * Describes Node packages that can be run through npx instead of being installed. listAvailable
 * puts one npx entry per configured command ahead of the regular package list, but only when an
 * npx script can be located for the interpreter. Paths beginning with "npx " are turned back into
 * NpxNodePackage, which parses its arguments from the rest of the string. getNpxBinFilePath
 * locates the npx-cli.js script in a different way for local, WSL and downloadable interpreters.
 * NpxNodePackage uses that path to build its command line or its error messages, and it looks up
 * versions from the npm registry cache or by an asynchronous fetch.
 */
package com.intellij.lang.javascript.boilerplate;

import com.google.common.collect.ImmutableList;
import com.intellij.execution.ExecutionException;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.download.NodeJsDownloadService;
import com.intellij.javascript.nodejs.interpreter.download.NodeJsDownloadableInterpreter;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.javascript.nodejs.interpreter.wsl.WslNodeInterpreter;
import com.intellij.javascript.nodejs.interpreter.wsl.WslNodePackage;
import com.intellij.javascript.nodejs.npm.AvailablePackageVersions;
import com.intellij.javascript.nodejs.npm.registry.NpmRegistryService;
import com.intellij.javascript.nodejs.packages.NodePackageUtil;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.javascript.nodejs.util.NodePackageDescriptor;
import com.intellij.javascript.nodejs.util.NodePackageRef;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.execution.ParametersListUtil;
import com.intellij.util.text.SemVer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

public class NpxPackageDescriptor extends NodePackageDescriptor {

  /**
   * Relative to the npm package directory and built with the platform separator; the WSL and
   * downloadable branches convert it to forward slashes.
   */
  private static final String NPX_BIN_FILE = "bin" + File.separator + "npx-cli.js";
  private static final String NPX = "npx";
  /**
   * Written by the NpxNodePackage string constructor and recognised again in createPackage, so a
   * stored path converts back into the same package.
   */
  private static final String NPX_SPACE = "npx ";

  private final List<? extends NpxCommand> myCommands;

  NpxPackageDescriptor(@NotNull List<String> packageNames, @NotNull List<? extends NpxCommand> commands) {
    super(packageNames);
    myCommands = commands;
  }

  @NotNull
  @Override
  public List<NodePackage> listAvailable(@NotNull Project project,
                                         @Nullable NodeJsInterpreter interpreter,
                                         @Nullable VirtualFile contextFileOrDirectory,
                                         boolean directDependenciesInsideProject) {
    List<NodePackage> results = new ArrayList<>();
    // The npx entries are added only when the script is found, and they come before the packages
    // listed by the superclass.
    if (getNpxBinFilePath(interpreter) != null) {
      for (NpxCommand command : myCommands) {
        results.add(command.createPackage());
      }
    }
    // global packages are only searched when not restricted to direct project dependencies
    interpreter = directDependenciesInsideProject ? null : interpreter;
    results.addAll(super.listAvailable(project, interpreter, contextFileOrDirectory, directDependenciesInsideProject));

    return results;
  }

  @NotNull
  @Override
  public NodePackage createPackage(@NotNull String path) {
    // For example, "npx --package foo bar" becomes an NpxNodePackage with the arguments "--package
    // foo bar".
    if (path.startsWith(NPX_SPACE)) {
      return new NpxNodePackage(path.substring(NPX_SPACE.length()));
    }
    return super.createPackage(path);
  }

  @Nullable
  public static NpxNodePackage createIfAvailable(@Nullable NodeJsInterpreter interpreter, @NotNull NpxCommand command) {
    // For a null, WSL or downloadable interpreter the package is returned without any check; only
    // a local interpreter is checked for the script on disk.
    NodeJsLocalInterpreter localInterpreter = NodeJsLocalInterpreter.tryCast(interpreter);
    if (localInterpreter == null) {
      return command.createPackage();
    }
    String bin = getNpxBinFilePath(localInterpreter);
    return bin != null ? command.createPackage() : null;
  }

  @Nullable
  public static String getNpxBinFilePath(@Nullable NodeJsInterpreter interpreter) {
    if (interpreter instanceof NodeJsLocalInterpreter) {
      String npmPackageDir = ((NodeJsLocalInterpreter)interpreter).getNpmPackageDir();
      if (!StringUtil.isEmptyOrSpaces(npmPackageDir)) {
        File bin = new File(npmPackageDir, NPX_BIN_FILE);
        if (bin.isFile()) {
          return bin.getAbsolutePath();
        }
      }
    }
    if (interpreter instanceof WslNodeInterpreter) {
      // The npm package is resolved inside the WSL distribution; the existence of npx-cli.js
      // itself is not checked here.
      WslNodePackage pkg = WslNodePackage.resolvePackageRefAsWsl((WslNodeInterpreter)interpreter, NodePackageRef.create("npm"));
      if (pkg != null) {
        return pkg.getSystemIndependentPath() + "/" + FileUtil.toSystemIndependentName(NPX_BIN_FILE);
      }
    }
    if (interpreter instanceof NodeJsDownloadableInterpreter) {
      // The path is built from the download install directory and returned without checking that
      // the file exists.
      return NodeJsDownloadService.getNpmInstallDirectory((NodeJsDownloadableInterpreter)interpreter)
             + FileUtil.toSystemIndependentName(NPX_BIN_FILE);
    }
    return null;
  }

  public static class NpxCommand {
    private final String myPackageName;
    private final String myCommand;

    public NpxCommand(@NotNull String packageName, @NotNull String command) {
      myPackageName = packageName;
      myCommand = command;
    }

    @NotNull
    private NpxNodePackage createPackage() {
      // When the package name equals the command, the arguments are just that name; otherwise they
      // look like ["--package", "@vue/cli", "vue"] for package "@vue/cli" and command "vue".
      if (myPackageName.equals(myCommand)) {
        return new NpxNodePackage(Collections.singletonList(myCommand));
      }
      return new NpxNodePackage(Arrays.asList("--package", myPackageName, myCommand));
    }
  }

  static class NpxNodePackage extends NodePackage {
    private final List<String> myArguments;

    NpxNodePackage(@NotNull List<String> arguments) {
      // The list is joined and then re-parsed by the string constructor, so both constructors
      // produce the same path and arguments.
      this(ParametersListUtil.join(arguments));
    }

    NpxNodePackage(@NotNull String npxArguments) {
      super(NPX_SPACE + npxArguments);
      myArguments = ParametersListUtil.parse(npxArguments);
    }

    @Nullable
    private static String getPackageName(@NotNull List<String> arguments) {
      // For ["--package", "x", "cmd"] this returns "x", and for ["--yes", "cmd"] it returns "cmd".
      // A trailing "--package" with no value falls through to the first argument without a leading
      // dash.
      int ind = arguments.indexOf("--package");
      if (ind >= 0 && ind + 1 < arguments.size()) {
        return arguments.get(ind + 1);
      }
      return arguments.stream().filter(arg -> !arg.startsWith("-")).findFirst().orElse(null);
    }

    @NotNull
    @Override
    public String getPresentablePath() {
      return getSystemIndependentPath();
    }

    @Override
    public boolean isValid() {
      // A path of just "npx " parses to no arguments and is invalid.
      return !myArguments.isEmpty();
    }

    @Override
    @NotNull
    public Promise<SemVer> getVersionPromise(@Nullable Project project) {
      String packageName = getPackageName(myArguments);
      // A missing or invalid npm name resolves to a null version without contacting the registry.
      if (packageName == null || NodePackageUtil.validateNpmPackageName(packageName) != null) {
        return Promises.resolvedPromise(null);
      }

      // Cached versions are answered synchronously. Otherwise the registry is queried
      // asynchronously, and a null result maps to a null version.
      AvailablePackageVersions cachedVersions = NpmRegistryService.getInstance().getCachedPackageVersions(packageName);
      if (cachedVersions != null) {
        //noinspection ConstantConditions
        return Promises.<SemVer>resolvedPromise(cachedVersions.findVersionByLatestDistTag());
      }
      //noinspection ConstantConditions
      return NpmRegistryService.getInstance()
        .asyncUpdateAndGetPackageVersions(packageName)
        .then((AvailablePackageVersions versions) -> versions != null ? versions.findVersionByLatestDistTag() : null);
    }

    @Override
    @Nullable
    public String getErrorMessage(@NotNull String packageName) {
      return isValid() ? null : JavaScriptBundle.message("dialog.message.invalid.npx.command");
    }

    @Nullable
    public @NlsContexts.DialogMessage String getErrorMessage(@NotNull NodeJsInterpreter interpreter) {
      // Validity is checked before the script location, so an empty command reports the
      // invalid-command message even when npx is missing.
      if (!isValid()) {
        return JavaScriptBundle.message("dialog.message.invalid.npx.command");
      }
      if (getNpxBinFilePath(interpreter) == null) {
        return getNpxNotFoundErrorMessage(interpreter);
      }
      return null;
    }

    @NotNull
    public List<String> getArguments(@NotNull NodeJsInterpreter interpreter) throws ExecutionException {
      String binPath = getNpxBinFilePath(interpreter);
      if (binPath == null) {
        throw new ExecutionException(getNpxNotFoundErrorMessage(interpreter));
      }
      // The command line is the script path, then "--ignore-existing", then the stored npx
      // arguments in their original order.
      return ImmutableList.<String>builder()
        .add(binPath)
        .add("--ignore-existing")
        .addAll(myArguments)
        .build();
    }

    @NotNull
    private static @NlsContexts.DialogMessage String getNpxNotFoundErrorMessage(@NotNull NodeJsInterpreter interpreter) {
      return JavaScriptBundle.message("dialog.message.cannot.find.npx.bundled.with",
                                      interpreter.getPresentableName());
    }
  }
}
