/*
 * Runs Go code by first building a binary and then running it directly or under Delve. Subclasses
 * supply the build target, the build directory and the base build executor. Build arguments come
 * from getGoBuildParams and getAdditionalBuildParams, and the same values form the
 * GoBuildResultKey for this build. The caller records the build outcome through setOutputFilePath
 * and setCompilationExitCode, and a history listener through setHistoryProcessHandler. This must
 * happen before startProcess, createConsole and createRunExecutor, which read those fields.
 */
package com.selradex.execution;

import com.selradex.GoNotifications;
import com.selradex.dlv.DlvSettings;
import com.selradex.dlv.DlvVm;
import com.selradex.execution.application.GoNopProcessHandler;
import com.selradex.i18n.GoBundle;
import com.selradex.project.GoModuleSettings;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoCommandLineParameter;
import com.selradex.util.GoExecutor;
import com.selradex.util.GoHistoryProcessListener;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.process.ProcessTerminatedListener;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.util.ProgramParametersConfigurator;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.util.ArrayUtil;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.execution.ParametersListUtil;
import com.intellij.util.net.NetUtils;
import com.intellij.util.ui.UIUtil;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoBuildingRunningState<T extends GoRunConfigurationBase<?>> extends GoRunningState<T> {
  /**
   * Project-level boolean property. Once it is true, the CGO_CFLAGS debug warning is no longer
   * shown; GoDoNotShowNotificationAction receives this name.
   */
  @NonNls private static final String SUPPRESS_CGO_CFLAGS_DEBUG_WARNING = "go.suppress.cgo_cflags.debug.warning";
  /**
   * Stays 0 until setCompilationExitCode is called; startProcess treats any non-zero value as a
   * failed build.
   */
  protected int myCompilationExitCode;
  @Nullable protected String myOutputFilePath;
  @Nullable private GoHistoryProcessListener myHistoryProcessHandler;
  /**
   * Set on the first successful call to getDebugServerAddress and reused afterwards.
   */
  @Nullable private InetSocketAddress myDebugAddress;

  public GoBuildingRunningState(@NotNull ExecutionEnvironment env, @NotNull Module module, @NotNull T configuration) {
    super(env, module, configuration);
  }

  @Nullable
  public abstract List<GoCommandLineParameter> getBuildingTarget();

  @Nullable
  public GoBuildResultKey getBuildResultKey() {
    List<GoCommandLineParameter> target = getBuildingTarget();
    // A missing target or a remote build yields no key, so no cached result applies.
    if (target == null || myConfiguration.isBuildOnRemoteTarget()) {
      return null;
    }
    // Key parameters are the target strings, then the joined tool parameters as one element, then
    // the debug flags. For example, target ./cmd/app, tool parameters "-race" and a debug run on a
    // pattern-caching SDK give [./cmd/app, -race, -gcflags, all=-N -l].
    List<String> parameters = new ArrayList<>(ContainerUtil.map(target, GoCommandLineParameter::toPresentableString));
    parameters.add(getGoBuildParams());
    Collections.addAll(parameters, getAdditionalBuildParams());
    // The simple class name keeps different state types with identical parameters apart.
    return new GoBuildResultKey(getClass().getSimpleName(),
                                parameters,
                                myConfiguration.getCustomEnvironment(),
                                myConfiguration.isPassParentEnvironment(),
                                getBuildingWorkingDirectory());
  }

  public GoExecutor createBuildExecutor() throws ExecutionException {
    GoExecutor result = patchCommandLine(createBuildExecutorInner().withWorkDirectory(getBuildingWorkingDirectory()),
                                         CommandLineType.BUILD);
    // Local builds clear the target environment factory, so the build runs on this machine.
    if (!myConfiguration.isBuildOnRemoteTarget()) {
      result.withTargetEnvironmentFactory(null);
    }
    if (isDebug()) {
      String customCgoCflags = getCgoCflags();
      if (customCgoCflags == null) {
        // With no user CGO_CFLAGS in a debug build, C code is compiled without optimization and
        // with debug info.
        result.withExtraEnvironment(ContainerUtil.newHashMap(Couple.of("CGO_CFLAGS", "-O0 -g")));
      }
      else {
        DlvVm.LOG.debug(String.format("Executable was built with CGO_CFLAGS=%s, Cgo code could be optimized.", customCgoCflags));
        if (shouldShowCgoCflagsWarning()) {
          result.withProcessListener(new ProcessAdapter() {
            @Override
            public void processTerminated(@NotNull ProcessEvent event) {
              // Warns only after a successful build whose user flags lack -g or -O0. For "-O2 -g",
              // -g matches at the end but -O0 is absent, so the warning appears.
              if (event.getExitCode() == 0 && (!containsOption(customCgoCflags, "-g") || !containsOption(customCgoCflags, "-O0"))) {
                Project project = myEnvironment.getProject();
                Notification notification = GoNotifications.getGeneralGroup()
                  .createNotification(GoBundle.message("go.notification.cgo.optimizations.are.not.disabled"),
                                      MessageType.WARNING)
                  .addAction(new GoBuildingRunner.GoDoNotShowNotificationAction(project, SUPPRESS_CGO_CFLAGS_DEBUG_WARNING));
                notification.notify(project);
              }
            }
          });
        }
      }
    }
    return result.withParameterString(getGoBuildParams());
  }

  private boolean shouldShowCgoCflagsWarning() {
    return !PropertiesComponent.getInstance(myEnvironment.getProject()).getBoolean(SUPPRESS_CGO_CFLAGS_DEBUG_WARNING);
  }

  private static boolean containsOption(@NotNull String flags, @NotNull String option) {
    // The option must be followed by a space or end the string. For "-g -O0", "-g " is found and
    // the string ends with "-O0", so both match.
    return flags.contains(option  + " ") || flags.endsWith(option);
  }

  @Nullable
  private String getCgoCflags() {
    // The parent value is used only when the parent environment is passed, and a custom CGO_CFLAGS
    // entry always overrides it; null means neither is set.
    String cgoCflagsInParentEnvironment = myConfiguration.isPassParentEnvironment() ? EnvironmentUtil.getEnvironmentMap().get("CGO_CFLAGS")
                                                                                    : null;
    return myConfiguration.getCustomEnvironment().getOrDefault("CGO_CFLAGS", cgoCflagsInParentEnvironment);
  }

  protected abstract GoExecutor createBuildExecutorInner() throws ExecutionException;

  public boolean isBuildable() {
    return getConfiguration().isBuildable();
  }

  @NotNull
  public String getGoBuildParams() {
    @NotNull List<String> params = ParametersListUtil.parse(ProgramParametersConfigurator.expandMacros(myConfiguration.getGoToolParams()),
                                                            false, true);
    // Adds -tags from the module's custom flags, joined by spaces, only when the user gave no tags
    // parameter; an empty flag list adds nothing.
    if (myModule != null && myConfiguration.isUseCustomBuildTags() && !GoRunUtil.hasTagsParameter(params)) {
      String buildTags = StringUtil.join(GoModuleSettings.getInstance(myModule).getBuildTargetSettings().customFlags, " ");
      if (!buildTags.isEmpty()) {
        params.add("-tags");
        params.add(buildTags);
      }
    }
    // Under these debug settings, the result is GoRunUtil's filtered string rather than the plain
    // join of all parameters.
    if (isDebug() &&
        DlvSettings.getInstance().rebuildTransitivePackages &&
        GoSdkService.getInstance(myEnvironment.getProject()).getSdk(myModule).requiredTransitivePackagesRebuildOnDebug()) {
      return GoRunUtil.filterOutInstallParameter(params);
    }
    return ParametersListUtil.join(params);
  }

  public @NonNls String @NotNull [] getAdditionalBuildParams() {
    // Non-debug builds add no extra flags.
    if (!isDebug()) {
      return ArrayUtil.EMPTY_STRING_ARRAY;
    }
    GoSdk sdk = GoSdkService.getInstance(myEnvironment.getProject()).getSdk(myModule);
    if (sdk.supportsPatternBasedCachingStrategy()) {
      // -N disables optimization and -l disables inlining, and the all= pattern extends both to
      // every package.
      return new String[]{"-gcflags", "all=-N -l"};
    }
    // "-a" forces a rebuild of all packages
    if (DlvSettings.getInstance().rebuildTransitivePackages &&
        sdk.requiredTransitivePackagesRebuildOnDebug()) {
      return new String[]{"-gcflags", "-N -l", "-a"};
    }
    // Without the all= pattern, these flags apply only to the packages named on the command line.
    return new String[]{"-gcflags", "-N -l"};
  }

  /**
   * Provides the path of main output executable.
   */
  public void setOutputFilePath(@Nullable String outputFilePath) {
    myOutputFilePath = outputFilePath;
  }

  public void setHistoryProcessHandler(@Nullable GoHistoryProcessListener historyProcessHandler) {
    myHistoryProcessHandler = historyProcessHandler;
  }

  @Override
  @NotNull
  public InetSocketAddress getDebugServerAddress() {
    // The port is picked once per state. If localhost cannot be resolved or no port is found, the
    // failure is logged and the field stays unset, so the next call tries again.
    if (myDebugAddress == null) {
      try {
        InetAddress localhost = InetAddress.getByName("localhost");
        myDebugAddress = new InetSocketAddress(localhost, NetUtils.findAvailableSocketPort());
      }
      catch (UnknownHostException e) {
        DlvVm.LOG.warn("Cannot resolve localhost", e);
      }
      catch (IOException e) {
        DlvVm.LOG.warn("Cannot find free port", e);
      }
    }
    return myDebugAddress;
  }

  public void setCompilationExitCode(int compilationExitCode) {
    myCompilationExitCode = compilationExitCode;
  }

  @Override
  protected @Nullable ConsoleView createConsole(@NotNull Executor executor, @NotNull ProcessHandler processHandler)
    throws ExecutionException {
    ConsoleView console = createConsoleInner(executor, processHandler);

    if (myHistoryProcessHandler != null && console != null) {
      // The filter and the history listener are attached on the UI thread. A GoConsoleFilter for
      // the build directory's URL is added only when the build directory differs from the run
      // working directory.
      UIUtil.invokeLaterIfNeeded(() -> {
        String buildingWorkingDirectory = getBuildingWorkingDirectory();
        if (!buildingWorkingDirectory.equals(myConfiguration.getWorkingDirectory())) {
          String url = VfsUtilCore.pathToUrl(buildingWorkingDirectory);
          console.addMessageFilter(new GoConsoleFilter(myConfiguration.getProject(), myModule, url));
        }
        myHistoryProcessHandler.apply(console);
      });
    }

    return console;
  }

  protected abstract @NotNull String getBuildingWorkingDirectory();

  /**
   * Subclasses can override this to supply their own console; by default it uses GoRunningState's
   * console.
   */
  protected @Nullable ConsoleView createConsoleInner(@NotNull Executor executor, @NotNull ProcessHandler processHandler)
    throws ExecutionException {
    return super.createConsole(executor, processHandler);
  }

  @Override
  public @NotNull ProcessHandler startProcess() throws ExecutionException {
    ProcessHandler processHandler;
    // A buildable configuration gets a placeholder handler when the build failed, the
    // configuration is not runnable, no output path is set, or the output file is not executable.
    // A non-buildable configuration always starts the real process.
    if (isBuildable() && (myCompilationExitCode != 0 || !myConfiguration.isRunnable()
                          || myOutputFilePath == null || !new File(myOutputFilePath).canExecute())) {
      processHandler = new GoNopProcessHandler(myCompilationExitCode);
      String message = "\n" + GoBundle.message("go.execution.compilation.finished.with.exit.code") + "\n";
      // The "cannot be executed" line is added only when the build succeeded and an output path
      // exists, which leaves a non-executable file as the reason.
      if (myCompilationExitCode == 0 && myConfiguration.isRunnable() && myOutputFilePath != null) {
        message += "\n" + GoBundle.message("go.execution.compiled.binary.cannot.be.executed") + "\n";
      }
      ProcessTerminatedListener.attach(processHandler, myConfiguration.getProject(), message);
    }
    else {
      processHandler = super.startProcess();
    }
    // This listener is attached to the placeholder handler and the real handler alike.
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        String text = event.getText();
        if (text == null) {
          return;
        }
        if (outputType == ProcessOutputTypes.STDERR) {
          // A Delve launch failure on stderr that names lldb-server triggers the install-lldb
          // notification.
          if (text.startsWith("could not launch process") && text.contains("\"lldb-server\"")) {
            show();
          }
        }
      }

      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        // The build-failed notification fires when the handler ends, so it appears after the
        // placeholder's exit message.
        if (myCompilationExitCode != 0) {
          showBuildFailedNotification();
        }
      }
    });
    return processHandler;
  }

  private void showBuildFailedNotification() {
    // Deferred to the application thread and skipped if the project was disposed in the meantime.
    ApplicationManager.getApplication().invokeLater(() -> {
      Project project = myEnvironment.getProject();
      if (!project.isDisposed()) {
        NotificationGroup notificationGroup = isDebug() ? GoNotifications.getDebugGroup() : GoNotifications.getExecutionGroup();
        GoRunUtil.showNotification(
          GoBundle.message("go.execution.compilation.failed.notification.title"), "", NotificationType.ERROR, notificationGroup, project);
      }
    });
  }

  private void show() {
    // Same deferral and disposed-project check as the build-failed notification.
    ApplicationManager.getApplication().invokeLater(() -> {
      Project project = myEnvironment.getProject();
      if (!project.isDisposed()) {
        Notification n = GoNotifications.getDebugGroup().createNotification(
          GoBundle.message("go.execution.install.lldb.notification.text"),
          NotificationType.ERROR
        );
        Notifications.Bus.notify(n, project);
      }
    });
  }

  @Override
  protected GoExecutor createRunExecutor() throws ExecutionException {
    GoCommandLineParameter builtExePath = myOutputFilePath == null ? null : GoCommandLineParameter.path(myOutputFilePath);
    GoExecutor executor;
    // A debug run with a built binary runs Delve with "exec <binary> --". Otherwise the built
    // path, which may be null, is given to the normal run executor with Go environment display
    // turned off.
    if (isDebug() && builtExePath != null) {
      executor = createDelveExecutor().withParameters(GoCommandLineParameter.string("exec"), builtExePath,
                                                      GoCommandLineParameter.string("--"));
    }
    else {
      executor = super.createRunExecutor().showGoEnvVariables(false).withExePath(builtExePath);
    }
    // Sudo wraps whichever executor was chosen, Delve included.
    return myConfiguration.isRunWithSudo() ? executor.withSudo() : executor;
  }
}
