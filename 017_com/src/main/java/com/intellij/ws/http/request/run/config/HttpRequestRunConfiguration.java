/*
 * Configures and launches HTTP request runs from a request file, running either every request in
 * it or one request chosen by a 1-based index. Launching and validation share one path.
 * createConfig turns the file, or fallback text, into an execution config. getEnvironment resolves
 * the named variable environment against that config's context. getState wraps both into a run or
 * debug profile state. Settings holds the persisted choices. readExternal and writeExternal keep
 * its path system-independent on disk and system-dependent in memory, and clone copies settings
 * through that same XML round trip.
 */
package com.intellij.ws.http.request.run.config;

import com.intellij.configurationStore.XmlSerializer;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.LocatableConfigurationBase;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.sm.runner.SMTRunnerConsoleProperties;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Transient;
import com.intellij.ws.http.request.HttpRequestPsiFactory;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.HttpRequestPsiUtils;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.debug.DebugHttpRequestProfileState;
import com.intellij.ws.http.request.debug.HttpRequestDebugger;
import com.intellij.ws.http.request.debug.HttpRequestDebuggerUtils;
import com.intellij.ws.http.request.environment.HttpRequestEnvironment;
import com.intellij.ws.http.request.psi.HttpRequestBlock;
import com.intellij.ws.http.request.run.HttpRequestValidationException;
import com.intellij.ws.http.request.run.RunHttpRequestProfileState;
import com.intellij.ws.rest.client.RestClientBundle;

import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpRequestRunConfiguration extends LocatableConfigurationBase {
  private static final Logger LOG = Logger.getInstance(HttpRequestRunConfiguration.class);

  private static final String TEST_FRAMEWORK_NAME = "HTTP Client";

  /**
   * Replaced wholesale by readExternal and setSettings rather than mutated in place, so callers
   * holding an old Settings reference do not see later loads.
   */
  private Settings mySettings = createSettings();

  public HttpRequestRunConfiguration(@NotNull Project project,
                                     ConfigurationFactory factory,
                                     String name) {
    super(project, factory, name);
  }

  @NotNull
  public Settings createSettings() {
    return new Settings();
  }

  public Settings getSettings() {
    return mySettings;
  }

  public void setSettings(Settings settings) {
    mySettings = settings;
  }

  @Override
  @Nullable
  public String suggestedName() {
    // Returns null when no path is set or the run type is null, letting the platform fall back to
    // its own naming. For example, path "/dir/api.http" yields "api". ALL_IN_FILE gives the
    // bundle's "run all in" text for "api", and SINGLE_REQUEST with index 2 gives "api#2".
    final String path = mySettings.getFilePath();
    if (StringUtil.isNotEmpty(path)) {
      @NlsSafe final String name = FileUtilRt.getNameWithoutExtension(PathUtil.getFileName(path));
      final HttpRequestRunType runType = mySettings.getRunType();
      if (runType != null) {
        if (runType == HttpRequestRunType.ALL_IN_FILE) {
          return RestClientBundle.message("http.request.run.configuration.run.all.in", name);
        }
        else if (runType == HttpRequestRunType.SINGLE_REQUEST) {
          return name + "#" + mySettings.getIndex();
        }
      }
    }
    return null;
  }

  @NotNull
  @Override
  public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    return new HttpRequestRunConfigurationEditor(getProject());
  }

  @Override
  public RunProfileState getState(@NotNull final Executor executor,
                                  @NotNull ExecutionEnvironment env) throws ExecutionException {
    // The environment is not needed; all inputs come from the settings and the executor.
    return getState(executor);
  }

  @NotNull
  public RunProfileState getState(@NotNull final Executor executor) throws ExecutionException {
    final Project project = getProject();

    try {
      // Any setup problem surfaces here as a RuntimeConfigurationException and is rethrown below
      // as an ExecutionException carrying only its message.
      final HttpRequestExecutionConfig config = createConfig(project);
      // The environment is resolved against the config's context file, so a file without an
      // on-disk path (the dummy built from text) still gets a context.
      final HttpRequestEnvironment environment = getEnvironment(project, config.getContext());
      final HttpRequestVariableSubstitutor substitutor = HttpRequestVariableSubstitutor.create(project, environment);

      final SMTRunnerConsoleProperties properties = new SMTRunnerConsoleProperties(project, this, TEST_FRAMEWORK_NAME, executor);
      // Only an executor whose id is exactly "Debug" gets the debugger-backed state; every other
      // executor gets the plain run state.
      if (executor.getId().equals("Debug")) {
        LOG.info("Debugging " + config.getName(substitutor));
        // findDebuggerExtension can throw here, so a debug launch fails when no debugger extension
        // is available, while a normal run does not.
        return new DebugHttpRequestProfileState(getProject(), findDebuggerExtension(), config, properties, substitutor);
      }
      else {
        LOG.info("Executing " + config.getName(substitutor));
        return new RunHttpRequestProfileState(getProject(), config, properties, substitutor);
      }

    }
    catch (RuntimeConfigurationException e) {
      throw new ExecutionException(e.getMessage());
    }
  }

  @NotNull
  private HttpRequestDebugger findDebuggerExtension() throws ExecutionException {
    // Picks a debugger in three cases: none available is an error, a configured name must match a
    // presentable name exactly, and no configured name takes the first extension in list order.
    final List<HttpRequestDebugger> debuggerExtensions = HttpRequestDebuggerUtils.getAvailableDebuggerExtension();

    if (debuggerExtensions.isEmpty()) {
      throw new ExecutionException(RestClientBundle.message("debug.http.client.no.debugger.extensions", getName()));
    }
    else {
      final Settings settings = getSettings();
      final String debugger = settings.getDebugger();
      if (StringUtil.isNotEmpty(debugger)) {
        final HttpRequestDebugger extension = ContainerUtil.find(debuggerExtensions,
                                                                 ext -> debugger.equals(ext.getPresentableName()));
        if (extension == null) {
          throw new ExecutionException(
            RestClientBundle.message("debug.http.client.no.debugger.extension.by.name", getName(), debugger));
        }
        else {
          return extension;
        }
      }
      else {
        return debuggerExtensions.get(0);
      }
    }
  }

  @NotNull
  private HttpRequestExecutionConfig createConfig(@NotNull Project project) throws RuntimeConfigurationException {
    final Settings settings = getSettings();

    // A configuration needs at least a path or fallback text. The text is consulted only after the
    // path lookup fails, so an existing file always wins over the text.
    if (StringUtil.isEmpty(settings.getFilePath()) && settings.getFileText() == null) {
      throw new RuntimeConfigurationException(RestClientBundle.message("http.request.run.configuration.file.is.not.configured"));
    }

    PsiFile file = findFileByPath(project, settings.getFilePath());

    if (file == null) {
      if (settings.getFileText() != null) {
        file = HttpRequestPsiFactory.createDummyFile(project, settings.getFileText());
      }
      else {
        throw new RuntimeConfigurationException(RestClientBundle.message("http.request.run.configuration.file.doesn.exists"));
      }
    }

    // "All in file" applies only to parsed HTTP request files. Any other file, or a null run type,
    // falls through to single-request mode using the stored index.
    if (file instanceof HttpRequestPsiFile && settings.getRunType() == HttpRequestRunType.ALL_IN_FILE) {
      return new HttpRequestFileExecutionConfig((HttpRequestPsiFile)file, settings.isShowInformationAboutRequest());
    }

    final HttpRequestBlock[] requests = HttpRequestPsiUtils.getRequestBlocks(file);
    final int requestIndex = settings.getIndex();
    final int numberOfRequests = requests.length;

    // The index is 1-based. With 2 requests, index 3 fails with the "many" message quoting 3 and
    // 2, and index 0 or a negative index fails too. The singular message is chosen only when
    // exactly one request exists, so an empty file also gets the "many" wording.
    if (numberOfRequests < requestIndex || requestIndex <= 0) {
      final String message = numberOfRequests == 1 ?
                             RestClientBundle.message("http.request.run.configuration.request.doesn.exists", requestIndex) :
                             RestClientBundle.message("http.request.run.configuration.request.doesn.exists.many", requestIndex,
                                                      numberOfRequests);
      throw new RuntimeConfigurationException(message);
    }

    // Converts the 1-based index to the array position, e.g. index 1 reads requests[0].
    final HttpRequestBlock request = requests[requestIndex - 1];
    return new HttpSingleRequestExecutionConfig(request.getRequest(), settings.isShowInformationAboutRequest());
  }

  @NotNull
  private HttpRequestEnvironment getEnvironment(@NotNull Project project,
                                                @NotNull PsiFile context) throws RuntimeConfigurationException {
    String environmentName = mySettings.getEnvironment();
    try {
      // An empty name and the "<No Environment>" marker both mean running with no variables.
      if (StringUtil.isEmpty(environmentName) || StringUtil.equals(environmentName, "<No Environment>")) {
        return HttpRequestEnvironment.empty();
      }
      else if (StringUtil.equals(environmentName, "<Default Environment>")) {
        // The default environment is used only if valid; otherwise the run quietly proceeds with
        // an empty environment instead of failing.
        final HttpRequestEnvironment env = HttpRequestEnvironment.isDefaultEnvironmentValid(project, context)
                                           ? HttpRequestEnvironment.getDefault(project, context)
                                           : null;
        return env == null
               ? HttpRequestEnvironment.empty()
               : env;
      }
      else {
        // Any other value is an explicit environment name. Problems creating it arrive as
        // HttpRequestValidationException and are converted so callers see a single configuration
        // exception type.
        return HttpRequestEnvironment.create(project, environmentName, context);
      }
    }
    catch (HttpRequestValidationException e) {
      throw new RuntimeConfigurationException(e.getMessage());
    }
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    final Project project = getProject();
    // Performs the same file and environment resolution as getState without building a state, so
    // editor validation reports the errors a launch would hit.
    final HttpRequestExecutionConfig config = createConfig(project);
    getEnvironment(project, config.getContext());
  }

  @Nullable
  public static PsiFile findFileByPath(@NotNull Project project, @Nullable String path) {
    if (StringUtil.isEmpty(path)) {
      return null;
    }

    final String url;
    // A plain path without a protocol prefix is turned into a file URL first. A value that already
    // has a protocol is used as the URL unchanged.
    if (StringUtil.isEmpty(VirtualFileManager.extractProtocol(path))) {
      url = VfsUtilCore.pathToUrl(path);
    }
    else {
      url = path;
    }

    final VirtualFile virtualFile = VirtualFileManager.getInstance().findFileByUrl(url);
    // Null for an unresolved URL or a file with no PSI; createConfig then tries the fallback text.
    return virtualFile == null
           ? null
           : PsiManager.getInstance(project).findFile(virtualFile);
  }

  @Override
  public void readExternal(@NotNull Element element) {
    super.readExternal(element);
    // A fresh Settings is created first so that fields absent from the element keep their defaults
    // instead of values left from an earlier read.
    mySettings = createSettings();
    XmlSerializer.deserializeInto(element, mySettings);
    final String path = mySettings.getFilePath();
    if (StringUtil.isNotEmpty(path)) {
      // Stored paths use forward slashes. In memory they become system-dependent, e.g.
      // "C:/dir/a.http" becomes "C:\dir\a.http" on Windows.
      mySettings.setFilePath(toSystemDependentUrl(path));
    }
  }


  @Override
  public void writeExternal(@NotNull Element element) {
    super.writeExternal(element);
    if (mySettings != null) {
      // Serializes a copy so the in-memory settings keep their system-dependent path while the
      // stored form is system-independent.
      final Settings settings = mySettings.clone();
      final String filePath = settings.getFilePath();
      if (StringUtil.isNotEmpty(filePath)) {
        settings.setFilePath(toSystemIndependentUrl(filePath));
      }
      XmlSerializer.serializeObjectInto(settings, element);
    }
  }

  @NotNull
  private static String toSystemDependentUrl(@NotNull String filePath) {
    final String protocol = VirtualFileManager.extractProtocol(filePath);
    if (StringUtil.isEmpty(protocol)) {
      return FileUtil.toSystemDependentName(filePath);
    }

    // For a URL with a protocol, only the path part is converted and the protocol is reattached
    // unchanged.
    final String path = VirtualFileManager.extractPath(filePath);
    return VirtualFileManager.constructUrl(protocol, FileUtil.toSystemDependentName(path));
  }

  @NotNull
  private static String toSystemIndependentUrl(@NotNull String filePath) {
    final String protocol = VirtualFileManager.extractProtocol(filePath);
    if (StringUtil.isEmpty(protocol)) {
      return FileUtil.toSystemIndependentName(filePath);
    }

    final String path = VirtualFileManager.extractPath(filePath);
    return VirtualFileManager.constructUrl(protocol, FileUtil.toSystemIndependentName(path));
  }

  @Override
  public final RunConfiguration clone() {
    // The inherited clone alone would leave both configurations sharing one Settings object.
    HttpRequestRunConfiguration clone = (HttpRequestRunConfiguration)super.clone();
    // Settings are cloned via XML `write` and after that `read`,
    // so that the clone gets its settings from `createSettings`.
    Element temp = new Element("tmp");
    writeExternal(temp);
    clone.mySettings = createSettings();
    clone.readExternal(temp);
    return clone;
  }

  public static class Settings {
    /**
     * Default values used by new configurations and by readExternal for attributes missing from
     * the element: the default environment, the first request, and all-in-file mode.
     */
    private String myEnvironment = "<Default Environment>";
    private String myDebugger = null;
    private String myPathToFile = null;
    private int myIndex = 1;
    private HttpRequestRunType myRunType = HttpRequestRunType.ALL_IN_FILE;

    // text to run when no file is found at the path
    private String myFileText = null;

    // whether to show information about the request
    private boolean myShowInformationAboutRequest = true;

    @Attribute("debugger")
    public String getDebugger() {
      return myDebugger;
    }

    public void setDebugger(String debugger) {
      myDebugger = debugger;
    }

    @Attribute("environment")
    public String getEnvironment() {
      return myEnvironment;
    }

    public void setEnvironment(String environment) {
      myEnvironment = environment;
    }

    public boolean isDefaultEnvironment() {
      return StringUtil.equals(myEnvironment, "<Default Environment>");
    }

    public void setNoEnvironment() {
      myEnvironment = "<No Environment>";
    }

    @Attribute("path")
    @NlsSafe
    public String getFilePath() {
      return myPathToFile;
    }

    public void setFilePath(String pathToFile) {
      myPathToFile = pathToFile;
    }

    @Attribute("index")
    public int getIndex() {
      return myIndex;
    }

    public void setIndex(int index) {
      myIndex = index;
    }

    @Attribute("runType")
    @Nullable
    public HttpRequestRunType getRunType() {
      return myRunType;
    }

    public void setRunType(@Nullable HttpRequestRunType runType) {
      myRunType = runType;
    }

    /**
     * Transient fields are not written by writeExternal, so they survive neither persistence nor
     * the XML round trip in the configuration's clone.
     */
    @Transient
    @Nullable
    public String getFileText() {
      return myFileText;
    }

    public void setFileText(@Nullable String fileText) {
      myFileText = fileText;
    }

    @Transient
    public boolean isShowInformationAboutRequest() {
      return myShowInformationAboutRequest;
    }

    public void setShowInformationAboutRequest(boolean showInformationAboutRequest) {
      myShowInformationAboutRequest = showInformationAboutRequest;
    }

    @NotNull
    @Override
    protected Settings clone() {
      // Copies debugger, environment, path, index and run type, which are the same five values
      // marked as XML attributes.
      final Settings clone = new Settings();
      clone.setDebugger(getDebugger());
      clone.setEnvironment(getEnvironment());
      clone.setFilePath(getFilePath());
      clone.setIndex(getIndex());
      clone.setRunType(getRunType());
      return clone;
    }
  }
}
