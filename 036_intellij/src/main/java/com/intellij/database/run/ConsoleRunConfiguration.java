/*
 * Describes how to start a separate Java process for a database console, built from a data
 * source's VM options and environment. setOptionsFromDataSource fills the public VM_PARAMETERS and
 * VM_ENV fields, and getState turns them into a command line at run time. The runner settings must
 * be a RunContext, which supplies the main class, classpath, optional SDK and final parameter
 * changes. clone copies the environment map so the copy can be edited on its own.
 */
package com.intellij.database.run;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.SimpleJavaParameters;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessTerminatedListener;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SimpleJavaSdkType;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.vfs.encoding.EncodingProjectManager;
import com.intellij.util.PathsList;
import com.intellij.util.SystemProperties;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConsoleRunConfiguration extends RunConfigurationBase<Element> implements RunProfile {

  /**
   * System property name. When the IDE itself runs with it set to true, it is passed on to the
   * child process.
   */
  public static final String PREFER_IPV4 = "java.net.preferIPv4Stack";
  /**
   * Extensions registered here run after the driver and data source options and may add more VM
   * parameters.
   */
  public static final ExtensionPointName<ParamProvider> ADJUSTERS
    = ExtensionPointName.create("com.intellij.database.processParamProvider");

  /**
   * Options string read again by createJavaParameters. It stays null until
   * setOptionsFromDataSource or a caller assigns it.
   */
  public String VM_PARAMETERS;
  public Map<String, String> VM_ENV;

  public void setOptionsFromDataSource(LocalDataSource dataSource) {
    ParametersList params = new ParametersList();
    DatabaseDriver driver = dataSource.getDatabaseDriver();
    if (driver != null) {
      // Driver options go first, then data source options, then providers, and they appear in that
      // order in the final string.
      params.addParametersString(driver.getVmOptions());
    }
    params.addParametersString(dataSource.getVmOptions());

    for (ParamProvider adjuster : ADJUSTERS.getExtensions()) {
      adjuster.populate(params, dataSource);
    }

    VM_PARAMETERS = params.getParametersString();

    // Data source variables go in first and driver variables overwrite them. If both set FOO, the
    // driver's value is kept, and insertion order is preserved.
    VM_ENV = new LinkedHashMap<>(dataSource.getVmEnv());
    if (driver != null) {
      VM_ENV.putAll(driver.getVmEnv());
    }

    // Before-run tasks are taken from the data source as well.
    setBeforeRunTasks(dataSource.getBeforeTasks());
  }

  /**
   * Adds VM parameters for a data source.
   */
  public interface ParamProvider {
    void populate(@NotNull ParametersList params, @NotNull LocalDataSource dataSource);
  }


  @NotNull
  public static ConsoleRunConfiguration newConfiguration(@NotNull Project project) {
    // Uses the fixed name "Default" and no factory.
    return new ConsoleRunConfiguration(project, "Default");
  }

  /**
   * Supplied as the runner settings of the execution environment; getState refuses to run without
   * one.
   */
  public interface RunContext extends RunnerSettings {
    String getMainClassName();

    /**
     * Null makes the process use the JDK the IDE itself runs on.
     */
    default @Nullable Sdk getSdk() {
      return null;
    }

    void collectClassPath(PathsList pathsList) throws ExecutionException;

    default void tuneParams(@NotNull Project project, @NotNull SimpleJavaParameters params) throws ExecutionException {}

    default void readExternal(Element element) throws InvalidDataException {}

    default void writeExternal(Element element) throws WriteExternalException {}
  }

  /**
   * Credentials service instance, taken when the configuration is created.
   */
  public DatabaseCredentials CREDENTIALS = DatabaseCredentials.getInstance();

  public ConsoleRunConfiguration(Project project, String name) {
    super(project, null, name);
  }

  @Override
  public @NotNull SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    // Has no settings editor; any request for one throws.
    throw new UnsupportedOperationException();
  }

  @Override
  public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment env) throws ExecutionException {
    if (!(env.getRunnerSettings() instanceof RunContext)) {
      throw new ExecutionException(DatabaseBundle.message("console.run.configuration.no.context.specified"));
    }
    return new CommandLineState(env) {
      private SimpleJavaParameters createJavaParameters() throws ExecutionException {
        // The cast holds because getState checked the settings type before creating this state.
        RunContext runContext = Objects.requireNonNull((RunContext)getEnvironment().getRunnerSettings());
        Project project = ConsoleRunConfiguration.this.getProject();
        // A closed project stops the launch with a cancellation message.
        if (!project.isOpen()) {
          throw new ExecutionException(DatabaseBundle.message("dialog.message.execution.cancelled"));
        }
        SimpleJavaParameters params = new SimpleJavaParameters();
        params.setCharset(EncodingProjectManager.getInstance(project).getDefaultCharset());
        ParametersList vm = params.getVMParametersList();
        vm.addParametersString(VM_PARAMETERS);

        // Boolean.valueOf ignores case, so "TRUE" also counts. Any other value, or no value, means
        // false.
        boolean idePreferIPv4 = Boolean.TRUE.equals(Boolean.valueOf(System.getProperty(PREFER_IPV4, "false")));
        // An explicit setting in VM_PARAMETERS, true or false, always wins over the IDE's own.
        boolean forced = vm.hasProperty(PREFER_IPV4);
        if (idePreferIPv4 && !forced) {
          vm.addProperty(PREFER_IPV4, "true");
        }

        // The IDE's RMI host name is copied on the same terms: only when the IDE has one and the
        // VM options do not already give it.
        String hostName = System.getProperty("java.rmi.server.hostname");
        if (!vm.hasProperty("java.rmi.server.hostname") && hostName != null) {
          vm.addProperty("java.rmi.server.hostname", hostName);
        }

        if (VM_ENV != null) {
          for (Map.Entry<String, String> entry : VM_ENV.entrySet()) {
            params.addEnv(entry.getKey(), entry.getValue());
          }
        }

        // The context fills the classpath list in place.
        runContext.collectClassPath(params.getClassPath());

        Sdk sdk = runContext.getSdk();
        if (sdk != null) {
          params.setJdk(sdk);
        }
        else {
          params.setJdk(new SimpleJavaSdkType().createJdk("tmp", SystemProperties.getJavaHome())); // use ide jdk
        }
        // The working directory is the IDE's bin folder.
        params.setWorkingDirectory(PathManager.getBinPath());
        params.setMainClass(runContext.getMainClassName());
        // Runs after all the defaults above, so the context can change any of them.
        runContext.tuneParams(project, params);
        params.setUseDynamicClasspath(project);
        return params;
      }

      @Override
      public @NotNull ExecutionResult execute(@NotNull Executor executor, @NotNull ProgramRunner<?> runner) throws ExecutionException {
        ProcessHandler processHandler = startProcess();
        return new DefaultExecutionResult(processHandler);
      }

      @Override
      protected @NotNull OSProcessHandler startProcess() throws ExecutionException {
        // The parameters are built inside a read action, so the project and context are read under
        // the IDE read lock.
        SimpleJavaParameters parameters = ReadAction.compute(() -> createJavaParameters());
        OSProcessHandler processHandler = new OSProcessHandler(parameters.toCommandLine());
        // The child process runs with plain pipes, not a PTY.
        processHandler.setHasPty(false);
        // Attaching the listener reports the exit code when the process ends.
        ProcessTerminatedListener.attach(processHandler);
        return processHandler;
      }
    };
  }

  @Override
  public ConsoleRunConfiguration clone() {
    // super.clone makes a shallow copy; the two option fields are then reassigned explicitly.
    ConsoleRunConfiguration result = (ConsoleRunConfiguration)super.clone();
    result.VM_PARAMETERS = VM_PARAMETERS;
    // A fresh map keeps edits to the copy's environment from reaching the original. The options
    // string is immutable, so it can be shared.
    result.VM_ENV = VM_ENV == null ? null : new LinkedHashMap<>(VM_ENV);
    return result;
  }
}
