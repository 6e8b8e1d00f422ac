/*
 * Prepares command lines that run Node through a given interpreter. The static `find` methods
 * choose a concrete configurator by interpreter type: local or WSL. They throw
 * `ExecutionException` for unresolved, invalid or unsupported interpreters.
 * `configure(commandLine, options)` may first rewrite the parameters so the command runs as "yarn
 * node ...", and then always calls the subclass's single-argument `configure`. `Options` collects
 * required Yarn PnP packages and decides whether that rewrite happens.
 */
package com.intellij.javascript.nodejs.interpreter;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.javascript.nodejs.NodeCommandLineUtil;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.javascript.nodejs.interpreter.wsl.WslCommandLineConfigurator;
import com.intellij.javascript.nodejs.interpreter.wsl.WslNodeInterpreter;
import com.intellij.javascript.nodejs.library.yarn.YarnPnpManager;
import com.intellij.javascript.nodejs.library.yarn.YarnPnpNodePackage;
import com.intellij.javascript.nodejs.npm.NpmManager;
import com.intellij.javascript.nodejs.npm.NpmUtil;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.javascript.nodejs.util.NodePackageRef;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class NodeCommandLineConfigurator {
  public abstract void configure(@NotNull GeneralCommandLine commandLine) throws ExecutionException;

  /**
   * The subclass `configure` runs last, so it sees the parameters after any Yarn wrapping.
   */
  public void configure(@NotNull GeneralCommandLine commandLine, @NotNull Options options)
    throws ExecutionException {
    // Skips wrapping when the command already runs through Yarn, so it is never wrapped twice.
    if (!YarnPnpNodePackage.isWithYarnRun(commandLine)) {
      // Called before the package ref check, so its side effect on the first required package
      // happens even if no wrapping follows.
      if (options.shouldWrapWithYarnNodeCommand()) {
        NpmManager npmManager = NpmManager.getInstance(options.myProject);
        if (NpmUtil.isYarnAlikePackageRef(npmManager.getPackageRef())) {
          NodePackage yarnPkg = npmManager.getPackage(getInterpreter());
          // If the Yarn package cannot be located, the command runs unwrapped without an error.
          if (yarnPkg != null) {
            commandLine
              .getParametersList().addAt(0, NpmUtil.getValidNpmCliJsFilePath(yarnPkg));
            // Inserting at 0 and then at 1 gives the order [yarn CLI path, "node", original
            // parameters...].
            commandLine
              .getParametersList()
              .addAt(1, "node"); // run the original command as 'yarn node ...'

            // yarn script add 'node' path to PATH to run node with proper interpreter
            NodeCommandLineUtil.prependNodeDirToPATH(commandLine, getInterpreter());
          }
        }
      }
    }
    configure(commandLine);
  }

  /**
   * Maps a local absolute path to the form the target interpreter sees.
   */
  public abstract String convertLocalPathToRemote(@NotNull String absolutePath);

  protected abstract @NotNull NodeJsInterpreter getInterpreter();

  /**
   * Resolves the reference against the project first; the error message names the reference so an
   * unresolved one can be identified.
   */
  public static @NotNull NodeCommandLineConfigurator find(@NotNull NodeJsInterpreterRef interpreterRef,
                                                          @NotNull Project project)
    throws ExecutionException {
    NodeJsInterpreter resolvedInterpreter = interpreterRef.resolve(project);
    if (resolvedInterpreter == null) {
      throw new ExecutionException(
        JavaScriptBundle.message("node.interpreter.unresolved_reference.error.message", interpreterRef.getReferenceName()));
    }
    return find(resolvedInterpreter);
  }

  public static @NotNull NodeCommandLineConfigurator find(@NotNull NodeJsInterpreter interpreter)
    throws ExecutionException {
    // Only local interpreters are checked for validity here; WSL interpreters are handed to their
    // configurator as they are.
    if (interpreter instanceof NodeJsLocalInterpreter) {
      NodeJsLocalInterpreter localInterpreter = (NodeJsLocalInterpreter)interpreter;
      if (!localInterpreter.isValid()) {
        throw new ExecutionException(
          JavaScriptBundle.message("node.interpreter.invalid_interpreter.error.message",
                                   localInterpreter.getInterpreterSystemDependentPath()));
      }
      return new NodeLocalCommandLineConfigurator(localInterpreter);
    }
    else if (interpreter instanceof WslNodeInterpreter) {
      return new WslCommandLineConfigurator((WslNodeInterpreter)interpreter);
    }
    throw new ExecutionException(
      JavaScriptBundle.message("node.interpreter.no_local_interpreter.error.message"));
  }

  public static @NotNull Options defaultOptions(@NotNull Project project) {
    return new Options(project);
  }

  /**
   * Options that never wrap the command line with 'yarn node'.
   */
  public static @NotNull Options emptyOptions(@NotNull Project project) {
    return new Options(project) {
      @Override
      protected boolean shouldWrapWithYarnNodeCommand() {
        return false;
      }
    };
  }

  /**
   * Mutable builder: `withRequiredNodePackage` changes this instance and returns it for chaining.
   */
  public static class Options {

    private final Project myProject;
    private final List<YarnPnpNodePackage> myRequiredNodePackages;

    private Options(@NotNull Project project) {
      myRequiredNodePackages = new ArrayList<>();
      myProject = project;
    }

    /**
     * Returns false when there are no required PnP packages and the project has no PnP files.
     * Otherwise the result follows whether the project's package manager ref is Yarn-like.
     */
    protected boolean shouldWrapWithYarnNodeCommand() throws ExecutionException {
      // only wrap when Yarn PnP packages are required or the project has PnP files
      boolean runWithYarn = false;

      if (!myRequiredNodePackages.isEmpty()
          || !YarnPnpManager.getInstance(myProject).getPnpFiles().isEmpty()) {
        NodePackageRef projectNpmPackage = NpmManager.getInstance(myProject).getPackageRef();

        runWithYarn = NpmUtil.isYarnAlikePackageRef(projectNpmPackage);

        // Only the first required package is told about the chosen package manager; any later ones
        // are kept but not consulted here.
        YarnPnpNodePackage yarnPnpNodePackage = ContainerUtil.getFirstItem(myRequiredNodePackages);
        if (yarnPnpNodePackage != null) {
          yarnPnpNodePackage.requireYarnPackageManager(myProject, runWithYarn, false);
        }
      }
      return runWithYarn;
    }

    /**
     * Packages that are not `YarnPnpNodePackage` are silently ignored and do not affect wrapping.
     */
    public @NotNull Options withRequiredNodePackage(@NotNull NodePackage requiredNodePackage) {
      if (requiredNodePackage instanceof YarnPnpNodePackage) {
        myRequiredNodePackages.add((YarnPnpNodePackage)requiredNodePackage);
      }
      return this;
    }
  }
}
