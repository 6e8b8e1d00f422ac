/*
 * Installs an npm package in the background by building an npm add command line from a package
 * name, an optional version and optional extra options, running it under a progress indicator, and
 * reporting start and finish to a package-management listener. run gets the command line through
 * computeAndReportIfFailed, which reports any failure to the listener itself and yields null, so
 * run then stops early. Otherwise the process runs, a non-zero exit code or an execution exception
 * becomes the error message, and the finally block reports completion and refreshes the local file
 * system. Component hands a new installer to the progress manager.
 */
package com.intellij.lang.javascript.modules;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessRunner;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.process.ProcessOutputType;
import com.intellij.javascript.nodejs.NodeCommandLineUtil;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.npm.NpmManager;
import com.intellij.javascript.nodejs.npm.NpmUtil;
import com.intellij.javascript.nodejs.util.NodePackageRef;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmCommand;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.webcore.packaging.PackageManagementService;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PackageInstaller extends Task.Backgroundable {

  private static final Logger LOG = Logger.getInstance(PackageInstaller.class);

  @NotNull private final NodeJsInterpreter myInterpreter;
  @NotNull private final String myPackageName;
  @Nullable private final String myVersion;
  @NotNull private final File myWorkingDir;
  @NotNull private final PackageManagementService.Listener myListener;
  @Nullable private final String myExtraOptions;
  /**
   * Set only when the process exits non-zero or cannot be executed; it stays null on success and
   * is passed to ErrorDescription.fromMessage when completion is reported.
   */
  @Nullable private @NlsContexts.DetailedDescription String myError;

  public PackageInstaller(@Nullable Project project,
                          @NotNull NodeJsInterpreter interpreter,
                          @NotNull String packageName,
                          @Nullable String version,
                          @NotNull File workingDir,
                          @NotNull PackageManagementService.Listener listener,
                          @Nullable String extraOptions) {
    // The false argument makes the background task not cancellable by the user.
    super(project, JavaScriptBundle.message("progress.title.install.npm.module", packageName), false);
    myInterpreter = interpreter;
    myPackageName = packageName;
    myVersion = version;
    myWorkingDir = workingDir;
    myListener = listener;
    myExtraOptions = extraOptions;
  }

  @Override
  public void run(@Nullable ProgressIndicator indicator) {
    String packageAndVersion = myPackageName + (myVersion != null ? ("@" + myVersion) : "");
    List<String> args = ContainerUtil.newArrayList(packageAndVersion);
    if (myExtraOptions != null) {
      // Options are split on runs of spaces, so "-D  --save-exact" becomes two arguments; a
      // leading space would produce an empty first element.
      Collections.addAll(args, myExtraOptions.split(" +"));
    }
    GeneralCommandLine commandLine = computeAndReportIfFailed(
      myListener, myPackageName, () -> NpmUtil.createNpmCommandLine(myProject, myWorkingDir, myInterpreter, NpmCommand.ADD, args)
    );
    // Null means building the command line threw and the listener already got operationFinished,
    // so returning here avoids a second report and never calls operationStarted.
    if (commandLine == null)
      return;
    if (indicator != null) {
      // Saves the indicator's texts so that the ones set below are undone by popState in the
      // finally block.
      indicator.pushState();
    }
    try {
      myListener.operationStarted(myPackageName);
      OSProcessHandler processHandler = NodeCommandLineUtil.createKillableColoredProcessHandler(commandLine, false);
      CapturingProcessRunner runner = new CapturingProcessRunner(processHandler);
      if (indicator != null) {
        // Without a project there is no NpmManager to ask, so the presentable name comes from a
        // plain "npm" package reference.
        NodePackageRef npmPkgRef = myProject != null ? NpmManager.getInstance(myProject).getPackageRef() : NodePackageRef.create("npm");
        indicator.setText(JavaScriptBundle.message("progress.subtitle.install", packageAndVersion,
                                                   NpmManager.getNpmPackagePresentableName(npmPkgRef)));
        processHandler.addProcessListener(
          new ProcessAdapter() {
            @Override
            public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
              if (ProcessOutputType.isStdout(outputType)) {
                // splitByLines with true drops empty lines, so only the last non-empty line of
                // each stdout chunk becomes the detail text; stderr is not shown.
                String line = ArrayUtil.getLastElement(StringUtil.splitByLines(event.getText(), true));
                if (line != null) {
                  indicator.setText2(line.trim());
                }
              }
            }
          }
        );
      }
      // notNullize substitutes an empty indicator when none was given, so runProcess always
      // receives one.
      ProcessOutput output = runner.runProcess(EmptyProgressIndicator.notNullize(indicator));

      if (output.getExitCode() != 0) {
        // The message combines the command line with the captured output; exit code 0 leaves
        // myError null.
        myError = NodeCommandLineUtil.formatErrorMessage(commandLine, output);
      }
    } catch (ExecutionException e) {
      myError = e.getMessage();
    } finally {
      if (indicator != null) {
        indicator.popState();
      }
      // Reached after success, a non-zero exit and an exception alike, so every operationStarted
      // is paired with an operationFinished.
      myListener.operationFinished(myPackageName, PackageManagementService.ErrorDescription.fromMessage(myError));
      // Refreshes asynchronously so the IDE notices files that npm wrote into the working
      // directory.
      LocalFileSystem.getInstance().refresh(true);
    }
  }

  /**
   * Returns the computable's result. Any exception is logged at info level, reported to the
   * listener as a finished operation carrying the exception message, and turned into null, so
   * callers cannot tell a failure from a computable that returned null.
   */
  @Nullable
  public static <T, E extends Exception> T computeAndReportIfFailed(@NotNull PackageManagementService.Listener listener,
                                                                   @NotNull String packageName,
                                                                   @NotNull ThrowableComputable<T, E> computable) {
    try {
      return computable.compute();
    }
    catch (Exception e) {
      LOG.info(e);
      listener.operationFinished(packageName, PackageManagementService.ErrorDescription.fromMessage(e.getMessage()));
    }
    return null;
  }

  public static class Component implements NpmPackageInstallerLight {
    @Override
    public void installPackage(@Nullable Project project,
                               @NotNull NodeJsInterpreter localInterpreter,
                               @NotNull String packageName,
                               @Nullable String version,
                               @NotNull File workingDir,
                               @NotNull PackageManagementService.Listener listener,
                               @Nullable String extraOptions) {
      // Hands the task to the progress manager, which calls run with its indicator.
      ProgressManager.getInstance().run(new PackageInstaller(project, localInterpreter, packageName, version, workingDir, listener, extraOptions));
    }
  }
}
