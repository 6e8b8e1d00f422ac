/*
 * Runs a Java EE server locally as a Java command line and exposes the pieces a run session needs.
 * execute creates a server instance and a local process-handler wrapper, attaches a console to
 * that wrapper, and returns them with one toolbar action. startJ2EEProcess checks addresses,
 * builds the command line from the cached JavaParameters plus the common VM arguments, starts the
 * OS process and wraps it in a handler that ends when that process ends. The console builder reads
 * myProcessHandler when it creates the console, so execute must assign the wrapper before
 * createConsole runs.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.CantRunException;
import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionBundle;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.JavaRunConfigurationExtensionManager;
import com.intellij.execution.RunConfigurationExtension;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.JavaCommandLine;
import com.intellij.execution.configurations.JavaCommandLineStateUtil;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.TextConsoleBuilder;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.JavaCommandLineStartupPolicy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.projectRoots.JavaSdkType;
import com.intellij.openapi.projectRoots.Sdk;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class JavaCommandLineLocalState extends CommandLineState implements JavaCommandLine,
                                                                           J2EERunnableState {
  private final JavaCommandLineStartupPolicy myCommandLineProvider;
  @NotNull private final CommonStrategy myConfiguration;
  private final ExecutionHelper myExecutionHelper;

  private JavaParameters myJavaParameters;
  private J2EEProcessHandlerWrapper myProcessHandler;

  public JavaCommandLineLocalState(JavaCommandLineStartupPolicy commandLineProvider,
                                   @NotNull CommonStrategy configuration,
                                   final Executor executor,
                                   ExecutionEnvironment environment,
                                   ExecutionHelper executionHelper) {
    super(environment);
    myCommandLineProvider = commandLineProvider;
    myConfiguration = configuration;
    myExecutionHelper = executionHelper;

    // setViewer is ignored. Filters are only collected here and are added to each console when
    // getConsole creates it. getConsole passes the current myProcessHandler, which is still null
    // if the console is built before execute runs.
    setConsoleBuilder(new TextConsoleBuilder() {
      private final ArrayList<Filter> myFilters = new ArrayList<Filter>();

      public void setViewer(boolean isViewer) {
      }

      public ConsoleView getConsole() {
        final ConsoleView result = myExecutionHelper.createConsole(myProcessHandler, executor);
        for (Filter filter : myFilters) {
          result.addMessageFilter(filter);
        }
        return result;
      }

      public void addFilter(@NotNull final Filter filter) {
        myFilters.add(filter);
      }
    });
  }

  @NotNull
  public ExecutionResult execute(@NotNull final Executor executor, @NotNull final ProgramRunner runner) throws ExecutionException {

    J2EEServerInstance j2EEServerInstance = myExecutionHelper.createServerInstance();
    // Assigned before createConsole below, because the console builder reads this field when it
    // builds the console.
    myProcessHandler = new J2EELocalProcessHandlerWrapper(j2EEServerInstance, executor, myConfiguration, this);

    final ConsoleView console = createConsole(executor);
    // createConsole may return null; the result is then built with a null console and nothing is
    // attached.
    if (console != null) {
      console.attachToProcess(myProcessHandler);
    }

    return new DefaultExecutionResult(console, myProcessHandler, createActions(console, myProcessHandler, executor));
  }

  /**
   * Checks ports first, then starts the OS process and wraps it. Any failure, checked or
   * unchecked, destroys a started process and is rethrown as ExecutionException with the
   * original as its cause.
   */
  public J2EEProcess startJ2EEProcess(final J2EEProcessHandlerWrapper processHandlerWrapper) throws ExecutionException {
    OSProcessHandler startupHandler = null;
    try {
      myExecutionHelper.checkAddressesAlreadyInUse(processHandlerWrapper);

      startupHandler = JavaCommandLineStateUtil.startProcess(createCommandLine(), true);
      JavaCommandLineServerProcessHandler result =
        new JavaCommandLineServerProcessHandler(processHandlerWrapper.createHelper(), startupHandler);

      // Runs after the OS process has started. If it throws, the catch block destroys the started
      // process.
      processHandlerWrapper.connectToProcess();

      final RunnerSettings runnerSettings = getRunnerSettings();
      JavaRunConfigurationExtensionManager.getInstance().attachExtensionsToProcess(myConfiguration, processHandlerWrapper, runnerSettings);
      return result;
    } catch (Exception e) {
      if (startupHandler != null) {
        startupHandler.destroyProcess();
      }
      // Some exceptions have no message, so toString is used instead. This keeps the
      // ExecutionException text from being null.
      final String message = e.getLocalizedMessage();
      throw new ExecutionException(message != null ? message : e.toString(), e);
    }
  }

  @NotNull
  protected AnAction[] createActions(final ConsoleView console, final ProcessHandler processHandler, final Executor executor) {
    return new AnAction[]{
      ActionManager.getInstance().getAction("JavaeeRunToolWindowToolbar")
    };
  }

  protected GeneralCommandLine createCommandLine() throws ExecutionException {
    // The arguments are added to the cached JavaParameters object itself rather than a copy, so
    // each call appends them to the same VM parameter list.
    getJavaParameters().getVMParametersList().addParametersString(myConfiguration.getSettingsBean().COMMON_VM_ARGUMENTS);
    return getJavaParameters().toCommandLine();
  }

  /**
   * Built once and cached. The JRE check, the tools classpath entry and the extension updates run
   * only on the first call. When no JRE is configured, CantRunException is thrown and nothing is
   * cached.
   */
  public JavaParameters getJavaParameters() throws ExecutionException {
    if (myJavaParameters == null) {
      myJavaParameters = myCommandLineProvider.createCommandLine(myConfiguration);

      final Sdk jre = myConfiguration.getJre();
      if (jre == null) {
        // Reset so that a later call rebuilds the parameters from the provider instead of
        // returning a half-built object.
        myJavaParameters = null;
        throw new CantRunException(ExecutionBundle.message("project.has.no.jdk.configured.error.message"));
      }
      myJavaParameters.setJdk(jre);
      // Assumes the SDK type of the configured JRE is a JavaSdkType; the JDK tools path is
      // appended after the provider's own classpath entries.
      myJavaParameters.getClassPath().add((((JavaSdkType)jre.getSdkType()).getToolsPath(jre)));

      // Each extension sees the parameters only after the JDK and tools path are set, and it can
      // still change them before any command line is built.
      for (RunConfigurationExtension ext : RunConfigurationExtension.EP_NAME.getExtensionList()) {
        ext.updateJavaParameters(myConfiguration, myJavaParameters, getRunnerSettings(), getEnvironment().getExecutor());
      }
    }
    return myJavaParameters;
  }

  @NotNull
  protected ProcessHandler startProcess() throws ExecutionException {
    // Not used: execute is overridden, and the process is started through startJ2EEProcess
    // instead.
    throw new UnsupportedOperationException();
  }

  /**
   * Passes false for startupScriptTerminatesAfterServerStartup, so the started process is treated
   * as the server itself. When it ends, terminateAndNotify reports exit code 0. shutdown simply
   * destroys that process.
   */
  private static class JavaCommandLineServerProcessHandler extends LocalJavaeeServerProcessHandler {
    JavaCommandLineServerProcessHandler(J2EEProcessHandlerHelper helper,
                                        OSProcessHandler startupHandler) {
      super(helper, startupHandler, false);
    }

    @Override
    protected void onBaseProcessTerminated() {
      terminateAndNotify();
    }
    @Override
    public void shutdown() {
      myStartupHandler.destroyProcess();
    }
  }

}
