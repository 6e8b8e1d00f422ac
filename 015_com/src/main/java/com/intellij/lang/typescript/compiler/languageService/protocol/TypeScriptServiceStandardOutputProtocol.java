/*
 * Configures and drives a TypeScript language service run by Node.js, talking to it over standard
 * streams. createState builds the start-up state sent to the service. That state holds the plugin
 * path, the server folder, the session id, a default tsconfig found at a content root, plugin
 * probe locations, and compiler arguments derived from the settings. Incoming "event" answers are
 * either matched to a pending callback through request_seq or handed to the event consumer, while
 * other answers go to the base class. sendCommand splits a set request into separate commands and
 * reports to the caller once, after the last reply.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.ide.macro.Macro;
import com.intellij.ide.macro.ProjectFileDirMacro;
import com.intellij.ide.macro.ProjectNameMacro;
import com.intellij.ide.macro.ProjectPathMacro;
import com.intellij.ide.macro.UnixSeparatorsMacro;
import com.intellij.javascript.nodejs.interpreter.NodeCommandLineConfigurator;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.library.yarn.YarnPnpNodePackage;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.service.JSLanguageServiceQueue;
import com.intellij.lang.javascript.service.JSLanguageServiceUtil;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswerConsumer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceNodeStdProtocolBase;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.LocalFilePath;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceUtil;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCommandSetRequest;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptServiceInitialStateObject;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptServiceStandardOutputProtocol extends JSLanguageServiceNodeStdProtocolBase {
  /**
   * Only these macros are expanded in the output directory setting. Any other $...$ token stays in
   * the string, and setManualOptions then spots it through its "$" check.
   */
  private static final Set<Macro> PROJECT_LEVEL_MACRO = ContainerUtil.newHashSet(
    new UnixSeparatorsMacro(),
    new ProjectFileDirMacro(),
    new ProjectNameMacro(),
    new ProjectPathMacro());
  public static final String EVENT_TYPE = "event";
  public static final String EVENT_PROPERTY = "event";
  public static final String REQUEST_COMPLETED = "requestCompleted";
  public static final String BODY = "body";
  /**
   * Raw service path as passed in. getServicePath appends a slash, while the Yarn PnP lookups
   * parse this raw text.
   */
  private final String myServicePath;
  @NotNull private final TypeScriptCompilerSettings mySettings;
  /**
   * Receives event answers that are not request completions claimed by a pending callback.
   */
  @NotNull private final Consumer<? super JSLanguageServiceAnswer> myEventConsumer;

  public TypeScriptServiceStandardOutputProtocol(@NotNull Project project,
                                                 @NotNull TypeScriptCompilerSettings settings,
                                                 @NotNull Consumer<?> readyConsumer,
                                                 @NotNull Consumer<? super JSLanguageServiceAnswer> eventConsumer,
                                                 @Nullable String serviceName,
                                                 @NotNull String tsServicePath) {
    super(serviceName, project, readyConsumer);
    mySettings = settings;
    myEventConsumer = eventConsumer;
    myServicePath = tsServicePath;
  }

  @Override
  public TypeScriptServiceInitialStateObject createState() {
    TypeScriptServiceInitialStateObject state = new TypeScriptServiceInitialStateObject();
    fillState(state);
    return state;
  }

  /**
   * Order matters here: getProbeLocations reads state.serverFolderPath, so that field must be
   * filled before it is called.
   */
  protected void fillState(TypeScriptServiceInitialStateObject state) {
    state.pluginName = "typescript";
    state.pluginPath = LocalFilePath.create(new File(TypeScriptUtil.getTypeScriptCompilerFolderFile(), "typescript/ts-plugin").getAbsolutePath());

    String path = getServicePath();

    // When the service path parses as a Yarn PnP package whose package.json resolves, the server
    // folder becomes the package name instead of a path, and the package.json location is sent
    // separately. Otherwise the slash-terminated service path is used.
    YarnPnpNodePackage yarnPnpNodePackage = YarnPnpNodePackage.createFromText(myServicePath);

    if (yarnPnpNodePackage != null) {
      String packageJsonPath = yarnPnpNodePackage.getPackageJsonPath(myProject);

      if (packageJsonPath != null) {
        state.packageJson = LocalFilePath.create(packageJsonPath);
        path = yarnPnpNodePackage.getName();
      }
    }

    state.serverFolderPath = LocalFilePath.create(path);
    state.sessionId = String.valueOf(mySessionId);
    state.isUseSingleInferredProject = mySettings.isUseSingleInferredProject();
    state.defaultConfig = LocalFilePath.create(getDefaultConfigPath());
    state.pluginProbeLocations = getProbeLocations(state);

    setManualOptions(state);
  }

  /**
   * Yields a path only for a live, non-indexing project with no default service options set. Of
   * the config files, it keeps those lying directly in a content root. One match is returned and
   * none gives null.
   */
  @Nullable
  private String getDefaultConfigPath() {
    if (!myProject.isDisposed() && !DumbService.isDumb(myProject) && StringUtil.isEmpty(mySettings.getDefaultServiceOptions())) {
      final Collection<VirtualFile> files = TypeScriptConfigService.Provider.get(myProject).getConfigFiles();

      if (files.size() == 0) {
        return null;
      }

      final List<VirtualFile> result = ContainerUtil.filter(files, file -> {
        VirtualFile directory = file.getParent();
        VirtualFile contentRoot = ProjectFileIndex.getInstance(myProject).getContentRootForFile(file);
        return directory.equals(contentRoot);
      });

      if (result.size() == 1) {
        return JSLanguageServiceUtil.normalizeNameAndPath(result.get(0));
      }

      if (result.size() == 0) {
        return null;
      }

      // Several matches are accepted only when they share one parent directory, in which case the
      // first is returned. Configs in two different content roots give null.
      final long count = StreamEx.of(result)
        .map(VirtualFile::getParent)
        .distinct()
        .count();

      return count == 1 ? JSLanguageServiceUtil.normalizeNameAndPath(result.get(0)) : null;
    }

    return null;
  }

  /**
   * Probes the folder three levels above the server folder, plus the project base directory. For a
   * server folder /p/node_modules/typescript/lib, the walk goes lib, typescript, node_modules and
   * adds /p. A bare package name has no parent, so only the base directory is added, and the set
   * drops a duplicate when both are equal.
   */
  @NotNull
  private LocalFilePath[] getProbeLocations(TypeScriptServiceInitialStateObject state) {
    Set<LocalFilePath> pluginProbeLocations = new HashSet<>();

    File tsserverFile = new File(LocalFilePath.getPath(state.serverFolderPath));

    File typescriptPackageFile = tsserverFile.getParentFile();
    File nodeModulesFile = typescriptPackageFile != null ? typescriptPackageFile.getParentFile() : null;
    File nodeModulesParentFile = nodeModulesFile != null ? nodeModulesFile.getParentFile() : null;

    if (nodeModulesParentFile != null) {
      pluginProbeLocations.add(LocalFilePath.create(nodeModulesParentFile.getPath()));
    }

    VirtualFile dir = myProject.getBaseDir();
    if (dir != null) {
      String path = dir.getCanonicalPath();
      if (path != null) {
        pluginProbeLocations.add(LocalFilePath.create(FileUtil.toSystemDependentName(path)));
      }
    }

    return pluginProbeLocations.toArray(new LocalFilePath[0]);
  }

  /**
   * With deprecated settings off, only the parsed default options are passed, and nothing is set
   * when they are blank. With them on, output directory, out file and source map flags are
   * appended to the parsed options.
   */
  protected void setManualOptions(@NotNull TypeScriptServiceInitialStateObject state) {
    state.hasManualParams = mySettings.useDeprecatedSettings();

    String params = mySettings.getDefaultServiceOptions();
    boolean emptyOrSpaces = StringUtil.isEmptyOrSpaces(params);

    if (emptyOrSpaces && !state.hasManualParams) {
      return;
    }

    // ParametersList.parse splits on whitespace while honouring quotes, so "--target es5" becomes
    // two entries.
    String[] parsedParams = emptyOrSpaces ? ArrayUtilRt.EMPTY_STRING_ARRAY : ParametersList.parse(params);

    ArrayList<String> paramList = ContainerUtil.newArrayList(parsedParams);

    if (!state.hasManualParams) {
      if (paramList.size() != 0) {
        state.commandLineArguments = ContainerUtil.map2Array(paramList, LocalFilePath.class, LocalFilePath::create);
      }
      return;
    }

    String outFile = null;

    final boolean hasMainFile = hasMainFile();
    if (hasOutputDirectory()) {
      state.projectPath = LocalFilePath.create(getProjectPathString());

      Pair<String, String> pair = null;
      // If macro expansion fails, the error is logged and the output settings are skipped, so the
      // service still starts, just without --outDir or --outFile.
      try {
        pair = getOutInformation(hasMainFile);
      }
      catch (Exception e) {
        JSLanguageServiceQueue.LOGGER.error(e.getMessage(), e);
      }
      if (pair != null) {
        outFile = pair.first;
        String outDir = pair.second;

        if (!StringUtil.isEmpty(outDir)) {
          // Example: "$ProjectFileDir$/build" with no main file expands to /p/build and becomes
          // "--outDir /p/build". With a main file and "out/app.js", the file name goes to
          // --outFile and "out" goes to state.outPath. A leftover "$" token also routes the
          // directory to outPath.
          if (outFile == null && !outDir.contains("$")) {
            paramList.add("--outDir");
            paramList.add(FileUtilRt.toSystemDependentName(outDir));
          }
          else {
            state.outPath = LocalFilePath.create(pair.second);
          }
        }
      }
    }

    // Only the exact token "-out" is matched; when the user already gave it, no --outFile is
    // generated.
    final boolean existsCommandLineOutParam = checkExistsCommandLineOut(parsedParams);

    if (!StringUtil.isEmpty(outFile)) {
      if (!existsCommandLineOutParam) {
        paramList.add("--outFile");
        paramList.add(FileUtilRt.toSystemDependentName(outFile));
      }
    }

    if (mySettings.isGenerateSourceMap()) {
      paramList.add("--sourceMap");
    }

    if (!paramList.isEmpty()) {
      state.commandLineArguments = ContainerUtil.map2Array(paramList, LocalFilePath.class, LocalFilePath::create);
    }

    // Set only when the main-file option is on and a path is given.
    if (hasMainFile) {
      state.mainFilePath = LocalFilePath.create(mySettings.getMainFilePath());
    }
  }

  /**
   * Converting to forward slashes first means getOutInformation can split on '/' alone. Every
   * occurrence of each $Name$ token is replaced.
   */
  @NotNull
  protected String expandOutputDirectoryMacro() throws Macro.ExecutionCancelledException {
    String outWithExpandedProjectMacro = FileUtil.toSystemIndependentName(mySettings.getOutDirectory());

    final DataContext context = SimpleDataContext.getProjectContext(myProject);

    // replace project-level macro only
    for (Macro macro : PROJECT_LEVEL_MACRO) {
      final String macroName = '$' + macro.getName() + '$';
      if (outWithExpandedProjectMacro.contains(macroName)) {
        // A null expansion removes the token. ExecutionCancelledException propagates to
        // setManualOptions, where it is logged.
        String expand = macro.expand(context);
        if (expand == null) expand = "";
        outWithExpandedProjectMacro = StringUtil.replace(outWithExpandedProjectMacro, macroName, expand);
      }
    }
    return outWithExpandedProjectMacro;
  }

  /**
   * Event answers never reach the base class. Completion events are tried against pending
   * callbacks first, and the rest go to the event consumer.
   */
  @Override
  protected void processAnswer(@NotNull JSLanguageServiceAnswer answer, @NotNull String text) {
    if (EVENT_TYPE.equals(answer.getType())) {
      if (!processAsEventCompletion(answer)) {
        myEventConsumer.consume(answer);
      }
      return;
    }

    super.processAnswer(answer, text);
  }

  /**
   * A requestCompleted event whose body carries request_seq removes the pending callback for that
   * sequence, so the callback fires at most once. False is returned for other events, for a
   * missing or non-primitive request_seq, or when no callback is waiting.
   */
  private boolean processAsEventCompletion(@NotNull JSLanguageServiceAnswer answer) {
    String property = answer.getProperty(EVENT_PROPERTY);
    if (!REQUEST_COMPLETED.equals(property)) {
      return false;
    }
    JsonObject element = answer.getElement();
    JsonElement body = element.get(BODY);
    if (body != null && body.isJsonObject()) {
      JsonObject object = body.getAsJsonObject();
      JsonElement seq = object.get("request_seq");
      if (seq != null && seq.isJsonPrimitive()) {
        int intSeq = seq.getAsInt();
        JSLanguageServiceAnswerConsumer callback = myCallbacks.remove(intSeq);
        if (callback != null) {
          callback.consume(answer);
          return true;
        }
      }
    }
    return false;
  }

  @Override
  @Nullable
  protected NodeJsInterpreter getInterpreter() {
    return TypeScriptLanguageServiceUtil.getNodeInterpreter(myProject);
  }

  /**
   * Non-set requests pass straight through. A set of one is sent as its single nested command with
   * the caller's consumer. Larger sets send each nested command in map insertion order and return
   * the list of per-command results.
   */
  @Override
  public final Object sendCommand(@NotNull JSLanguageServiceCommand command,
                                  @NotNull JSLanguageServiceObject data,
                                  @Nullable JSLanguageServiceAnswerConsumer resultConsumer)
    throws Exception {

    if (!(data instanceof TypeScriptCommandSetRequest)) {
      return super.sendCommand(command, data, resultConsumer);
    }

    final LinkedHashMap<JSLanguageServiceObject, JSLanguageServiceCommand> requests = ((TypeScriptCommandSetRequest)data).nestedRequests;
    if (requests.size() == 1) {
      JSLanguageServiceObject item = ContainerUtil.getFirstItem(requests.keySet());
      JSLanguageServiceCommand serviceCommand = requests.get(item);
      assert item != null;
      return super.sendCommand(serviceCommand, item, resultConsumer);
    }

    // Counts down from the set size and forwards only the answer that reaches zero. With three
    // nested requests, the caller sees one answer: whichever arrives last, not necessarily the
    // last sent. A null caller consumer means the nested commands are sent without one.
    final JSLanguageServiceAnswerConsumer mergedConsumer = resultConsumer == null ? null : new JSLanguageServiceAnswerConsumer() {
      final AtomicInteger requestsCount = new AtomicInteger(requests.size());

      @Override
      public void consume(JSLanguageServiceAnswer message) {
        if (requestsCount.decrementAndGet() == 0) {
          resultConsumer.consume(message);
        }
      }
    };

    Collection<Object> ids = new ArrayList<>();
    try {
      // The lambda cannot throw checked exceptions, so an IOException is wrapped and then rethrown
      // below with its original type. Other failures surface as RuntimeException, and commands
      // already sent stay sent.
      requests.forEach((nestedObject, nestedCommand) -> {
        try {
          Object o = super.sendCommand(nestedCommand, nestedObject, mergedConsumer);
          ids.add(o);
        }
        catch (IOException e) {
          throw new IORuntimeException(e);
        }
        catch (Exception e) {
          throw new RuntimeException(e.getMessage(), e);
        }
      });
      return ids;
    }
    catch (IORuntimeException e) {
      throw e.getCause();
    }
  }

  /**
   * Carries an IOException out of the forEach lambda; the narrowed getCause lets the catch rethrow
   * it as a checked IOException.
   */
  private static class IORuntimeException extends RuntimeException {
    IORuntimeException(IOException cause) {
      super(cause);
    }

    @Override
    public synchronized IOException getCause() {
      return (IOException)super.getCause();
    }
  }

  @Override
  protected void addNodeProcessAdditionalArguments(@NotNull GeneralCommandLine commandLine) {
    super.addNodeProcessAdditionalArguments(commandLine);

    // With debug logging on, TSS_LOG is set for the service process. Trace level requests verbose
    // output, while plain debug passes an empty value.
    if (JSLanguageServiceQueue.LOGGER.isDebugEnabled()) {
      commandLine.withEnvironment("TSS_LOG", JSLanguageServiceQueue.LOGGER.isTraceEnabled() ? "-level verbose" : "");
    }

    // Registry node arguments are added only for named services, whereas the registry node path is
    // added in every case.
    if (myServiceName != null) {
      JSLanguageServiceUtil.addNodeProcessArgumentsFromRegistry(
        commandLine,
        myServiceName,
        () -> Registry.stringValue("typescript.service.node.arguments"));
    }
    JSLanguageServiceUtil.addNodePathFromRegistry(commandLine, () -> Registry.stringValue("typescript.service.node.path"));
  }

  @Override
  public void dispose() {
  }

  /**
   * The trailing slash is part of the path given to serverFolderPath when no Yarn PnP package
   * applies.
   */
  @NotNull
  public String getServicePath() {
    return myServicePath + "/";
  }

  protected boolean hasMainFile() {
    return mySettings.useMainFile() && !StringUtil.isEmpty(mySettings.getMainFilePath());
  }

  protected boolean hasOutputDirectory() {
    return mySettings.isHasOutDirectory() && !StringUtil.isEmpty(mySettings.getOutDirectory());
  }

  /**
   * With a main file, a last segment holding a dot after the final slash is taken as the output
   * file name. "out/app.js" gives ("app.js", "out"). "app.js" gives ("app.js", null).
   * "out/v1.2/dist" keeps its dot before the last slash, so it gives (null, "out/v1.2/dist").
   * ".hidden" has its dot at index 0, so it stays a directory. The returned directory uses system
   * separators.
   */
  @NotNull
  protected Pair<String, String> getOutInformation(boolean hasMainFile) throws Macro.ExecutionCancelledException {
    String outFile = null;
    String outWithExpandedProjectMacro = expandOutputDirectoryMacro();

    if (hasMainFile) {
      int indexOfDot = outWithExpandedProjectMacro.lastIndexOf('.');
      if (indexOfDot > 0) {
        int indexOfSeparator = outWithExpandedProjectMacro.lastIndexOf('/');
        if (indexOfDot > indexOfSeparator) {
          if (indexOfSeparator >= 0) {
            outFile = VfsUtil.extractFileName(outWithExpandedProjectMacro);
            outWithExpandedProjectMacro = VfsUtil.getParentDir(outWithExpandedProjectMacro);
          }
          else {
            outFile = outWithExpandedProjectMacro;
            outWithExpandedProjectMacro = null;
          }
        }
      }
    }

    if (!StringUtil.isEmpty(outWithExpandedProjectMacro)) {
      String path = FileUtil.toSystemDependentName(outWithExpandedProjectMacro);
      return Pair.create(outFile, path);
    }
    return Pair.create(outFile, null);
  }

  /**
   * A project without a base path yields an empty string.
   */
  @NotNull
  protected String getProjectPathString() {
    String path = myProject.getBasePath();
    return FileUtil.toSystemDependentName(StringUtil.notNullize(path));
  }

  protected boolean checkExistsCommandLineOut(String[] parse){
    for (String s : parse) {
      if("-out".equals(s)) return true;
    }
    return false;
  }

  /**
   * For a resolvable Yarn PnP package, the process starts in the directory holding its
   * package.json. Otherwise the base class chooses the directory.
   */
  @Override
  protected String getWorkingDirectory() {
    YarnPnpNodePackage yarnPnpNodePackage = YarnPnpNodePackage.createFromText(myServicePath);

    if (yarnPnpNodePackage != null) {
      VirtualFile packageJson = yarnPnpNodePackage.getPackageJson(myProject);

      if (packageJson != null) {
        VirtualFile directory = packageJson.getParent();

        if (directory != null) {
          return directory.getPath();
        }
      }
    }

    return super.getWorkingDirectory();
  }

  /**
   * A Yarn PnP service path is declared as a required node package in the configurator options,
   * while other paths keep the base class options.
   */
  @Override
  @NotNull
  protected NodeCommandLineConfigurator.Options getNodeCommandLineConfiguratorOptions(@NotNull Project project) {
    YarnPnpNodePackage nodePackage = YarnPnpNodePackage.createFromText(myServicePath);

    if (nodePackage != null) {
      return NodeCommandLineConfigurator.defaultOptions(project).withRequiredNodePackage(nodePackage);
    }

    return super.getNodeCommandLineConfiguratorOptions(project);
  }
}
