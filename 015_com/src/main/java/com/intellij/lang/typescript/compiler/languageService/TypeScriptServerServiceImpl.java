package com.intellij.lang.typescript.compiler.languageService;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.ecmascript6.TypeScriptAnnotatorCheckerProvider;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.inspections.JSInspectionSuppressor;
import com.intellij.lang.javascript.integration.JSAnnotationError;
import com.intellij.lang.javascript.psi.JSSuppressionHolder;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.service.JSAsyncLanguageServiceBase;
import com.intellij.lang.javascript.service.JSFileHighlightingInfo;
import com.intellij.lang.javascript.service.JSHighlightingInfoBuilder;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.JSLanguageServiceCacheableCommand;
import com.intellij.lang.javascript.service.JSLanguageServiceCacheableCommandProcessor;
import com.intellij.lang.javascript.service.JSLanguageServiceCommandProcessor;
import com.intellij.lang.javascript.service.JSLanguageServiceExecutor;
import com.intellij.lang.javascript.service.JSLanguageServiceFileCommandCache;
import com.intellij.lang.javascript.service.JSLanguageServiceQueue;
import com.intellij.lang.javascript.service.JSLanguageServiceResultContainer;
import com.intellij.lang.javascript.service.JSLanguageServiceToolWindowInfoReporter;
import com.intellij.lang.javascript.service.JSLanguageServiceUpdateContext;
import com.intellij.lang.javascript.service.JSLanguageServiceUtil;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceProtocol;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceSimpleCommand;
import com.intellij.lang.javascript.service.protocol.LocalFilePath;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerConfigUtil;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.lang.typescript.compiler.TypeScriptLanguageServiceAnnotatorCheckerProvider;
import com.intellij.lang.typescript.compiler.TypeScriptToolWindowProvider;
import com.intellij.lang.typescript.compiler.languageService.codeFixes.TypeScriptLanguageServiceFixSet;
import com.intellij.lang.typescript.compiler.languageService.codeFixes.TypeScriptSuppressByCommentFix;
import com.intellij.lang.typescript.compiler.languageService.protocol.TypeScriptLanguageServiceCache;
import com.intellij.lang.typescript.compiler.languageService.protocol.TypeScriptServiceStandardOutputProtocol;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.CompletionDetailsRequest;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.GetCodeFixesRequest;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.SemanticDiagnosticsSyncRequest;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.SuggestionDiagnosticsSyncRequest;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.SyntacticDiagnosticsSyncRequest;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCloseEditorCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCommandSetRequest;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCompileCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCompileFileArgs;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCompletionsCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCompletionsRequestArgs;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptFileObject;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptFileWithConfigArgs;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetProjectErrCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptLanguageServiceUpdateCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptOpenEditorCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptReloadFileCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptReloadProjectsCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptServiceCommandClean;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptCompletionResponse;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptDiagnosticsResponse;
import com.intellij.lang.typescript.compiler.ui.TypeScriptServerServiceSettings;
import com.intellij.lang.typescript.library.TypeScriptServiceDirectoryWatcher;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.lang.typescript.tsconfig.TypeScriptFileImportsImpl;
import com.intellij.lang.typescript.tsconfig.graph.TypeScriptImportGraph;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.serviceContainer.NonInjectable;
import com.intellij.util.Consumer;
import com.intellij.util.SmartList;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.update.Update;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * Most entry points first look up the queue through getProcess and return null or do nothing while
 * it is absent or invalid, so callers must handle a null future.
 */
public class TypeScriptServerServiceImpl extends TypeScriptCompilerService {
  /**
   * Names of fields in the JSON answers; "body" wraps the payload of every answer parsed here, and
   * the other three are read inside that body.
   */
  public static final String BODY_FIELD = "body";
  public static final String GENERATED_FILES_FIELD = "generatedFiles";
  public static final String PROCESSED_FILES_FIELD = "processedFiles";
  public static final String DIAGNOSTICS_FIELD = "diagnostics";

  /**
   * Values are read from this settings object at each use, so decisions such as
   * recompile-on-changes or main-file mode follow whatever the object reports at call time.
   */
  @NotNull protected final TypeScriptCompilerSettings mySettings;
  /**
   * Cache passed to every TypeScriptLanguageServiceFixSet built by getServiceFixes.
   */
  @NotNull private final JSLanguageServiceFileCommandCache myQuickFixCache;
  @NotNull private final TypeScriptMessageBus myMessageBus;
  /**
   * Built once in the constructor and returned by getAcceptableFilesFilter; update contexts and
   * the initial list of open files are filtered with it.
   */
  @NotNull private final Condition<VirtualFile> myFileFilter;
  /**
   * Default answer parser for completion and completion-details requests: the JSON is mapped onto
   * TypeScriptCompletionResponse and a new list of its body is returned. A missing response or
   * body yields an empty list, and a parse exception is logged and also yields an empty list, so
   * the future completes normally instead of failing.
   */
  @NotNull private final JSLanguageServiceCommandProcessor<List<TypeScriptCompletionResponse.CompletionEntryDetail>> myCompletionDefaultProcessor = (obj, answer) -> {
    JsonObject element = answer.getElement();
    try {
      TypeScriptCompletionResponse response = getGson().fromJson(element, TypeScriptCompletionResponse.class);
      if (response == null || response.body == null) return ContainerUtil.emptyList();
      return ContainerUtil.newArrayList(response.body);
    }
    catch (Exception e) {
      JSLanguageServiceQueue.LOGGER.error(e.getMessage(), e);
    }
    return ContainerUtil.emptyList();
  };

  /**
   * The platform builds the service through this constructor, which uses the console id "Console".
   */
  public TypeScriptServerServiceImpl(@NotNull Project project) {
    this(project, "Console");
  }

  /**
   * Marked NonInjectable so the service container does not pick it; subclasses call it to give
   * their own console id.
   */
  @NonInjectable
  protected TypeScriptServerServiceImpl(@NotNull Project project, @NotNull String consoleId) {
    super(project, consoleId);
    mySettings = TypeScriptCompilerSettings.getSettings(project);
    myQuickFixCache = new JSLanguageServiceFileCommandCache(this);
    myMessageBus = TypeScriptMessageBus.get(project);
    TypeScriptConfigService configService = TypeScriptConfigService.Provider.get(project);
    // Checks run in a fixed order: a file invalid for the service is rejected, an acceptable
    // TypeScript file is accepted without taking a read lock, and any other file is examined under
    // a read action. While the project is in dumb mode such files are rejected, so they are not
    // accepted until indexing ends.
    myFileFilter = virtualFile -> {
      if (!TypeScriptLanguageServiceUtil.IS_VALID_FILE_FOR_SERVICE.value(virtualFile)) return false;
      if (TypeScriptLanguageServiceUtil.ACCEPTABLE_TS_FILE.value(virtualFile)) return true;
      return ReadAction.compute(() -> {
        if (DumbService.isDumb(project)) return false;
        return isAcceptableNonTsFile(project, configService, virtualFile);
      });
    };
  }

  /**
   * A non-TypeScript file qualifies only if its type is a JavaScript type and the config parsed
   * from the first of its nearest parent config files returns true from allowJs; later candidates
   * are not consulted.
   */
  protected boolean isAcceptableNonTsFile(@NotNull Project project, @NotNull TypeScriptConfigService configService, @NotNull VirtualFile virtualFile) {
    if (!DialectDetector.JAVASCRIPT_FILE_TYPES.contains(virtualFile.getFileType())) return false;
    Collection<? extends VirtualFile> nearestParentConfigFiles =
      TypeScriptConfigUtil.getNearestParentConfigFiles(virtualFile, configService.getConfigFiles());
    TypeScriptConfig config = configService.parseConfigFile(ContainerUtil.getFirstItem(nearestParentConfigFiles));
    return config != null && config.allowJs();
  }

  @Override
  public void sendCleanCommandToCompiler(@NotNull TypeScriptServiceCommandClean cleanCommand) {
    // Nothing is sent before the service exists, so a clean request never starts the process.
    if (!isServiceCreated()) return;
    TypeScriptLanguageServiceQueueImpl serviceQueue = getProcess();
    if (serviceQueue != null) {
      String compilerId = cleanCommand.getCompilerId();
      // An empty compiler id reloads every project on the server; otherwise only the project whose
      // config path equals the id is reloaded.
      if (StringUtil.isEmpty(compilerId)) {
        sendCommand(new TypeScriptReloadProjectsCommand());
      }
      else {
        TypeScriptFileWithConfigArgs projectFile = new TypeScriptFileWithConfigArgs();
        projectFile.projectFileName = LocalFilePath.create(compilerId);
        sendCommand(new TypeScriptReloadProjectsCommand(projectFile));
      }
      // Caches are reset after the reload command is sent, so answers cached before the reload are
      // not reused.
      serviceQueue.resetCaches();
    }
  }

  @Override
  protected void processVfsChangesForFiles(@NotNull Collection<VirtualFile> files) {
    // With recompile-on-changes on, changed files go straight to the compile queue. Otherwise each
    // file is recorded on the server state, and setUpdateForVfsChangedFiles later sends a reload
    // command for every file in getVfsChangedFiles before an explicit compile.
    if (!isEnabled()) return;

    if (isReCompileOnChanges()) {
      addToCompileQueueWithUpdate(files);
    }
    else {
      TypeScriptServerState serverState = getServerStateIfStarted();
      if (serverState != null) {
        files.forEach(el -> serverState.addFileToVfsQueue(el));
      }
    }
  }

  private void addToCompileQueueWithUpdate(@NotNull Collection<VirtualFile> files) {
    // The implementation asserts read access and reads file validity and the compile scope, so it
    // must run inside a read action.
    ReadAction.run(() -> addToCompileQueueWithUpdateImpl(files));
  }

  private void addToCompileQueueWithUpdateImpl(@NotNull Collection<VirtualFile> files) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    // Checked again because this is also reached from answer callbacks, which may run after the
    // settings changed or the project closed.
    if (!isReCompileOnChanges() || !isEnabled()) return;
    List<String> fileNames = getFileNamesForCompilation(files);
    if (fileNames.isEmpty()) return;
    TypeScriptServerState serverState = getServerStateIfStarted();
    if (serverState != null) {
      // Before the compile tasks, an update is queued that rebuilds the update context and resends
      // current file contents, so compilation sees the editor's text. Its identity is a
      // TypeScriptCompileUpdater; every instance equals every other, so a queue that merges
      // updates by identity keeps only one such pending update.
      serverState.addToCompileQueue(new Update(new TypeScriptCompileUpdater(), 10) {
        @Override
        public void run() {
          if (!isServiceCreated()) return;
          JSLanguageServiceUpdateContext context = ReadAction.compute(() -> JSHighlightingInfoBuilder.createUpdateContext(myProject, getAcceptableFilesFilter()));
          update(context);
        }
      });
    }
    // The compile tasks themselves are queued after the update, one per argument set from
    // getCompileArguments.
    addToCompileQueue(fileNames);
  }

  @Override
  @Nullable
  protected TypeScriptLanguageServiceQueueImpl getProcess() {
    return (TypeScriptLanguageServiceQueueImpl)super.getProcess();
  }

  @NotNull
  private List<String> getFileNamesForCompilation(@NotNull Collection<VirtualFile> files) {
    GlobalSearchScope compileScope = getScope();
    return ContainerUtil.mapNotNull(files, el -> {
      if (!el.isInLocalFileSystem()) return null;
      if (!el.isValid() || !compileScope.accept(el)) return null;
      if (el.getUserData(JSLanguageServiceQueue.GENERATED_FILE_MARKER) != null) return null;
      return TypeScriptCompilerConfigUtil.normalizeNameAndPath(el);
    });
  }

  @Override
  public CompletableFuture<List<TypeScriptCompletionResponse.CompletionEntryDetail>> updateAndGetCompletionItems(@NotNull VirtualFile virtualFile,
                                                                                                                @NotNull PsiFile file,
                                                                                                                @NotNull Document document,
                                                                                                                int positionInFileOffset) {
    ApplicationManager.getApplication().assertReadAccessAllowed();

    TypeScriptLanguageServiceQueueImpl queue = getProcess();
    if (queue == null) return null;

    JSLanguageServiceUpdateContext context = JSHighlightingInfoBuilder.createUpdateContext(file.getProject(), getAcceptableFilesFilter());
    TypeScriptCompletionsRequestArgs args = new TypeScriptCompletionsRequestArgs();
    // Fills the file name and the line and offset position from the document and the offset into
    // the request arguments.
    TypeScriptLanguageServiceUtil.fillFilePosition(args, virtualFile, document, positionInFileOffset);
    JSLanguageServiceSimpleCommand completionCommand = createCompletionCommand(args, virtualFile, file);
    // The update command is sent before the completion command, so the server sees the current
    // editor text when it computes completions at the requested position.
    update(context);

    JSLanguageServiceCommandProcessor<List<TypeScriptCompletionResponse.CompletionEntryDetail>> completionProcessor = createCompletionProcessor();
    return queue.execute(completionCommand, completionProcessor);
  }

  @Override
  @Nullable
  public CompletableFuture<List<TypeScriptCompletionResponse.CompletionEntryDetail>> getDetailedCompletionItems(@NotNull VirtualFile virtualFile,
                                                                                                                @NotNull List<TypeScriptCompletionResponse.CompletionEntryDetail> items,
                                                                                                                @NotNull Document document,
                                                                                                                int positionInFileOffset) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    TypeScriptLanguageServiceQueueImpl queue = getProcess();
    if (queue == null) return null;

    List<String> names = ContainerUtil.map(items, el -> el.name);
    CompletionDetailsRequest commandSetRequest = new CompletionDetailsRequest(names);

    TypeScriptLanguageServiceUtil.fillFilePosition(commandSetRequest.arguments, virtualFile, document, positionInFileOffset);
    JSLanguageServiceCommandProcessor<List<TypeScriptCompletionResponse.CompletionEntryDetail>> completionProcessor = createCompletionProcessor();
    return queue.execute(commandSetRequest, completionProcessor);
  }

  @Override
  @Nullable
  public TypeScriptServerServiceSettings getServiceSettings() {
    return null;
  }

  @Override
  public boolean isServiceEnabled(@NotNull VirtualFile context) {
    return TypeScriptLanguageServiceUtil.isServiceEnabled(myProject);
  }

  @Override
  @NotNull
  @Nls
  public String getStatusText() {
    TypeScriptServerState state = getServerStateIfStarted();
    return state == null
           ? JavaScriptBundle.message("typescript.language.simple.name")
           : state.getStatus();
  }

  @NotNull
  protected JSLanguageServiceCommandProcessor<List<TypeScriptCompletionResponse.CompletionEntryDetail>> createCompletionProcessor() {
    return myCompletionDefaultProcessor;
  }

  @NotNull
  protected JSLanguageServiceSimpleCommand createCompletionCommand(@NotNull TypeScriptCompletionsRequestArgs args,
                                                                   @NotNull VirtualFile vFile,
                                                                   @NotNull PsiFile psiFile) {
    return new TypeScriptCompletionsCommand(args);
  }

  @Override
  @Nullable
  public CompletableFuture<Boolean> update(@NotNull JSLanguageServiceUpdateContext context) {
    return updateImpl(context, null);
  }

  @Override
  @Nullable
  public CompletableFuture<JSLanguageServiceResultContainer> compileFileAndGetErrors(@NotNull VirtualFile file) {
    TypeScriptLanguageServiceQueueImpl process = getProcess();
    if (!checkState(process)) return null;

    String filePath = file.getPath();
    if (TypeScriptUtil.isDefinitionFile(filePath) || !TypeScriptLanguageServiceUtil.ACCEPTABLE_TS_FILE.value(file)) return null;

    setUpdateForVfsChangedFiles(process);

    TypeScriptCompileFileArgs args = new TypeScriptCompileFileArgs();
    // includeErrors asks the server to return diagnostics with the result, and force makes it
    // compile this file on request.
    args.includeErrors = true;
    args.force = true;
    args.file = LocalFilePath.create(TypeScriptCompilerConfigUtil.normalizeNameAndPath(file));
    setMacroParamsIfNeeded(args, file);
    TypeScriptCompileCommand command = new TypeScriptCompileCommand(args);

    return process.execute(command, createCompileResultProcessor());
  }

  /**
   * Each file recorded as changed on disk gets its own non-blocking reload command; nothing is
   * sent when the set is empty.
   */
  private static void setUpdateForVfsChangedFiles(@NotNull TypeScriptLanguageServiceQueueImpl process) {
    TypeScriptServerState serverState = process.getServerState();
    Set<VirtualFile> vfsChanged = serverState.getVfsChangedFiles();
    if (vfsChanged.isEmpty()) return;
    vfsChanged.forEach(el -> process.executeNoBlocking(new TypeScriptReloadFileCommand(el), null));
  }

  @Override
  @Nullable
  public CompletableFuture<JSLanguageServiceResultContainer> compileConfigProjectAndGetErrors(@NotNull VirtualFile config) {
    TypeScriptLanguageServiceQueueImpl process = getProcess();
    if (!checkState(process)) return null;
    setUpdateForVfsChangedFiles(process);

    TypeScriptCompileFileArgs args = new TypeScriptCompileFileArgs();
    args.includeErrors = true;
    args.force = true;
    args.projectFileName = LocalFilePath.create(TypeScriptCompilerConfigUtil.normalizeNameAndPath(config));
    TypeScriptCompileCommand command = new TypeScriptCompileCommand(args);

    return process.execute(command, createCompileResultProcessor());
  }

  @Override
  public void closeLastEditor(@NotNull VirtualFile vFile) {
    if (!TypeScriptLanguageServiceUtil.checkProject(myProject)) return;
    if (!isServiceCreated() || !isServiceEnabled(vFile)) return;
    if (mySettings.useMainFile()) {
      VirtualFile mainFile = getMainFile();
      if (vFile.equals(mainFile)) return;
    }

    String systemIndependentName = TypeScriptCompilerConfigUtil.normalizeNameAndPath(vFile);

    TypeScriptFileObject object = new TypeScriptFileObject();
    // The command is built before object.file is set; it receives the same TypeScriptFileObject
    // instance, so the path assigned on the next line is part of what the command holds.
    TypeScriptCloseEditorCommand command = new TypeScriptCloseEditorCommand(object, vFile);
    object.file = LocalFilePath.create(systemIndependentName);
    sendCommand(command);
  }

  @Override
  @NotNull
  public Collection<? extends IntentionAction> getServiceFixes(@NotNull PsiFile file, PsiElement context, @NotNull JSAnnotationError result) {
    if (!(result instanceof TypeScriptLanguageServiceAnnotationResult)) return ContainerUtil.emptyList();
    int code = ((TypeScriptLanguageServiceAnnotationResult)result).getErrorCode();
    if (code == -1) return ContainerUtil.emptyList();
    TypeScriptLanguageServiceQueueImpl process = getProcess();
    // Codes the server reported it can act on, filled by sendUpdateCodeFixesState; without a queue
    // the set is empty, so every compiler error takes the suppress-only branch.
    Set<String> tsCompilerCodesErrorCodes = process == null ? Collections.emptySet() : process.getServerState().myErrorCodeFixes;
    TypeScriptLanguageServiceAnnotationResult annotationError = (TypeScriptLanguageServiceAnnotationResult)result;
    // A category of "hide" marks a suggestion diagnostic, which never gets the suppress-by-comment
    // action.
    boolean isSuggestion = annotationError.getCategory() == "hide";
    boolean isTSCompilerError = isTSCompilerError(annotationError);
    // Because && binds tighter than ||, this branch is taken either for a compiler error whose
    // code is not in the set, or for any file without a VirtualFile. For example, code 1234 from a
    // source other than "tslint", absent from the set, gets only the suppress action, or nothing
    // if it is a suggestion.
    if (!tsCompilerCodesErrorCodes.contains(String.valueOf(code)) && isTSCompilerError ||
        file.getVirtualFile() == null) {
      return isSuggestion ? ContainerUtil.emptyList() : ContainerUtil.createMaybeSingletonList(getSuppressAction(context));
    }

    // Here the code is known to the server, or the error came from tslint, and the file has a
    // VirtualFile, so the fix set can ask the server for actions.
    TypeScriptLanguageServiceFixSet fixSet = createFixSet(file, myQuickFixCache, annotationError);

    ArrayList<IntentionAction> resultActions = new ArrayList<>(fixSet.getFixes());
    // Errors from the linter and suggestions get only the fix set's actions; only compiler errors
    // also get a suppress-by-comment action.
    if (!isSuggestion && isTSCompilerError) {
      TypeScriptSuppressByCommentFix suppressAction = getSuppressAction(context);
      if (suppressAction != null) {
        resultActions.add(suppressAction);
      }
    }
    return resultActions;
  }

  @NotNull
  protected TypeScriptLanguageServiceFixSet createFixSet(@NotNull PsiFile file,
                                                         @NotNull JSLanguageServiceFileCommandCache fileQuickFixCache,
                                                         @NotNull TypeScriptLanguageServiceAnnotationResult annotationError) {
    return new TypeScriptLanguageServiceFixSet(file.getProject(), fileQuickFixCache, file.getVirtualFile(), annotationError, null);
  }

  private static boolean isTSCompilerError(@NotNull TypeScriptLanguageServiceAnnotationResult error) {
    // A null source also counts as a compiler error, because only the exact string "tslint" marks
    // a linter error.
    return !StringUtil.equals(error.getSource(), "tslint");
  }

  @Nullable
  public TypeScriptSuppressByCommentFix getSuppressAction(@Nullable PsiElement context) {
    if (context != null) {
      Class<? extends JSSuppressionHolder> holderClass = JSInspectionSuppressor.getHolderClass(context);
      return new TypeScriptSuppressByCommentFix(holderClass);
    }
    return null;
  }

  @Override
  public void openEditor(@NotNull VirtualFile vFile) {
    // Sends the open command without blocking; when the server answers, the file goes through
    // addToCompileQueueWithUpdate, which queues it only when recompile-on-changes is on.
    if (!TypeScriptLanguageServiceUtil.checkProject(myProject)) return;
    if (!isServiceCreated() || !isServiceEnabled(vFile)) return;

    TypeScriptOpenEditorCommand command = createOpenEditorCommand(myProject, vFile);
    // No command is built for a file without a document.
    if (command == null) return;

    TypeScriptLanguageServiceQueueImpl queue = getProcess();
    if (queue == null) return;

    queue.executeNoBlocking(command, null, el -> {
      addToCompileQueueWithUpdate(Collections.singletonList(vFile));
    });

    // An empty file whose timestamp is less than 2500 ms old triggers a reload of its config
    // project. For example, a file created 1000 ms ago with no text gives 1000 < 2500 and the
    // project with the config id from getConfigForFile is reloaded.
    if (command.getContentLength() == 0 && System.currentTimeMillis() - vFile.getTimeStamp() < 2500) {
      //reload project
      String configId = getConfigForFile(vFile);
      if (configId != null) {
        TypeScriptFileWithConfigArgs projectFile = new TypeScriptFileWithConfigArgs();
        projectFile.projectFileName = LocalFilePath.create(configId);
        sendCommand(new TypeScriptReloadProjectsCommand(projectFile));
      }
    }
  }

  @Override
  public boolean checkCanUseService() {
    // The service is unusable only when the process is known not to start (NO, not UNSURE), or
    // when the fail count has reached getAliveCheckCount() and recompile-on-changes is off; with
    // that option on, failures alone never disable it.
    return getCanStartProcessState() != ThreeState.NO &&
           (mySettings.isRecompileOnChanges() || myFailCount.get() < getAliveCheckCount());
  }

  @Override
  @TestOnly
  public JSLanguageServiceQueue getLSProcess() {
    return super.getLSProcess();
  }

  @Override
  @Nullable
  public CompletableFuture<List<JSAnnotationError>> highlight(@NotNull PsiFile psiFile, @NotNull JSFileHighlightingInfo info) {
    ApplicationManager.getApplication().assertReadAccessAllowed();

    Collection<VirtualFile> changedConfigs = getChangedConfigs(psiFile);
    if (changedConfigs != null && !changedConfigs.isEmpty()) {
      saveChangedConfigsAndRestartHighlighting(psiFile, changedConfigs);
      return null;
    }

    return updateFilesAndGetErrors(psiFile, info);
  }

  @Override
  public boolean canHighlight(@NotNull PsiFile psiFile) {
    DialectOptionHolder dialect = DialectDetector.dialectOfElement(psiFile);
    if (dialect == null || !(dialect.isTypeScript || dialect.isJavaScript())) return false;
    VirtualFile virtualFile = psiFile.getVirtualFile();
    if (virtualFile == null) return false;
    if (!isServiceEnabled(virtualFile)) return false;
    if (!checkAnnotationProvider(psiFile)) return false;
    if (dialect.isTypeScript) return true;
    TypeScriptConfig config = TypeScriptConfigUtil.getConfigForPsiFile(psiFile);
    return config != null && config.allowJs();
  }

  protected boolean checkAnnotationProvider(@NotNull PsiFile psiFile) {
    // Highlighting through the service happens only when the checker provider selected for the
    // file is the language-service one.
    TypeScriptAnnotatorCheckerProvider checkerProvider = TypeScriptAnnotatorCheckerProvider.getCheckerProvider(psiFile);
    return checkerProvider instanceof TypeScriptLanguageServiceAnnotatorCheckerProvider;
  }

  @Override
  @NotNull
  public Condition<VirtualFile> getAcceptableFilesFilter() {
    return myFileFilter;
  }


  @Override
  @Nullable
  protected JSLanguageServiceQueue createLanguageServiceQueue() {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    @SuppressWarnings("deprecation") NodeJsInterpreter interpreter = TypeScriptLanguageServiceUtil.getNodeInterpreter(myProject);
    boolean canStartProcess = interpreter != null;
    ThreeState wasCanStartProcess = getCanStartProcessState();
    setCanStartProcessState(ThreeState.fromBoolean(canStartProcess));
    if (!canStartProcess) {
      showInterpreterError(wasCanStartProcess);
      return null;
    }

    // The ready consumer must exist before the protocol and the queue are created, so it gets an
    // empty Ref that is filled once the queue is built; a ready message handled before that sees
    // null and leaves the status alone.
    Ref<TypeScriptLanguageServiceQueueImpl> serviceRef = Ref.create();
    Consumer<JsonObject> readyConsumer = createReadyConsumer(serviceRef);
    JSLanguageServiceProtocol protocol = createProtocol(readyConsumer, getServicePath());
    if (protocol == null) {
      return null;
    }

    // The tool-window reporter is marked active only when no failure has been counted yet.
    boolean active = myFailCount.get() == 0;
    JSAsyncLanguageServiceBase.JSLanguageServiceInfoReporter reporter = myToolWindowManager != null
                                             ? new JSLanguageServiceToolWindowInfoReporter(myProject, getProcessName(), myToolWindowManager, active)
                                             : myDefaultReporter;
    Consumer<JSLanguageServiceQueue> initializer = getInitializedCallback();
    TypeScriptLanguageServiceQueueImpl serviceQueue = null;
    try {
      String tsServicePath = TypeScriptServiceDirectoryWatcher.getService(myProject).calcServiceDirectoryAndRefresh();
      // Checked just before the queue is constructed, so a cancelled creation stops before a new
      // queue exists.
      ProgressManager.checkCanceled();
      serviceQueue = new TypeScriptLanguageServiceQueueImpl(myProject, protocol, myProcessConnector, reporter, createLSCache(), tsServicePath);
      serviceRef.set(serviceQueue);
      // The initializer sends the code-fix request and the open-editor commands to the new queue
      // before it is returned.
      initializer.consume(serviceQueue);
      JSLanguageServiceQueue.LOGGER.trace("New service queue was created and initialized: " + serviceQueue.hashCode());
      return serviceQueue;
    }
    catch (Error | RuntimeException e) {
      if (serviceQueue != null) Disposer.dispose(serviceQueue);
      throw e;
    }
  }

  @NotNull
  protected TypeScriptLanguageServiceCache createLSCache() {
    return new TypeScriptLanguageServiceCache(myProject);
  }

  @NotNull
  private String getServicePath() {
    return TypeScriptServiceDirectoryWatcher.getService(myProject).calcServiceDirectoryAndRefresh();
  }

  @NotNull
  private Consumer<JsonObject> createReadyConsumer(@NotNull Ref<TypeScriptLanguageServiceQueueImpl> serviceRef) {
    return el -> {
      try {
        JsonObject message = el.getAsJsonObject("message");
        if (message == null) {
          JSLanguageServiceQueue.LOGGER.error("No ready message");
          return;
        }
        TypeScriptLanguageServiceQueueImpl serviceQueue = serviceRef.get();

        JsonPrimitive version = message.getAsJsonPrimitive("version");
        @NlsSafe String versionAsString = TypeScriptLanguageServiceUtil.getNormalizedVersionString(version.getAsString());
        if (serviceQueue != null && serviceQueue.isValid()) {
          TypeScriptServerState serverState = serviceQueue.getServerState();
          serverState.setStatus(getProcessName() + " " + versionAsString);
          myMessageBus.changed();
        }
      }
      catch (Exception e) {
        JSLanguageServiceQueue.LOGGER.error(e.getMessage(), e);
      }
    };
  }

  @Nullable
  protected JSLanguageServiceProtocol createProtocol(@NotNull Consumer<?> readyConsumer, @NotNull String tsServicePath) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    return new TypeScriptServiceStandardOutputProtocol(myProject, mySettings, readyConsumer, createEventConsumer(), "typescript", tsServicePath);
  }

  @NotNull
  protected Consumer<JSLanguageServiceAnswer> createEventConsumer() {
    return el -> {
      TypeScriptServerState serverState = getServerStateIfStarted();
      if (serverState == null) return;
      serverState.processEvent(el);
    };
  }

  @Nullable
  @Override
  protected JSLanguageServiceToolWindowManager createToolWindow(Project project) {
    // No tool window is created in unit-test mode, so reporting falls back to the default
    // reporter.
    if (ApplicationManager.getApplication().isUnitTestMode()) return null;
    return TypeScriptToolWindowProvider.getToolWindow(project);
  }

  @Override
  protected void initToolWindow() {
    super.initToolWindow();
    // Listeners are notified after the tool window exists so they can pick it up.
    myMessageBus.changed();
  }

  @Override
  protected boolean needInitToolWindow() {
    // The tool window is only set up while the service is enabled for this project.
    return isEnabled();
  }

  @NotNull
  protected Consumer<JSLanguageServiceQueue> getInitializedCallback() {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    Map<JSLanguageServiceSimpleCommand, Consumer<JSLanguageServiceObject>> commands = getInitialCommands();
    return service -> {
      ReadAction.run(() -> {
        sendUpdateCodeFixesState(service);
        sendInitialState(service, commands);
      });
    };
  }

  private static void sendUpdateCodeFixesState(@NotNull JSLanguageServiceQueue service) {
    // The body of the answer is expected to be an array; each primitive becomes its string form
    // and anything else becomes "", so an answer of [1, 2] stores {"1", "2"}. The set replaces the
    // server state's error codes, which getServiceFixes consults. Other queue types get no
    // request.
    GetCodeFixesRequest command = new GetCodeFixesRequest();
    if (service instanceof TypeScriptLanguageServiceQueueImpl) {
      TypeScriptServerState serverState = ((TypeScriptLanguageServiceQueueImpl)service).getServerState();
      service.executeNoBlocking(command, answer -> {
        JsonObject nested = answer.getElement();
        JsonElement body = nested.get(BODY_FIELD);
        if (body == null || !body.isJsonArray()) return;
        JsonArray array = body.getAsJsonArray();
        Set<String> result = StreamEx.of(array.iterator()).map(element -> {
          if (element.isJsonPrimitive()) return element.getAsString();
          return "";
        }).toSet();
        serverState.setErrorCodes(result);
      });
    }
  }

  private static void sendInitialState(@NotNull JSLanguageServiceQueue service,
                                       @NotNull Map<JSLanguageServiceSimpleCommand, Consumer<JSLanguageServiceObject>> initialCommands) {
    JSLanguageServiceQueue.LOGGER.trace("Send initial state for " + service.hashCode());
    // Each command is sent without blocking, with its consumer as the callback; the map is a
    // HashMap, so the order of the open commands is not fixed.
    initialCommands.forEach((command, consumer) -> service.executeNoBlocking(command, null, consumer));
  }

  @NotNull
  protected Map<JSLanguageServiceSimpleCommand, Consumer<JSLanguageServiceObject>> getInitialCommands() {
    List<VirtualFile> toProcess = new ArrayList<>();
    VirtualFile mainFile = isMainFileContext() ? getMainFile() : null;
    if (mainFile != null) {
      toProcess.add(mainFile);
    }
    toProcess.addAll(JSHighlightingInfoBuilder.getFilteredOpenedFiles(myProject, getAcceptableFilesFilter()).keySet());
    if (toProcess.isEmpty()) {
      return Collections.emptyMap();
    }
    Map<JSLanguageServiceSimpleCommand, Consumer<JSLanguageServiceObject>> commandsToConsumers = new HashMap<>();
    for (VirtualFile vFile : toProcess) {
      TypeScriptOpenEditorCommand openCommand = createOpenEditorCommand(myProject, vFile);
      if (openCommand != null) {
        Consumer<JSLanguageServiceObject> consumer = obj -> ReadAction.run(() -> {
          if (vFile.isValid() && !myProject.isDisposed()) {
            PsiFile file = PsiManager.getInstance(myProject).findFile(vFile);
            if (file != null) {
              DaemonCodeAnalyzer.getInstance(myProject).restart(file);
            }
          }
        });
        commandsToConsumers.put(openCommand, consumer);
      }
    }
    return commandsToConsumers;
  }

  @Nullable
  private static Collection<VirtualFile> getChangedConfigs(@NotNull PsiFile fileToHighlight) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    FileDocumentManager manager = FileDocumentManager.getInstance();

    Set<VirtualFile> additionalFilesToWatch = null;
    for (TypeScriptServiceExtension extension : TypeScriptServiceExtension.EP_NAME.getExtensionList()) {
      Set<VirtualFile> files = extension.getConfigFilesToWatch(fileToHighlight);
      // The set stays null when no extension is registered, which the later check treats as
      // nothing extra to watch.
      if (additionalFilesToWatch == null) {
        additionalFilesToWatch = new HashSet<>();
      }
      additionalFilesToWatch.addAll(files);
    }

    Collection<VirtualFile> changedConfigs = null;
    for (Document unsavedDocument : manager.getUnsavedDocuments()) {
      VirtualFile file = manager.getFile(unsavedDocument);
      if (file == null) continue;
      if (TypeScriptCompilerConfigUtil.isConfig(file.getFileType()) ||
          additionalFilesToWatch != null && additionalFilesToWatch.contains(file)) {
        if (changedConfigs == null) changedConfigs = new SmartList<>();
        changedConfigs.add(file);
      }
    }
    return changedConfigs;
  }

  private void saveChangedConfigsAndRestartHighlighting(@NotNull PsiFile file, @NotNull Collection<VirtualFile> configs) {
    // Runs later on the event thread and is skipped once the project is disposed. Saving writes
    // the config files to disk, and the restart runs highlight again, now without unsaved configs.
    ApplicationManager.getApplication().invokeLater(() -> {
      for (VirtualFile config : configs) {
        Document document = FileDocumentManager.getInstance().getDocument(config);
        if (document != null) {
          FileDocumentManager.getInstance().saveDocument(document);
        }
      }
      final DaemonCodeAnalyzer codeAnalyzer = DaemonCodeAnalyzer.getInstance(myProject);
      codeAnalyzer.restart(file);
    }, myProject.getDisposed());
  }

  private boolean isEnabled() {
    // Enabled only for a real, open project whose settings ask for the service.
    return !myProject.isDefault() && !myProject.isDisposed() && mySettings.useService();
  }

  @Nullable
  public TypeScriptServerState getServerStateIfStarted() {
    if (isServiceCreated()) {
      TypeScriptLanguageServiceQueueImpl process = getProcess();
      if (!checkState(process)) return null;
      return process.getServerState();
    }
    return null;
  }

  @Override
  public void flushCompileQueue() {
    TypeScriptServerState serverState = getServerStateIfStarted();
    if (serverState != null) {
      serverState.flushCompileQueue();
    }
  }

  @TestOnly
  public void flushQueues() {
    flushCompileQueue();
  }

  @Nullable
  protected TypeScriptOpenEditorCommand createOpenEditorCommand(@NotNull Project project, @NotNull VirtualFile vFile) {
    ApplicationManager.getApplication().assertReadAccessAllowed();

    FileDocumentManager manager = FileDocumentManager.getInstance();
    Document document = manager.getDocument(vFile);

    String configId = TypeScriptConfigUtil.getNonStandardProjectFileName(project, vFile);
    if (document == null) {
      return null;
    }
    return createOpenCommand(vFile, manager, document, configId);
  }

  @NotNull
  protected TypeScriptOpenEditorCommand createOpenCommand(@NotNull VirtualFile vFile,
                                                          @NotNull FileDocumentManager manager,
                                                          @NotNull Document document,
                                                          @Nullable String configId) {
    CharSequence contentToSend = getPreprocessedDocumentText(vFile, manager, document);

    int lines;
    int lastLineOffset;
    long contentLength;
    if (contentToSend == null) {
      lines = document.getLineCount();
      lastLineOffset = lines == 0 ? 0 : document.getLineStartOffset(lines - 1);
      contentLength = document.getTextLength();
    }
    else {
      lines = getLineCountForText(contentToSend);
      lastLineOffset = getLastLineStartOffsetFromText(contentToSend, lines);
      contentLength = contentToSend.length();
    }

    // A timestamp of -1 is passed to the command constructor.
    return createOpenCommand(vFile, -1, contentLength, lines, lastLineOffset,
                             contentLength == 0 ? "" : contentToSend, configId);
  }

  @NotNull
  protected TypeScriptOpenEditorCommand createOpenCommand(@NotNull VirtualFile vFile,
                                                          long timestamp,
                                                          long contentLength,
                                                          int lines,
                                                          int lastLineOffset,
                                                          @Nullable CharSequence contentToSend,
                                                          @Nullable String configId) {
    return new TypeScriptOpenEditorCommand(vFile, timestamp, contentLength, lines, lastLineOffset, contentToSend, configId);
  }

  /**
   * With a trailing newline the last line starts at the end, e.g. "a\n" with 2 lines gives 2;
   * otherwise one past the last newline, e.g. "a\nbc" gives 2 and text without a newline gives 0.
   * A line count of 0 gives 0.
   */
  public static int getLastLineStartOffsetFromText(@NotNull CharSequence contentToSent, int lines) {
    if (lines == 0) return 0;
    return StringUtil.endsWithChar(contentToSent, '\n')
           ? contentToSent.length()
           : StringUtil.lastIndexOf(contentToSent, '\n', 0, contentToSent.length()) + 1;
  }

  public static int getLineCountForText(@NotNull CharSequence contentToSent) {
    // Text with n newlines has n + 1 lines, so the empty text counts as one line.
    return StringUtil.countNewLines(contentToSent) + 1;
  }

  @Nullable
  protected final CharSequence getPreprocessedDocumentText(@NotNull VirtualFile vFile, @NotNull FileDocumentManager manager, @NotNull Document document) {
    CharSequence contentToSend = getDocumentText(vFile, manager, document);
    if (contentToSend == null) return null;
    return JSLanguageServiceUtil.convertLineSeparatorsToFileOriginal(myProject, contentToSend, vFile);
  }

  @Nullable
  protected CharSequence getDocumentText(@NotNull VirtualFile vFile, @NotNull FileDocumentManager manager, @NotNull Document document) {
    // Only unsaved documents contribute text.
    return manager.isDocumentUnsaved(document) ? document.getImmutableCharSequence() : null;
  }

  @NotNull
  private JSLanguageServiceCommandProcessor<JSLanguageServiceResultContainer> createCompileResultProcessor() {
    // Yields null when the answer has no body object. Emitted files listed under generatedFiles
    // are refreshed so the IDE picks them up, processed files are taken from processedFiles, and
    // diagnostics are parsed from the body's infos; both lists are empty when their field is
    // absent.
    return (obj, answer) -> {
        JsonObject element = answer.getElement();
        JsonElement body = element.get(BODY_FIELD);
        if (body == null || !body.isJsonObject()) return null;
        JsonObject bodyObject = body.getAsJsonObject();
        List<String> allEmittedFiles = bodyObject.has(GENERATED_FILES_FIELD)
                                        ? TypeScriptCompilerConfigUtil.jsonArrayToStringArray(
                                          Objects.requireNonNull(bodyObject.getAsJsonArray(GENERATED_FILES_FIELD)))
                                        : ContainerUtil
                                          .emptyList();
        if (!allEmittedFiles.isEmpty()) {
          TypeScriptCompilerConfigUtil.refreshFiles(myProject, allEmittedFiles);
        }
        List<String> allTouchedFiles = bodyObject.has(PROCESSED_FILES_FIELD)
                                        ? TypeScriptCompilerConfigUtil.jsonArrayToStringArray(
                                          Objects.requireNonNull(bodyObject.getAsJsonArray(PROCESSED_FILES_FIELD)))
                                        : ContainerUtil
                                          .emptyList();

        List<JSAnnotationError> results = parseAnnotationResult(getGson(), bodyObject);
        return new JSLanguageServiceResultContainer(results, allTouchedFiles, allEmittedFiles);
      };
  }

  @Nullable
  private CompletableFuture<List<JSAnnotationError>> updateFilesAndGetErrors(@NotNull PsiFile psiFile,
                                                                             @NotNull JSFileHighlightingInfo info) {
    TypeScriptLanguageServiceQueueImpl queue = getProcess();
    if (queue == null) return null;

    VirtualFile vFile = psiFile.getVirtualFile();
    String path = TypeScriptCompilerConfigUtil.normalizeNameAndPath(vFile);
    if (path == null) return null;

    // Read once before sending, so the project-errors branch below follows the setting at call
    // time, while the merge step reads it again when the results arrive.
    boolean showAll = isShowProjectErrors();

    // Current contents are pushed before the diagnostic requests so they run against the editor
    // text.
    updateImpl(info.updateContext, null);

    @Nullable TypeScriptConfig config = TypeScriptConfigUtil.getConfigForFile(myProject, vFile);
    Collection<JSLanguageServiceCacheableCommand> commands = createGetErrCommand(vFile, path);
    if (commands.isEmpty()) return null;
    List<CompletableFuture<List<JSAnnotationError>>> list = new ArrayList<>();

    for (JSLanguageServiceCacheableCommand command : commands) {
      // Each request goes through the queue's cache: a fresh answer is parsed with
      // parseGetErrorResult for this file's path, and a cached result is returned as it is. A null
      // future from the queue means that request is skipped.
      CompletableFuture<List<JSAnnotationError>> result = queue.executeWithCache(command, new JSLanguageServiceCacheableCommandProcessor<List<JSAnnotationError>>() {
        @Override
        public List<JSAnnotationError> process(@NotNull JSLanguageServiceCacheableCommand command,
                                               @NotNull JSLanguageServiceObject obj,
                                               @NotNull JSLanguageServiceAnswer answer) {
          return parseGetErrorResult(answer, path);
        }

        @NotNull
        @Override
        public List<JSAnnotationError> processFromCache(@NotNull JSLanguageServiceCacheableCommand command,
                                                        @NotNull List<JSAnnotationError> result) {
          return result;
        }
      });
      if (result == null) continue;
      list.add(result);
    }

    // allOf completes only after every request, so getNow returns each real result; if any request
    // fails, the combined future fails and this step is skipped. A LinkedHashSet removes duplicate
    // errors across the three diagnostic kinds while keeping their order.
    CompletableFuture<List<JSAnnotationError>> result = CompletableFuture.allOf(list.toArray(new CompletableFuture[0])).thenApply(el -> {
      Collection<JSAnnotationError> annotations = list.stream()
        .flatMap(future -> future.getNow(ContainerUtil.emptyList()).stream())
        .collect(Collectors.toCollection(LinkedHashSet::new));

      // Missing-config, main-file and configuration diagnostics are appended after the per-file
      // ones.
      appendGlobalErrors(queue, config, annotations, vFile);

      List<JSAnnotationError> errorsForFile = new ArrayList<>(annotations);
      errorsForFile = postprocessErrors(psiFile, errorsForFile);

      // Errors are logged for the selected editor only when project-wide errors are not shown.
      if (checkState(queue) && !isShowProjectErrors()) {
        updateErrorsForCurrentSelectedEditor(vFile, errorsForFile);
      }
      return errorsForFile;
    });

    // In project-errors mode the global errors are computed again into their own list, and the
    // server state records them under the normalized config path, or the file path without a
    // config, before the project-wide error request is queued. Otherwise the owner is cleared.
    if (showAll) {
      final ArrayList<JSAnnotationError> force = new ArrayList<>();
      appendGlobalErrors(queue, config, force, vFile);

      String owner = config != null ? TypeScriptCompilerConfigUtil.normalizeNameAndPath(config.getConfigFile()) : path;
      queue.getServerState().forceProjectOwner(owner, force);

      queueProjectErrorsTask(queue, createProjectCommand(vFile, path));
    }
    else {
      queue.getServerState().forceProjectOwner(null, Collections.emptyList());
    }
    return result;
  }

  protected boolean isShowProjectErrors() {
    // Needs the show-all-project-errors setting plus unit-test mode, a project flag saying the
    // errors tool window is shown, or the TypeScript tool window being enabled.
    return mySettings.isShowAllProjectErrors() &&
           (ApplicationManager.getApplication().isUnitTestMode() ||
            Boolean.TRUE.equals(myProject.getUserData(TypeScriptServiceProjectErrors.TOOL_WINDOW_IS_SHOWN)) ||
            TypeScriptCompilerSettings.isTypeScriptToolWindowEnable());
  }

  @NotNull
  protected List<JSAnnotationError> postprocessErrors(@NotNull PsiFile psiFile, @NotNull List<JSAnnotationError> errors) {
    return errors;
  }

  @NotNull
  protected List<JSAnnotationError> parseGetErrorResult(@NotNull JSLanguageServiceAnswer answer, String path) {
    JsonObject element = answer.getElement();
    JsonElement body = element.get(BODY_FIELD);
    if (body == null) {
      return processInternalError(element, path);
    }
    if (body.isJsonArray()) {
      TypeScriptDiagnosticsResponse.DiagnosticsResponseDiagnostics[] diagnostics =
        getGson().fromJson(body, TypeScriptDiagnosticsResponse.DiagnosticsResponseDiagnostics[].class);
      return parseDiagnosticsForFile(path, diagnostics);
    }
    return parseAnnotationResult(getGson(), body);
  }

  @NotNull
  protected List<JSAnnotationError> processInternalError(@NotNull JsonObject element, @NotNull String path) {
    List<JSAnnotationError> result;
    JsonElement success = element.get("success");
    JsonElement message = element.get("message");
    if (success != null && !success.getAsBoolean() && message != null) {
      String error = message.getAsString();
      if (ApplicationManager.getApplication().isUnitTestMode()) {
        JSLanguageServiceQueue.LOGGER.error(error);
      }
      result = Collections.singletonList(new TypeScriptLanguageServiceAnnotationResult(error, path));
    }
    else {
      result = ContainerUtil.emptyList();
    }
    return result;
  }

  @NotNull
  private Gson getGson() {
    return JSLanguageServiceUtil.getGson(this);
  }

  @NotNull
  protected JSLanguageServiceCommand createProjectCommand(@NotNull VirtualFile vFile, @NotNull String path) {
    return new TypeScriptGetProjectErrCommand(path);
  }

  @Nullable
  private CompletableFuture<Boolean> updateImpl(@NotNull JSLanguageServiceUpdateContext context, @Nullable Runnable onChanges) {
    TypeScriptLanguageServiceUpdateCommand command = getUpdateFilesCommand(context);

    JSLanguageServiceQueue lsProcess = getProcess();
    if (lsProcess == null) {
      return null;
    }
    lsProcess.executeNoBlocking(command, null, obj -> {
      if (!isEnabled()) return;
      List<VirtualFile> changedChanged = getFilesToUpdateFromServiceObject(obj);
      if (changedChanged.isEmpty()) return;
      if (isReCompileOnChanges()) {
        addToCompileQueueWithUpdate(changedChanged);
      }
      if (onChanges != null) {
        onChanges.run();
      }
    });
    return null;
  }

  @NotNull
  private static List<VirtualFile> getFilesToUpdateFromServiceObject(@NotNull JSLanguageServiceObject object) {
    if (object instanceof TypeScriptFileObject) {
      LocalFilePath file = ((TypeScriptFileObject)object).file;
      // createMaybeSingletonList turns a path with no local file into an empty list.
      if (file != null) {
        return ContainerUtil.createMaybeSingletonList(LocalFileSystem.getInstance().findFileByPath(file.getPath()));
      }
    }
    else if (object instanceof TypeScriptCommandSetRequest) {
      ArrayList<VirtualFile> result = new ArrayList<>();
      ((TypeScriptCommandSetRequest)object).nestedRequests.forEach((obj, arg) -> {
        result.addAll(getFilesToUpdateFromServiceObject(obj));
      });
      return result;
    }
    return ContainerUtil.emptyList();
  }

  @NotNull
  protected TypeScriptLanguageServiceUpdateCommand getUpdateFilesCommand(@NotNull JSLanguageServiceUpdateContext context) {
    Map<VirtualFile, Long> timestamps = new HashMap<>();
    context.getTimestamps().forEach((k, v) -> {
      timestamps.put(k, v);
    });
    Map<VirtualFile, Document> contents = new HashMap<>();
    context.getOpenContents().forEach((k, v) -> {
      contents.put(k, v);
    });
    context.getUnsavedContents().forEach((k, v) -> {
      contents.put(k, v);
    });
    return new TypeScriptLanguageServiceUpdateCommand(timestamps, contents);
  }

  @NotNull
  private GlobalSearchScope getScope() {
    return TypeScriptCompilerConfigUtil.getCompileScope(myProject);
  }

  @NotNull
  protected Collection<JSLanguageServiceCacheableCommand> createGetErrCommand(@NotNull VirtualFile vFile, @NotNull String path) {
    String projectPath = TypeScriptConfigUtil.getNonStandardProjectFileName(myProject, vFile);
    SyntacticDiagnosticsSyncRequest diagnosticsCommand = new SyntacticDiagnosticsSyncRequest(path, projectPath);
    SemanticDiagnosticsSyncRequest semanticDiagnosticsSyncCommand = new SemanticDiagnosticsSyncRequest(path, projectPath);
    SuggestionDiagnosticsSyncRequest suggestionDiagnosticsSyncRequest = new SuggestionDiagnosticsSyncRequest(path, projectPath);

    return ContainerUtil.newArrayList(semanticDiagnosticsSyncCommand, diagnosticsCommand, suggestionDiagnosticsSyncRequest);
  }

  protected boolean isMainFileContext() {
    // Main-file mode needs the settings to ask for it and a non-empty main file path.
    return TypeScriptLanguageServiceUtil.shouldUseMainFile(mySettings) && !StringUtil.isEmpty(mySettings.getMainFilePath());
  }

  @NotNull
  private static List<JSAnnotationError> parseAnnotationResult(@NotNull Gson gson, @NotNull JsonElement element) {
    if (!element.isJsonObject()) return ContainerUtil.emptyList();

    TypeScriptDiagnosticsResponse info = gson.fromJson(element, TypeScriptDiagnosticsResponse.class);
    Collection<JSAnnotationError> errors = new LinkedHashSet<>();
    if (info == null || info.infos == null || info.infos.length == 0) return ContainerUtil.emptyList();

    for (TypeScriptDiagnosticsResponse.DiagnosticsResponseInfo body : info.infos) {
      errors.addAll(parseDiagnosticsForFile(LocalFilePath.getPath(body.file), body.diagnostics));
    }
    return ContainerUtil.immutableList(new ArrayList<>(errors));
  }

  @NotNull
  public static List<JSAnnotationError> parseDiagnosticsForFile(@Nullable String path,
                                                                TypeScriptDiagnosticsResponse.DiagnosticsResponseDiagnostics @Nullable [] diagnostics) {
    if (diagnostics == null) return ContainerUtil.emptyList();
    List<JSAnnotationError> errors = new ArrayList<>();
    for (TypeScriptDiagnosticsResponse.DiagnosticsResponseDiagnostics error : diagnostics) {
      errors.add(TypeScriptLanguageServiceAnnotationResult.buildAnnotation(path, error));
    }
    return errors;
  }

  //compile files

  private void addToCompileQueue(@NotNull Collection<String> compileFileNames) {
    // One compile task is queued per argument set; queueCompileTask applies its own file checks.
    getCompileArguments(compileFileNames).forEach(el -> queueCompileTask(el));
  }

  @NotNull
  private Collection<TypeScriptCompileFileArgs> getCompileArguments(@NotNull Collection<String> compileFileNames) {
    if (compileFileNames.isEmpty()) return ContainerUtil.emptyList();
    if (!TypeScriptLanguageServiceUtil.shouldUseMainFile(mySettings)) {
      return compileFileNames.stream().filter(el -> !TypeScriptUtil.isDefinitionFile(el)).map(el -> {
          VirtualFile config = ReadAction.compute(() -> {
            VirtualFile file = LocalFileSystem.getInstance().findFileByPath(el);
            if (file != null) {
              TypeScriptConfig config1 = TypeScriptConfigUtil.getConfigForFile(myProject, file);
              if (config1 != null) {
                return config1.getConfigFile();
              }
            }
            return null;
          });

          TypeScriptCompileFileArgs args = new TypeScriptCompileFileArgs();
          args.file = LocalFilePath.create(el);
          if (config != null) {
            args.projectFileName = LocalFilePath.create(TypeScriptCompilerConfigUtil.normalizeNameAndPath(config));
          }
          return args;
        }).collect(Collectors.toList());
    }
    else {
      String path = mySettings.getMainFilePath();
      if (!StringUtil.isEmpty(path)) {
        TypeScriptCompileFileArgs args = new TypeScriptCompileFileArgs();
        args.file = LocalFilePath.create(FileUtil.toSystemDependentName(path));
        args.force = true;
        return Collections.singletonList(args);
      }
    }
    return ContainerUtil.emptyList();
  }

  private boolean isReCompileOnChanges() {
    return mySettings.isRecompileOnChanges();
  }

  private static void queueProjectErrorsTask(@NotNull TypeScriptLanguageServiceQueueImpl process, @NotNull JSLanguageServiceCommand command) {
    // The project-wide request is sent only while the queue is valid, with no callback.
    if (!checkState(process)) return;
    process.executeNoBlocking(command, null);
  }

  /**
   * Skipped unless the file exists locally, is inside the compile scope, is an acceptable
   * TypeScript file and is valid. The task's identity is the argument object itself, and it checks
   * validity again when it runs, since the file may be deleted while queued.
   */
  private void queueCompileTask(@NotNull TypeScriptCompileFileArgs args) {
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(args.file.getPath());
    if (file == null || !getScope().contains(file) || !TypeScriptLanguageServiceUtil.ACCEPTABLE_TS_FILE.value(file) || !file.isValid()) {
      return;
    }

    setMacroParamsIfNeeded(args, file);

    TypeScriptServerState serverState = getServerStateIfStarted();
    if (serverState != null) {
      serverState.addToCompileQueue(new Update(args) {
        @Override
        public void run() {
          if (!file.isValid()) return;
          sendCompileCommand(args);
        }
      });
    }
  }

  private void setMacroParamsIfNeeded(@NotNull TypeScriptCompileFileArgs args, @NotNull VirtualFile file) {
    // Only with deprecated settings, an output directory enabled and a directory path containing
    // "$" are the content root and source root of the file's module added to the arguments.
    if (mySettings.useDeprecatedSettings() && mySettings.isHasOutDirectory()) {
      String dir = mySettings.getOutDirectory();
      if (!StringUtil.isEmpty(dir) && dir.contains("$")) {
        Pair<String, String> info = JSHighlightingInfoBuilder.getModuleInfo(myProject, file);
        args.contentRootForMacro = LocalFilePath.create(info.first);
        args.sourceRootForMacro = LocalFilePath.create(info.second);
      }
    }
  }

  @Nullable
  protected String getConfigForFile(@NotNull VirtualFile vFile) {
    return ReadAction.compute(() -> TypeScriptCompilerConfigUtil.getConfigIdForFile(myProject, vFile));
  }

  /**
   * In main-file mode, only a file not reachable through imports from the main file gets an error,
   * the graph is not built in dumb mode, and config checks are skipped. Otherwise a file without a
   * config gets a missing-config error unless skipConfigNotFoundError says to skip it, and with a
   * config its diagnostics cached in the server state are added, attributed to the
   * system-dependent config path.
   */
  private void appendGlobalErrors(@NotNull TypeScriptLanguageServiceQueueImpl process,
                                  @Nullable TypeScriptConfig config,
                                  @NotNull Collection<JSAnnotationError> results,
                                  @NotNull VirtualFile vFile) {
    if (isMainFileContext()) {
      VirtualFile mainFile = getMainFile();
      if (mainFile != null) {
        ReadAction.run(() -> {
          if (DumbService.isDumb(myProject)) return;
          TypeScriptImportGraph graph = new TypeScriptImportGraph(new TypeScriptFileImportsImpl(myProject, mainFile));
          if (!graph.containsFile(vFile)) {
            results.add(new TypeScriptLanguageServiceAnnotationResult(
              JavaScriptBundle.message("typescript.service.no.main.reference"),
              TypeScriptCompilerConfigUtil.normalizeNameAndPath(vFile)
            ));
          }
        });
      }

      return;
    }

    if (config == null && !skipConfigNotFoundError(vFile)) {
      results.add(new TypeScriptLanguageServiceAnnotationResult(
        JavaScriptBundle.message("typescript.service.no.config"),
        TypeScriptCompilerConfigUtil.normalizeNameAndPath(vFile)
      ));
    }

    if (config == null) return;

    TypeScriptServerState serverState = process.getServerState();
    String configPath = config.getConfigFile().getPath();
    JSLanguageServiceAnswer configErrors = serverState.getConfigDiagnostics(configPath);
    if (configErrors == null) return;
    // A config answer is expected to carry a body object; config diagnostics are attributed to the
    // config file itself, not to the highlighted file.
    JsonObject body = configErrors.getElement().get(BODY_FIELD).getAsJsonObject();
    JsonElement diagnostics = body.get(DIAGNOSTICS_FIELD);
    if (diagnostics == null) return;
    TypeScriptDiagnosticsResponse.DiagnosticsResponseDiagnostics[] errorResults =
      getGson().fromJson(diagnostics, TypeScriptDiagnosticsResponse.DiagnosticsResponseDiagnostics[].class);
    results.addAll(parseDiagnosticsForFile(FileUtil.toSystemDependentName(configPath), errorResults));
  }

  @Nullable
  private VirtualFile getMainFile() {
    String filePath = mySettings.getMainFilePath();
    return StringUtil.isEmpty(filePath) ? null : LocalFileSystem.getInstance().findFileByPath(filePath);
  }

  protected boolean skipConfigNotFoundError(@NotNull VirtualFile vFile) {
    // Skipped whenever default service options, deprecated settings or the main-file setting are
    // in use; otherwise it is skipped only for files that are not acceptable TypeScript files.
    if (!StringUtil.isEmpty(mySettings.getDefaultServiceOptions()) ||
        mySettings.useDeprecatedSettings() ||
        mySettings.useMainFile()) return true;
    return !TypeScriptLanguageServiceUtil.ACCEPTABLE_TS_FILE.value(vFile);
  }

  private void updateErrorsForCurrentSelectedEditor(@NotNull VirtualFile vFile, @NotNull List<JSAnnotationError> errors) {
    // Sends the file's current errors to the reporter from getReporter.
    getReporter().logCurrentErrors(vFile, errors);
  }

  protected static boolean checkState(@Nullable JSLanguageServiceQueue process) {
    // Usable only when a queue exists and reports itself valid.
    if (process == null) return false;
    return process.isValid();
  }

  private void showInterpreterError(@NotNull ThreeState prevValue) {
    // Reports only when the can-start state changed, and only for an open project. Once the
    // project is initialized, the node error is logged in the tool window if one exists, with a
    // flag that is true when recompile-on-changes or the service for projects without config is
    // on, and highlighting restarts for all files; the event-thread step is skipped after
    // disposal.
    if (prevValue != getCanStartProcessState()) {
      Runnable runnable = () -> ApplicationManager.getApplication().invokeLater(() -> {
        if (myToolWindowManager != null) {
          myToolWindowManager.logCurrentErrors(JSLanguageServiceAnnotationResult.buildError(
                                                 JavaScriptBundle.message("javascript.service.node.error")),
                                               mySettings.isRecompileOnChanges() || mySettings.useServiceForProjectsWithoutConfig());
        }
        DaemonCodeAnalyzer.getInstance(myProject).restart();
      }, myProject.getDisposed());
      if (myProject.isOpen()) {
        StartupManager.getInstance(myProject).runWhenProjectIsInitialized(runnable);
      }
    }
  }

  @Override
  @NlsSafe
  @NotNull
  protected String getProcessName() {
    // Used as the prefix of the status text and as the process name given to the tool-window
    // reporter.
    return "TypeScript";
  }

  private void sendCompileCommand(@NotNull TypeScriptCompileFileArgs args) {
    JSLanguageServiceQueue process = getProcess();
    // Compiles are dropped while the queue is missing or invalid.
    if (!checkState(process)) return;
    sendCompile(args, process);
  }

  @Override
  protected boolean checkServiceQueueAliveUnderLock(@NotNull JSLanguageServiceExecutor serviceQueue) {
    // In addition to the base check, the queue counts as alive only while its server state reports
    // it valid; the cast assumes a TypeScriptLanguageServiceQueueImpl.
    if (!super.checkServiceQueueAliveUnderLock(serviceQueue)) return false;
    TypeScriptServerState state = ((TypeScriptLanguageServiceQueueImpl)serviceQueue).getServerState();
    return state.isServiceValid();
  }

  private void sendCompile(@NotNull TypeScriptCompileFileArgs args, @NotNull JSLanguageServiceQueue process) {
    TypeScriptCompileCommand command = new TypeScriptCompileCommand(args);
    // On the answer, files listed under generatedFiles in a body object are handed to
    // processEmitFilesAfterCompiling; an answer without a body object is ignored.
    Consumer<JSLanguageServiceAnswer> consumer = answer -> {
      JsonObject element = answer.getElement();
      JsonElement body = element.get(BODY_FIELD);
      if (body == null || !body.isJsonObject()) return;
      TypeScriptCompilerConfigUtil.processEmitFilesAfterCompiling(myProject, body.getAsJsonObject(), GENERATED_FILES_FIELD);
    };
    process.executeNoBlocking(command, consumer);
  }

  @NotNull
  @Override
  public CompletionMergeStrategy getCompletionMergeStrategy(@NotNull CompletionParameters parameters, @Nullable PsiFile originalFile, @NotNull PsiElement position) {
    // Extended completion, a missing original file, JS without allowJs, missing or non-local files
    // and a disabled service completion all fall back to NON.
    if (parameters.isExtendedCompletion() || originalFile == null) return CompletionMergeStrategy.NON;
    boolean isJavaScript = DialectDetector.isJavaScript(position);
    if (!(isJavaScript || DialectDetector.isTypeScript(position)) || isJavaScript && !TypeScriptConfigUtil.allowJS(originalFile)) {
      return CompletionMergeStrategy.NON;
    }
    VirtualFile vFile = originalFile.getVirtualFile();
    if (vFile == null || !vFile.isInLocalFileSystem() || !TypeScriptLanguageServiceUtil.useServiceCompletion(originalFile.getProject())) {
      return CompletionMergeStrategy.NON;
    }
    // Past those checks, the strategy depends on the position and on whether it is in JavaScript.
    return TypeScriptLanguageServiceUtil.getMergeStrategyForPosition(position, isJavaScript);
  }

  @Override
  public boolean isAcceptablePlaceForNavigation(@Nullable PsiElement parent) {
    if (parent instanceof LeafElement) parent = parent.getParent();
    if (parent instanceof PsiPolyVariantReference) {
      ResolveResult[] results = ((PsiPolyVariantReference)parent).multiResolve(false);
      return results.length == 0 || JSResolveResult.isTooManyCandidatesResult(results);
    }

    if (parent instanceof ES6FromClause) {
      return ((ES6FromClause)parent).resolveReferencedElements().isEmpty();
    }

    if (parent instanceof XmlAttribute && DialectDetector.isJSX(parent)) {
      PsiReference reference = parent.getReference();
      return reference != null && reference.resolve() == null;
    }
    return false;
  }

  /**
   * Equality and hash code depend only on the class, so every instance equals every other and
   * queued updates using it as identity are interchangeable.
   */
  private static class TypeScriptCompileUpdater {
    @Override
    public int hashCode() {
      return getClass().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
      return obj != null && getClass().equals(obj.getClass());
    }
  }
}
