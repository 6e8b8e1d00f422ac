/*
 * An IDE action that runs an HTTP request through a run configuration. The constructor builds the
 * template text and icon from the execution config and the executor extension. On each update, the
 * subclass supplies the text, and the action is hidden when it returns null or empty.
 * actionPerformed first stores the chosen environment as the project default. It then reuses or
 * creates a configuration through the producer, registers any new one as temporary, may select it,
 * and hands it to the executor. The three nested variants differ only in which environment they
 * pick and when they are shown.
 */
package com.intellij.ws.http.request.run;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.actions.ConfigurationFromContext;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ws.http.request.actions.HttpRequestBaseAction;
import com.intellij.ws.http.request.debug.HttpRequestDebugExecutorExtension;
import com.intellij.ws.http.request.debug.HttpRequestDebugger;
import com.intellij.ws.http.request.debug.HttpRequestDebuggerUtils;
import com.intellij.ws.http.request.environment.HttpRequestEnvironment;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.run.config.HttpRequestExecutionConfig;
import com.intellij.ws.http.request.run.config.HttpRequestRunConfiguration;
import com.intellij.ws.http.request.run.config.HttpRequestRuntimeConfigurationProducer;
import com.intellij.ws.http.request.run.config.HttpSingleRequestExecutionConfig;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public abstract class RunHttpRequestAction extends HttpRequestBaseAction {
  /**
   * Not final so that tests can swap it through setExecutor; every run goes through this object.
   */
  @NotNull private HttpRequestRunConfigurationExecutor myExecutor;
  private final HttpRequestExecutorExtension myExtension;
  protected final HttpRequestExecutionConfig myConfig;

  public RunHttpRequestAction(@NotNull HttpRequestExecutionConfig config,
                              @Nullable String initialEnv,
                              @Nullable HttpRequestExecutorExtension extension) {
    myConfig = config;
    myExecutor = HttpRequestRunConfigurationExecutor.getInstance();
    // A null extension falls back to the plain run extension, which then supplies the icon, the
    // action name and the executor used in actionPerformed.
    myExtension = extension != null ? extension : HttpRequestExecutorExtensionFactory.getRunExtension();
    // Computed once with initialEnv; the without-env and with-env variants return this same text
    // from getPresentationText.
    getTemplatePresentation().setText(getRunWithEnvironmentText(initialEnv), true);
    getTemplatePresentation().setIcon(myExtension.getIcon());
  }

  /**
   * The second setText argument lets the text carry a mnemonic; a null or empty text both hides
   * and disables the action.
   */
  public void update(@NotNull AnActionEvent e) {
    super.update(e);
    String text = getPresentationText(e.getProject());
    if (StringUtil.isNotEmpty(text)) {
      e.getPresentation().setText(text, true);
      e.getPresentation().setEnabledAndVisible(true);
    }
    else {
      e.getPresentation().setEnabledAndVisible(false);
    }
  }

  @Nullable
  @NlsActions.ActionText
  protected abstract String getPresentationText(Project project);

  @NotNull
  @NlsActions.ActionText
  protected String getRunWithEnvironmentText(@Nullable String initialEnv) {
    return myConfig.getActionDescription(myExtension.getActionName(), initialEnv);
  }

  @TestOnly
  protected void setExecutor(@NotNull HttpRequestRunConfigurationExecutor executor) {
    myExecutor = executor;
  }

  public void actionPerformed(@NotNull final AnActionEvent event) {
    Project project = event.getProject();
    if (project == null) return;

    // Stored before anything can fail, so the next update of the with-env and default-env variants
    // already sees this environment as the default.
    String environment = getSelectedEnvironment(project);
    HttpRequestEnvironment.setDefaultEnvName(project, environment);

    HttpRequestRuntimeConfigurationProducer producer = myConfig.getRuntimeConfigurationProducer();
    ConfigurationContext context = ConfigurationContext.getFromContext(event.getDataContext());
    // Without a location in the context there is nothing to build a configuration from, so the
    // action silently does nothing.
    if(context.getLocation() == null) return;

    // An existing configuration is reused only when no custom debugger is requested.
    boolean wasCreated = false;
    String customDebuggerName = getNotDefaultDebuggerName(myExtension);
    // A non-default debugger forces a fresh configuration so that updateDebugger can write the
    // debugger name into it; a reused one would keep its old debugger.
    RunnerAndConfigurationSettings runner = StringUtil.isEmpty(customDebuggerName) ?
                                            producer.findExistingConfigurationWithDefaultEnv(context) : null;
    if(runner == null) {
      ConfigurationFromContext fromContext = producer.createConfigurationFromContext(context);
      if(fromContext == null) return;

      wasCreated = true;
      runner = fromContext.getConfigurationSettings();
    }


    RunManager runManager = RunManager.getInstance(project);
    // Only new configurations are adjusted, renamed if needed, marked temporary and added to the
    // run manager; a reused one runs exactly as stored.
    if (wasCreated) {
      RunConfiguration configuration = runner.getConfiguration();

      HttpRequestRunConfiguration.Settings settings = ((HttpRequestRunConfiguration)configuration).getSettings();
      // A configuration in default-environment mode is left alone so that it keeps following the
      // project default.
      if (!settings.isDefaultEnvironment()) {
        updateEnvironment(settings, environment);
      }
      updateDebugger(settings, myExtension);

      runManager.setUniqueNameIfNeeded(configuration);
      runner.setTemporary(true);
      runManager.addConfiguration(runner);
    }

    // Applies to reused and created configurations alike.
    updateSelectedRunConfiguration(runManager, runner);

    // The extension's executor decides whether this is a plain run or a debug session.
    myExecutor.execute(project, runner, myExtension.getExecutor());
  }

  /**
   * A null or empty environment clears the environment explicitly instead of leaving the previous
   * one.
   */
  private static void updateEnvironment(@NotNull HttpRequestRunConfiguration.Settings settings, @Nullable String environment) {
    if (StringUtil.isNotEmpty(environment)) {
      settings.setEnvironment(environment);
    }
    else {
      settings.setNoEnvironment();
    }
  }

  /**
   * Extensions that are not debug extensions leave the debugger setting unchanged.
   */
  private static void updateDebugger(@NotNull HttpRequestRunConfiguration.Settings settings, @NotNull HttpRequestExecutorExtension debug) {
    if (debug instanceof HttpRequestDebugExecutorExtension) {
      settings.setDebugger(((HttpRequestDebugExecutorExtension)debug).getDebuggerName());
    }
  }

  @Nullable
  private static String getNotDefaultDebuggerName(@NotNull HttpRequestExecutorExtension debug) {
    String name;
    if (debug instanceof HttpRequestDebugExecutorExtension) {
      name = ((HttpRequestDebugExecutorExtension)debug).getDebuggerName();
      List<HttpRequestDebugger> allExtensions = HttpRequestDebuggerUtils.getAvailableDebuggerExtension();
      boolean isDefaultDebugger = allExtensions.size() == 1 && name.equals(allExtensions.get(0).getPresentableName());
      if (!isDefaultDebugger) return name;
    }
    return null;
  }

  private static void updateSelectedRunConfiguration(@NotNull RunManager runManager, @NotNull RunnerAndConfigurationSettings runner) {
    RunnerAndConfigurationSettings selectedRunner = runManager.getSelectedConfiguration();
    // A selection the user made with a permanent configuration is kept; the selection moves only
    // when nothing is selected or a temporary one is, and only while the registry flag is on.
    if ((selectedRunner == null || selectedRunner.isTemporary()) && Registry.is("select.run.configuration.from.context")) {
      runManager.setSelectedConfiguration(runner);
    }
  }

  @Nullable
  public abstract String getSelectedEnvironment(@NotNull Project project);

  /**
   * Runs with no environment; the null environment makes new non-default configurations call
   * setNoEnvironment.
   */
  public static class RunRequestWithoutEnvAction extends RunHttpRequestAction {
    private final static String ID = "HTTPClient.RunWithoutEnv";

    public RunRequestWithoutEnvAction(@NotNull HttpRequestExecutionConfig config, @Nullable HttpRequestExecutorExtension extension) {
      super(config, null, extension);
    }

    public String getId() { return ID; }

    @Override
    protected String getPresentationText(Project project) {
      return getTemplatePresentation().getText();
    }

    @Override
    public String getSelectedEnvironment(@NotNull Project project) {
      return null;
    }
  }

  /**
   * Runs with a fixed environment given at construction, which may be null or empty.
   */
  public static class RunRequestWithEnvAction extends RunHttpRequestAction {
    private final static String ID = "HTTPClient.RunWithSelectedEnv";

    private final String myEnvironment;

    public RunRequestWithEnvAction(@NotNull HttpRequestExecutionConfig config,
                                   @Nullable String environment,
                                   @Nullable HttpRequestExecutorExtension extension) {
      super(config, environment, extension);

      myEnvironment = environment;
    }

    @Override
    protected String getPresentationText(Project project) {
      // hide the action if corresponding environment is selected
      boolean isAvailable = project == null ||
                            StringUtil.isEmpty(myEnvironment) ||
                            !StringUtil.equals(myEnvironment, HttpRequestEnvironment.getDefaultEnvName(project));
      return isAvailable ?  getTemplatePresentation().getText() : null;
    }

    public String getId() { return ID; }

    @Override
    public String getSelectedEnvironment(@NotNull Project project) {
      return myEnvironment;
    }
  }

  public static class RunRequestWithDefaultEnvAction extends RunHttpRequestAction {
    private final static String ID = "HTTPClient.RunWithDefaultEnv";

    /**
     * Wraps a single request and uses the default run extension, since both initialEnv and
     * extension are null.
     */
    public RunRequestWithDefaultEnvAction(@NotNull HttpRequest request) {
      super(new HttpSingleRequestExecutionConfig(request), null, null);
    }

    public RunRequestWithDefaultEnvAction(@NotNull HttpRequestExecutionConfig config, @Nullable HttpRequestExecutorExtension extension) {
      super(config, null, extension);
    }

    public String getId() { return ID; }

    @Override
    protected String getPresentationText(Project project) {
      // Recomputed on every update because the template text was built with a null environment;
      // with no project or no default environment, the action is hidden.
      String defaultEnv = project != null ?
                          HttpRequestEnvironment.getDefaultEnvName(project) :
                          null;
      return StringUtil.isNotEmpty(defaultEnv) ? getRunWithEnvironmentText(defaultEnv) : null;
    }

    @Override
    public String getSelectedEnvironment(@NotNull Project project) {
      // Read at run time, so actionPerformed writes the same value back as the default.
      return HttpRequestEnvironment.getDefaultEnvName(project);
    }
  }

}
