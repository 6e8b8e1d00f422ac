/*
 * Starts a Java EE server locally by running a configured startup script, and stops it with a
 * shutdown script. execute hands this state, a new server instance and the executor to a process
 * handler wrapper. Given such a wrapper, startJ2EEProcess checks addresses, launches the startup
 * script with a computed environment, and returns a handler whose shutdown runs the shutdown
 * script. Environment maps come from calcEnvParams, run under a read action. When a registry flag
 * is on at start, the shutdown script, working directory and environment are captured then and
 * reused at shutdown instead of being recomputed.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.JavaRunConfigurationExtensionManager;
import com.intellij.execution.RunConfigurationExtension;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.PatchedRunnableState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.util.EnvironmentVariable;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.RunnerSpecificLocalConfigurationBit;
import com.intellij.javaee.run.localRun.EnvironmentHelper;
import com.intellij.javaee.run.localRun.ExecutableObject;
import com.intellij.javaee.run.localRun.ScriptInfo;
import com.intellij.javaee.serverInstances.DefaultServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.registry.Registry;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PatchedLocalState implements PatchedRunnableState, J2EERunnableState {
  private static final Logger LOG = Logger.getInstance(PatchedLocalState.class);
  private final RunnerSpecificLocalConfigurationBit myRunnerSpec;
  private final CommonStrategy myConfiguration;
  private final RunnerSettings myRunnerSettings;
  private final Executor myExecutor;
  private final ExecutionHelper myExecutionHelper;
  /**
   * True when the registry flag was on at the last start; shutdown then uses the three fields
   * below instead of reading the configuration again.
   */
  private boolean myShutdownScriptSaved;
  /**
   * May be null even when saved, in which case shutdown just destroys the startup process and the
   * two fields below stay unset.
   */
  private ExecutableObject myShutdownScript;
  private String myWorkingDirectory;
  private Map<String, String> myShutdownEnvParams;

  public PatchedLocalState(@NotNull RunnerSpecificLocalConfigurationBit runnerSpec,
                           CommonStrategy configuration,
                           RunnerSettings runnerSettings,
                           @NotNull Executor executor, final ExecutionHelper executionHelper) {
    myRunnerSpec = runnerSpec;
    myConfiguration = configuration;
    myRunnerSettings = runnerSettings;
    myExecutor = executor;
    myExecutionHelper = executionHelper;
  }

  @Override
  public ExecutionResult execute(Executor executor, @NotNull ProgramRunner runner) throws ExecutionException {
    // The executor passed in, not myExecutor, is given to the wrapper and the result; myExecutor
    // is only handed to extensions when they update Java parameters.
    final J2EEServerInstance instance = myExecutionHelper.createServerInstance();
    final J2EEProcessHandlerWrapper processHandler = new J2EELocalProcessHandlerWrapper(instance, executor, myConfiguration, this);
    return myExecutionHelper.createExecutionResult(processHandler, executor);
  }

  @Override
  public J2EEProcess startJ2EEProcess(final J2EEProcessHandlerWrapper processHandlerWrapper) throws ExecutionException {
    try {
      myExecutionHelper.checkAddressesAlreadyInUse(processHandlerWrapper);

      final CommonStrategy runConfiguration = myRunnerSpec.getParentConfiguration();
      final ScriptInfo startupScriptInfo = myRunnerSpec.getStartupInfo();
      final ScriptInfo shutdownScriptInfo = myRunnerSpec.getShutdownInfo();
      // Both script infos get the runner settings before any script or environment is read from
      // them below.
      startupScriptInfo.initRunnerSettings(runConfiguration, myRunnerSettings);
      shutdownScriptInfo.initRunnerSettings(runConfiguration, myRunnerSettings);

      final ExecutableObject startupScript = myRunnerSpec.getStartupInfo().getScript();
      // No startup script configured means nothing can be launched, so the run fails with a
      // user-facing message.
      if (startupScript == null) {
        throw new ExecutionException(J2EEBundle.message("exception.text.startup.script.is.not.specified"));
      }

      final J2EEServerInstance instance = processHandlerWrapper.getServerInstance();

      // Only a DefaultServerInstance can make this true; for any other instance type it is false.
      // The handler keeps it, and shutdown uses it to decide whether the shutdown script's exit
      // ends the handler.
      final boolean startupScriptTerminatesAfterServerStartup = instance instanceof DefaultServerInstance &&
                                                                ((DefaultServerInstance)instance).isStartupScriptTerminatesAfterServerStartup(startupScript);

      final String workingDirectory = myConfiguration.getWorkingDirectory();
      // The startup environment includes predefined variables (true); the shutdown environment
      // below is built without them (false).
      final OSProcessHandler startupHandler = startupScript.createProcessHandler(workingDirectory, getEnvParams(startupScriptInfo, true));

      final LocalJavaeeServerProcessHandler baseProcess =
        new ScriptBasedLocalJavaeeServerProcessHandler(processHandlerWrapper.createHelper(), startupHandler, startupScriptTerminatesAfterServerStartup);
      processHandlerWrapper.connectToProcess();
      JavaRunConfigurationExtensionManager.getInstance().attachExtensionsToProcess(myConfiguration, processHandlerWrapper, myRunnerSettings);

      // The flag is read on each start. When set, the shutdown settings are frozen now, so later
      // edits to the configuration do not change how this run is stopped.
      myShutdownScriptSaved = Registry.is("javaee.save.shutdown.script.on.start");
      if (myShutdownScriptSaved) {
        myShutdownScript = shutdownScriptInfo.getScript();
        // Working directory and environment are captured only when a shutdown script exists, since
        // without one shutdown never reads them.
        if (myShutdownScript != null) {
          myWorkingDirectory = workingDirectory;
          myShutdownEnvParams = getEnvParams(shutdownScriptInfo, false);
        }
      }

      return baseProcess;
    }
    catch (ExecutionException e) {
      throw e;
    }
    catch (Exception e) {
      if (e instanceof RuntimeException) {
        LOG.error(e);
      }
      else {
        LOG.info(e);
      }
      throw new ExecutionException(J2EEBundle
                                     .message("message.text.error.running.configuration.exception.occured.with.message",
                        myConfiguration
                          .getIntegration().getPresentableName(), e.getClass().getName(), e.getMessage()));
    }
  }

  /**
   * Runs calcEnvParams inside a read action; an ExecutionException it throws reaches the caller.
   */
  private Map<String, String> getEnvParams(final ScriptInfo scriptInfo, final boolean addPredefinedVars) throws ExecutionException {
    return ReadAction.compute(() -> calcEnvParams(scriptInfo, addPredefinedVars));
  }

  /**
   * Builds the script environment in order of precedence. With USE_ENV_VARIABLES set, Java
   * parameters are created, patched by the runner and updated by each extension; their env is
   * copied, then the script's variables overwrite equal keys. The helper's extra variables are
   * added only for names still absent. Example: parameters give A=1 and the script gives A=2, so
   * A=2; a helper A=3 is dropped. With the flag off, or with a null helper or list, the map holds
   * only helper variables or is empty.
   */
  @NotNull
  private Map<String, String> calcEnvParams(final ScriptInfo scriptInfo, final boolean addPredefinedVars) throws ExecutionException {
    final Map<String, String> result = new HashMap<>();
    if (myRunnerSpec.USE_ENV_VARIABLES) {
      final JavaParameters parameters = myRunnerSpec.createJavaParameters();
      myRunnerSpec.getRunner().patch(parameters, myRunnerSettings, myRunnerSpec.getParentConfiguration(), true);
      for (RunConfigurationExtension ext : RunConfigurationExtension.EP_NAME.getExtensionList()) {
        ext.updateJavaParameters(myConfiguration, parameters, myRunnerSettings, myExecutor);
      }
      result.putAll(parameters.getEnv());
      final Map<String, String> envVars = myRunnerSpec.getEnvVarValues(scriptInfo, addPredefinedVars, myRunnerSpec.appendVMArguments(parameters));
      result.putAll(envVars);
    }
    final EnvironmentHelper helper = myConfiguration.getHelper();
    if (helper != null) {
      final List<EnvironmentVariable> variables = helper.getAdditionalEnvironmentVariables(myConfiguration);
      if (variables != null) {
        for (EnvironmentVariable var : variables) {
          if (!result.containsKey(var.getName())) {
            result.put(var.getName(), var.getValue());
          }
        }
      }
    }
    return result;
  }

  /**
   * Server handler that stops the server by running the shutdown script, falling back to killing
   * the startup process when none is configured.
   */
  private class ScriptBasedLocalJavaeeServerProcessHandler extends LocalJavaeeServerProcessHandler {
    ScriptBasedLocalJavaeeServerProcessHandler(J2EEProcessHandlerHelper helper,
                                               OSProcessHandler startupHandler,
                                               boolean startupScriptTerminatesAfterServerStartup) {
      super(helper, startupHandler, startupScriptTerminatesAfterServerStartup);
    }

    /**
     * Does nothing when the startup process ends.
     */
    @Override
    protected void onBaseProcessTerminated() {
    }

    @Override
    public void shutdown() {
      final ScriptInfo shutdownInfo = myRunnerSpec.getShutdownInfo();
      // Saved values from start time win when the flag was on; otherwise the current configuration
      // is read now.
      final ExecutableObject shutdownScript = myShutdownScriptSaved ? myShutdownScript : shutdownInfo.getScript();
      if (shutdownScript == null) {
        // With no shutdown script, the startup process is destroyed directly.
        myStartupHandler.destroyProcess();
      }
      else {
        try {
          String workingDirectory;
          Map<String, String> environmentVariables;
          if (myShutdownScriptSaved) {
            workingDirectory = myWorkingDirectory;
            environmentVariables = myShutdownEnvParams;
          }
          else {
            workingDirectory = myConfiguration.getWorkingDirectory();
            environmentVariables = getEnvParams(shutdownInfo, false);
          }

          final OSProcessHandler shutdownHandler = shutdownScript.createProcessHandler(workingDirectory, environmentVariables);

          // Shutdown output is echoed into this handler's console. When the startup script exits
          // after server startup, the shutdown script's exit terminates this handler; otherwise
          // its exit does not end the handler.
          shutdownHandler.addProcessListener(new ProcessAdapter() {
            @Override
            public void onTextAvailable(@NotNull ProcessEvent event, @NotNull final Key outputType) {
              notifyTextAvailable(event.getText(), outputType);
            }

            @Override
            public void processTerminated(@NotNull ProcessEvent event) {
              if (myStartupScriptTerminatesAfterServerStartup) {
                terminateAndNotify();
              }
            }
          });

          // The listener is attached before startNotify, so output that arrives right after start
          // still reaches it.
          shutdownHandler.startNotify();
        }
        catch (ExecutionException e) {
          final ByteArrayOutputStream bos = new ByteArrayOutputStream();
          PrintStream printStream = new PrintStream(bos);
          e.printStackTrace(printStream);
          try {
            myStartupHandler.notifyTextAvailable(bos.toString(myStartupHandler.getCharset().name()), ProcessOutputTypes.STDERR);
          }
          catch (UnsupportedEncodingException e1) {
            LOG.error(e1);
          }
        }
      }
    }
  }
}
