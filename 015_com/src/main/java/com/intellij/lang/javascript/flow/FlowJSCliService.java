/*
 * Answers editor queries for Flow-typed JavaScript by running commands through a language-service
 * queue and turning the JSON answers into PSI elements, type strings, completion maps or
 * annotation errors. Definition, module, type, status and coverage queries go through
 * awaitCommand, which uses the queue's per-command cache and blocks up to a timeout. Completion
 * and highlighting go through sendCommand, which bypasses the cache and hands each answer to a
 * processor. Cached answers live in one project-level map that is discarded whenever the PSI
 * modification count changes. Unsaved Flow documents are only logged before type and definition
 * queries, but they stop highlighting: it either saves them and restarts, or reports them to the
 * tool window.
 */
package com.intellij.lang.javascript.flow;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.flow.flowconfig.FlowJSConfig;
import com.intellij.lang.javascript.flow.protocol.FlowJSStandardOutputProtocol;
import com.intellij.lang.javascript.flow.protocol.commands.FlowJSAutocompleteCommand;
import com.intellij.lang.javascript.flow.protocol.commands.FlowJSCheckContentsCommand;
import com.intellij.lang.javascript.flow.protocol.commands.FlowJSCommandWithArgument;
import com.intellij.lang.javascript.flow.protocol.commands.FlowJSCoverageCommand;
import com.intellij.lang.javascript.flow.protocol.commands.FlowJSFindModuleCommand;
import com.intellij.lang.javascript.flow.protocol.commands.FlowJSGetDefinitionCommand;
import com.intellij.lang.javascript.flow.protocol.commands.FlowJSStatusCommand;
import com.intellij.lang.javascript.flow.protocol.commands.FlowJSTypeInfoCommand;
import com.intellij.lang.javascript.integration.JSAnnotationError;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.service.JSFileHighlightingInfo;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.JSLanguageServiceCacheableCommand;
import com.intellij.lang.javascript.service.JSLanguageServiceCacheableCommandProcessor;
import com.intellij.lang.javascript.service.JSLanguageServiceCommandProcessor;
import com.intellij.lang.javascript.service.JSLanguageServiceDefaultCacheData;
import com.intellij.lang.javascript.service.JSLanguageServiceQueue;
import com.intellij.lang.javascript.service.JSLanguageServiceUtil;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowJSCliService extends FlowJSServerService implements Disposable {

    /**
     * Logs under the server service's category name, so output from this class appears alongside
     * the base service's messages.
     */
    public static final Logger LOGGER = Logger.getInstance("#com.intellij.lang.javascript.flow.FlowJSServerService");
    /**
     * Five seconds (5000 ms), used for the project-wide status command and the coverage command,
     * which take longer than single-position queries.
     */
    public static final long LARGE_TIMEOUT = TimeUnit.SECONDS.toMillis(5);

    /**
     * Single entry shown in the tool window when highlighting is skipped because of unsaved files;
     * it has only a message, with no source and all positions zero.
     */
    private static final ImmutableList<JSAnnotationError> HAS_UNSAVED_FILES_RESULT =
      ContainerUtil.immutableList(new JSLanguageServiceAnnotationResult(
        JavaScriptBundle.message("js.flow.has.unsaved.files"),
        null, null, null, 0, 0, 0, 0
      ));

    /**
     * Cache handed to the queue in createLanguageServiceQueue; it maps each cacheable command to
     * the JSON answer last stored for it.
     */
    @NotNull
    private final JSLanguageServiceDefaultCacheData myCacheData = new JSLanguageServiceDefaultCacheData() {
      @Override
      @Nullable
      public <T> T getValueFromCache(@NotNull JSLanguageServiceCacheableCommand input) {
        // Unchecked cast: the caller's T must be JsonObject, which is the only type putCacheValue
        // stores.
        @SuppressWarnings("unchecked") final T value = (T) getCache().get(input);
        return value;
      }

      @Override
      public <T> void putCacheValue(@NotNull JSLanguageServiceCacheableCommand input,
                                    @Nullable JSLanguageServiceAnswer answer,
                                    @Nullable T value) {
        // Null values are never stored, so a command whose answer was null is sent again on the
        // next call; the backing ConcurrentHashMap would also reject a null value.
        if (value == null) {
          return;
        }
        // The cast relies on the value coming from awaitCommand's processor, which returns the
        // answer's JsonObject.
        getCache().put(input, (JsonObject)value);
      }

      @Override
      public void clear() {
        // Empties only the current map; a later PSI change replaces the map anyway.
        getCache().clear();
      }

      // The map is a cached value on the project that depends on
      // PsiModificationTracker.MODIFICATION_COUNT, so any PSI change makes the next call build a
      // fresh empty map and drop every earlier answer. A lookup hits only when the command key
      // compares equal to a stored one.
      private Map<JSLanguageServiceCacheableCommand, JsonObject> getCache() {
        //noinspection unchecked
        return CachedValuesManager.getManager(myProject).getCachedValue(
          myProject,
          () -> new CachedValueProvider.Result<>(
            new ConcurrentHashMap<>(),
            PsiModificationTracker.MODIFICATION_COUNT))
        ;
      }

      // Every command gets a new empty service object; nothing taken from the cache is added to
      // what is sent.
      @NotNull
      @Override
      public JSLanguageServiceObject updateCacheAndGetServiceObject(
        @NotNull JSLanguageServiceCommand input) {
        return new JSLanguageServiceObject() {
        };
      }
    };

    /**
     * Package-private; all state is set up by the superclass from the config, project and console
     * id.
     */
    FlowJSCliService(@NotNull FlowJSConfig config, @NotNull Project project, @NotNull String consoleId) {
        super(config, project, consoleId);
    }

    /**
     * Gives the superclass an alive-check timeout of 180000 ms (three minutes).
     */
    @Override
    protected long getAliveCheckTimeout() {
        return TimeUnit.MINUTES.toMillis(3);
    }

    @Nullable
    @Override
    protected JSLanguageServiceQueue createLanguageServiceQueue() {
        // The protocol is built from the project and Flow config; the queue joins it with the
        // inherited process connector, a default reporter and myCacheData, so cacheable commands
        // consult the cache above.
        final FlowJSStandardOutputProtocol protocol = new FlowJSStandardOutputProtocol(myProject, myConfig);
        return new FlowJSLanguageServiceQueueImpl(
          myProject,
          protocol,
          myProcessConnector,
          createDefaultReporter(),
          myCacheData
        );
    }

    @Nullable
    @Override
    protected JSLanguageServiceQueue getProcess() {
        // Narrows the superclass result by a cast, which assumes the process it holds is the queue
        // created above.
        return (JSLanguageServiceQueue) super.getProcess();
    }

    /**
     * Returns null without sending anything when no queue exists or it is invalid. Otherwise it
     * runs the command through the cache: a fresh answer yields its JSON element, a cached one is
     * returned unchanged, and the caller blocks up to timeoutMillis for the future.
     */
    @Nullable
    private JsonObject awaitCommand(@NotNull final JSLanguageServiceCacheableCommand command,
                                    final long timeoutMillis) {
      final JSLanguageServiceQueue process = getProcess();
      if (process == null || !process.isValid()) {
        return null;
      }

      final Future<JsonObject> future = process.executeWithCache(command, new JSLanguageServiceCacheableCommandProcessor<JsonObject>() {
                  @NotNull
                  @Override
                  public JsonObject process(@NotNull JSLanguageServiceCacheableCommand command,
                                           @NotNull JSLanguageServiceObject objectToSend,
                                           @NotNull JSLanguageServiceAnswer answer
                  ) {
                    //noinspection ConstantConditions
                    return answer.getElement();
                  }

                  @NotNull
                  @Override
                  public JsonObject processFromCache(@NotNull JSLanguageServiceCacheableCommand command,
                                                     @NotNull JsonObject result) {
                    return result;
                  }
                });
        return JSLanguageServiceUtil.awaitFuture(future, timeoutMillis);
    }

    /**
     * Same validity guard as awaitCommand, but the command skips the cache and the processor
     * decides what the future completes with.
     */
    @Nullable
    private <T> CompletableFuture<T> sendCommand(@NotNull JSLanguageServiceCommand command,
                                                 @NotNull JSLanguageServiceCommandProcessor<T> processor) {
        final JSLanguageServiceQueue process = getProcess();
        if (process == null) {
            return null;
        } else if (!process.isValid()) {
            return null;
        }

        return process.execute(command, processor);
    }

    @Nullable
    @Override
    public PsiElement getDefinitionOfElement(@NotNull Document document, @NotNull PsiElement element) {
        final List<String> request = new ArrayList<>();

        // Builds a 1-based line and a column that points at the element's end: for an element at
        // offset 25 on a line starting at offset 20 with length 3, the column is 25 - 20 + 3 = 8.
        final int off = element.getTextOffset();
        final int lineNumber = document.getLineNumber(off) + 1;
        final int shift = off - document.getLineStartOffset(lineNumber - 1) + element.getTextLength();

        // Common flags must come before the position arguments, so the order here is flags, then
        // line, then column.
        setCommandLineParams(request, myConfig);
        request.add(String.valueOf(lineNumber));
        request.add(String.valueOf(shift));

        final PsiFile file = element.getContainingFile();
        // Unsaved files only produce a log message; the query still runs against whatever Flow
        // sees.
        checkHasUnsavedFiles(file);
        final VirtualFile f = file.getViewProvider().getVirtualFile();

        final VirtualFile parent = f.getParent();
        // The containing directory serves as the command's working directory; without a canonical
        // path there is nothing to run, so null is returned.
        final String path = parent.getCanonicalPath();

        if (path == null) return null;

        // The current document text is sent with the request, so the definition is found in the
        // editor's contents and not only in the saved file.
        final FlowJSCommandWithArgument commandWithArgument = new FlowJSGetDefinitionCommand(
          request, document.getText(), path
        );

        final JsonObject requestAnswer = awaitCommand(commandWithArgument, DEFINITION_TIMEOUT_MILLIS);
        return getPsiElementFromDefinitionCommandAnswer(requestAnswer, f);
    }

    @Nullable
    private PsiElement getPsiElementFromDefinitionCommandAnswer(@Nullable JsonObject answerJson,
                                                                @NotNull VirtualFile currentFile) {
        if (answerJson == null) {
            return null;
        }

        // The answer must contain "path", "line" and "start"; a missing key throws here instead of
        // returning null.
        final JsonElement path = answerJson.get("path");

        final String pathStr = path.getAsString();
        if (pathStr.isEmpty()) {
            return null;
        }

        final int line = answerJson.get("line").getAsInt() - 1;
        final int start = answerJson.get("start").getAsInt() - 1;

        if (line < 0 || start < 0) {
            return null;
        }

        final VirtualFile targetFile;

        // "-" marks a definition inside the text sent with the request, so it resolves in the
        // current file; any other path is looked up in the local file system and may not be found.
        if (!path.getAsString().equals("-")) {
            targetFile = LocalFileSystem.getInstance().findFileByPath(path.getAsString());
        } else {
            targetFile = currentFile;
        }

        if (targetFile != null) {
            // Resolves the PSI element at the 0-based line and column inside the target file.
            return getElementByPosition(targetFile, line, start);
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public PsiElement findModuleOfElement(@NotNull Document document, @NotNull PsiElement element) {
        final VirtualFile currentFile = element.getContainingFile().getVirtualFile();
        final List<String> request = new ArrayList<>();

        setCommandLineParams(request, myConfig);
        // Quotes are stripped from the import literal, so "./foo" in the source is sent as ./foo,
        // followed by the importing file's path.
        request.add(StringUtil.unquoteString(element.getText()));
        request.add(currentFile.getPath());

        final VirtualFile parent = currentFile.getParent();
        final String path = parent.getCanonicalPath();

        if (path == null) return null;

        final FlowJSCommandWithArgument commandWithArgument = new FlowJSFindModuleCommand(request, path);
        final JsonObject requestAnswer = awaitCommand(commandWithArgument, DEFINITION_TIMEOUT_MILLIS);
        return getPsiElementFromFindModuleCommandAnswer(requestAnswer);
    }

    @Nullable
    private PsiElement getPsiElementFromFindModuleCommandAnswer(@Nullable JsonObject answer) {
        // Only the "file" key is used; a missing answer, a missing key or a path not present in
        // the local file system all give null.
        if (answer != null) {
            if (answer.has("file")) {
                final String filePath = answer.get("file").getAsString();

                final VirtualFile vFile = LocalFileSystem.getInstance().findFileByPath(filePath);
                return vFile != null ? PsiManager.getInstance(myProject).findFile(vFile) : null;
            }
        }

        return null;
    }

    @Nullable
    @Override
    public String getTypeOfElement(@NotNull JSElement element) {
        final PsiFile file = element.getContainingFile();
        final Document document = file.getViewProvider().getDocument();
        if (document == null) return null;
        checkHasUnsavedFiles(file);

        // Unlike the definition query, the type query also checks for a document and gives up when
        // the file has none.
        final VirtualFile testFile = file.getVirtualFile();
        final List<String> request = new ArrayList<>();

        final int off = element.getTextOffset();
        final int line = document.getLineNumber(off) + 1;
        // For a reference expression the column is 1-based and lands on its last character (a
        // reference "foo" at 0-based column 4 gives 4 + 3 = 7, the final "o"); for other elements
        // the + 1 gives the 1-based column of the first character.
        final int shift = off - document.getLineStartOffset(line - 1) + ((element instanceof JSReferenceExpression) ? element.getTextLength() : 1);

        setCommandLineParams(request, myConfig);
        // Only the file name is passed with --path, while the file's contents travel with the
        // command and its directory serves as the working directory.
        request.add("--path");
        request.add(testFile.getName());
        request.add(String.valueOf(line));
        request.add(String.valueOf(shift));

        final VirtualFile parent = testFile.getParent();
        final String path = parent.getCanonicalPath();

        if (path == null) return null;

        final FlowJSCommandWithArgument commandWithArgument = new FlowJSTypeInfoCommand(request, document.getText(), path);

        final JsonObject requestAnswer = awaitCommand(commandWithArgument, TYPEOF_TIMEOUT_MILLIS);
        return getTypeFromAnswer(requestAnswer);
    }

    /**
     * Logs only; callers continue and may get results computed from stale saved contents.
     */
    private static void checkHasUnsavedFiles(@NotNull PsiFile file) {
        final List<Document> unsavedFlowDocuments = getUnsavedFlowDocuments(file);
        if (!unsavedFlowDocuments.isEmpty()) {
            LOGGER.info("Some files are unsaved, type info results may be invalid.");
        }
    }

    /**
     * Returns an empty string both when there is no answer and when the answer has no "type" key,
     * so callers cannot tell the two apart.
     */
    @NotNull
    private static String getTypeFromAnswer(@Nullable JsonObject answerJson) {
        if (answerJson == null) {
            return "";
        }

        String shortInfo = "";

        if (answerJson.has("type")) {
            shortInfo = answerJson.get("type").getAsString();
        }

        return shortInfo;
    }

    /**
     * Shared argument prefix for every CLI request: the Flow root taken from the config directory,
     * JSON output, and a flag against auto-starting. Callers append their own arguments after it.
     */
    public static void setCommandLineParams(List<? super String> request, FlowJSConfig config) {
        request.add("--root");
        request.add(config.getConfigDirectory().getPath());
        request.add("--json");
        request.add("--no-auto-start");
    }

    @NotNull
    @Override
    public Map<String, String> getCompletionOfElement(@NotNull PsiFile originalFile,
                                                   @NotNull Document document,
                                                   @NotNull CompletionParameters parameters,
                                                   @NotNull String text) {
        final List<String> request = new ArrayList<>();

        setCommandLineParams(request, myConfig);
        // Arguments after the flags are the file's canonical path, the 1-based line and the
        // column.
        request.add(originalFile.getVirtualFile().getCanonicalPath());

        final PsiDirectory directory = originalFile.getContainingDirectory();

        // Runs in the file's directory, falling back to the project base path; when neither exists
        // there is nothing to run and an empty map is returned.
        final String filePath = directory != null ? directory.getVirtualFile().getPath() : originalFile.getProject().getBasePath();
        if (filePath == null) {
            return Collections.emptyMap();
        }

        final int line = document.getLineNumber(parameters.getOffset());
        request.add(String.valueOf(line + 1));
        // The column counts past the 20-character "IntellijIdeaRulezzz " marker, so the text sent
        // is expected to hold that marker at the caret: offset 50 on a line starting at 40 gives
        // 10 + 20 = 30.
        request.add(String.valueOf(parameters.getOffset() - document.getLineStartOffset(line) + "IntellijIdeaRulezzz ".length()));

        final FlowJSCommandWithArgument commandWithArgument = new FlowJSAutocompleteCommand(request, text, filePath);
        // Synchronized because the processor may append answers on the queue's thread while this
        // thread reads the list after waiting.
        final List<JsonObject> requestAnswer = Collections.synchronizedList(new ArrayList<>());

        final Future<Boolean> future = sendCommand(
          commandWithArgument, (serviceObject, answer) -> requestAnswer.add(answer.getElement())
        );

        // Waits up to COMPLETION_TIMEOUT_MILLIS, then parses whatever answers have arrived, which
        // may be none.
        JSLanguageServiceUtil.awaitFuture(future, COMPLETION_TIMEOUT_MILLIS, 5, null);
        return parseCompletionAnswer(requestAnswer);
    }

    @NotNull
    private static Map<String, String> parseCompletionAnswer(List<JsonObject> requestAnswer) {
        // Uses only the first answer's "result". When it is an array, each object entry adds name
        // to type; a repeated name keeps the later type, and entries that are not objects are
        // skipped.
        Map<String, String> resultMap = new HashMap<>();

        try {
            // Starts as an empty object rather than an array, so having no answers yields an empty
            // map.
            JsonElement result = new JsonObject();
            if (requestAnswer.size() > 0) {
                result = requestAnswer.get(0).get("result");
            }

            if (result instanceof JsonArray) {
                JsonArray array = (JsonArray)result;
                for (JsonElement completionEntry : array) {
                    if (completionEntry instanceof JsonObject) {
                        JsonObject completionEntryJsonObject = (JsonObject) completionEntry;
                        resultMap.put(completionEntryJsonObject.get("name").getAsString(),
                                      completionEntryJsonObject.get("type").getAsString());
                    }
                }
            }
        } catch (Throwable t) {
            LOGGER.warn(t);
        }

      return resultMap;
    }

    @NotNull
    @Override
    public List<JSAnnotationError> getAllErrors() {
      // Asks for the status of the whole config directory and passes no file name to the parser; a
      // missing answer gives an empty list.
      String basePath = myConfig.getConfigDirectory().getPath();
      final FlowJSCommandWithArgument commandWithArgument = new FlowJSStatusCommand(basePath);

      final JsonObject requestAnswer = awaitCommand(commandWithArgument, LARGE_TIMEOUT);
      return requestAnswer == null
          ? Collections.emptyList()
          : FlowJSErrorsParser.Companion.parseFlowErrors(null, basePath, requestAnswer);
    }

    @NotNull
    @Override
    public List<JSAnnotationError> getCoverageOfFile( @NotNull PsiFile originalFile){
        final List<String> parameterList = new ArrayList<>();
        setCommandLineParams(parameterList, myConfig);
        // Arguments are the common flags followed by the file path; the file's text and the config
        // directory go with the command itself.
        parameterList.add(originalFile.getVirtualFile().getPath());

        final FlowJSCommandWithArgument commandWithArgument = new FlowJSCoverageCommand(parameterList,
                originalFile.getText(), myConfig.getConfigDirectory().getPath());

        // A missing answer yields an empty list; otherwise each uncovered location becomes one
        // annotation.
        final JsonObject requestAnswer = awaitCommand(commandWithArgument, LARGE_TIMEOUT);
        List<JSAnnotationError> errors = new ArrayList<>();
        if(requestAnswer != null) {
            errors.addAll(parseCoverageError(requestAnswer));
        }
        return errors;
    }

    /**
     * Reads expressions.uncovered_locs and turns each object entry into a warning annotation whose
     * start and end positions are copied unchanged.
     */
    private static List<JSLanguageServiceAnnotationResult> parseCoverageError(@NotNull JsonObject json) {
        List<JSLanguageServiceAnnotationResult> listOfErrors = new ArrayList<>();

        JsonElement expression = json.get("expressions");

        if(expression != null) {
            // Any malformed entry throws and ends the loop; entries added before it are kept, and
            // the exception is logged only at debug level.
            try {
                JsonArray errorArray = expression.getAsJsonObject().getAsJsonArray("uncovered_locs");

                for(JsonElement error : errorArray) {
                    // Entries that are not JSON objects are skipped without an annotation.
                    if(error.isJsonObject()){
                        JsonObject errorObject = error.getAsJsonObject();

                        String source = errorObject.get("source").getAsString();

                        JsonObject start = errorObject.get("start").getAsJsonObject();
                        JsonObject end = errorObject.get("end").getAsJsonObject();

                        int line = start.get("line").getAsInt();
                        int column = start.get("column").getAsInt();
                        int lineEnd = end.get("line").getAsInt();
                        int columnEnd = end.get("column").getAsInt();

                        JSLanguageServiceAnnotationResult annotationResult = new JSLanguageServiceAnnotationResult(
                          JavaScriptBundle.message("js.flowjs.coverage.inspection.error.text"),
                          null,
                          source != null ? source : "",
                          "Warning",
                          line,
                          column,
                          lineEnd,
                          columnEnd);

                        listOfErrors.add(annotationResult);
                    }
                }

            }
            catch (Exception e) {
                LOGGER.debug(e.getMessage(), e);
            }
        }
        return listOfErrors;
    }

    @NotNull
    private static List<Document> getUnsavedFlowDocuments(@NotNull PsiFile exceptThis) {
      // Passes the file's project and virtual file to the inherited static overload.
      return getUnsavedFlowDocuments(exceptThis.getProject(), exceptThis.getVirtualFile());
    }

    @Nullable
    @Override
    public CompletableFuture<List<JSAnnotationError>> highlight(@NotNull PsiFile file, @Nullable JSFileHighlightingInfo info) {
      // While any Flow document is unsaved this returns null and runs no highlighting now; the
      // follow-up work is queued on the event thread and cancelled once the project is disposed.
      final List<Document> unsaved = getUnsavedFlowDocuments(file);
      if (!unsaved.isEmpty()) {
        // There are unsaved files: either save them and restart highlighting,
        // or report them in the tool window; no highlighting is run now
        if (FlowJSSettingsManager.isAutoSaveEnabled(myProject)) {
          // With auto-save on, the file's highlighting is restarted and the unsaved documents are
          // saved within the same queued event.
          ApplicationManager.getApplication().invokeLater(() -> {
            LOGGER.debug("Save and restart flow highlighting");
            DaemonCodeAnalyzer.getInstance(myProject).restart(file);
            saveFiles(unsaved);
          }, myProject.getDisposed());
        } else {
          // With auto-save off, the unsaved-files message replaces what the tool window shows,
          // provided a tool window exists.
          ApplicationManager.getApplication().invokeLater(() -> {
              final JSLanguageServiceToolWindowManager jsLanguageServiceToolWindowManager =
                FlowJSToolWindowProvider.getToolWindow(file.getProject());

              if (jsLanguageServiceToolWindowManager != null) {
                jsLanguageServiceToolWindowManager.logCurrentErrors(HAS_UNSAVED_FILES_RESULT, false);
              }
            },
            myProject.getDisposed()
          );
        }

        return null;
      }

      final VirtualFile virtualFile = file.getVirtualFile();
      final String fileName = virtualFile.getPath();
      final Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);

      final FlowJSCommandWithArgument commandWithArgument;


      // The file's own text is checked when it has no document or its document is unsaved;
      // otherwise a status of the config directory reports errors from the saved files.
      if (document == null || FileDocumentManager.getInstance().isDocumentUnsaved(document)) {
        final String text = file.getText();
        final String fileDir = virtualFile.getParent().getPath();
        commandWithArgument = new FlowJSCheckContentsCommand(fileName, fileDir, myConfig, text);
      } else {
        final String configPath = getConfig().getConfigDirectory().getPath();
        commandWithArgument = new FlowJSStatusCommand(configPath);
      }

      // The processor parses errors for this file's path, shows them in the tool window on the
      // event thread, and returns the same list as the future's result.
      return sendCommand(commandWithArgument, (serviceObject, answer) -> {
        final JSLanguageServiceToolWindowManager jsLanguageServiceToolWindowManager =
          FlowJSToolWindowProvider.getToolWindow(file.getProject());

        final String basePath = myConfig.getConfigDirectory().getPath();
        final List<JSAnnotationError> annotationResult = FlowJSErrorsParser.Companion.parseFlowErrors(fileName, basePath, answer.getElement());

        if (jsLanguageServiceToolWindowManager != null) {
          ApplicationManager.getApplication().invokeLater(() ->
                                                            jsLanguageServiceToolWindowManager.logCurrentErrors(
                                                              ContainerUtil.immutableList(annotationResult),
                                                              false
                                                            ));
        }

        return annotationResult;
      });
    }

    @Override
    public void beforeCompletion(@NotNull CompletionInitializationContext context) {
      // Only with auto-save on: unsaved Flow documents are written to disk before completion
      // starts, so the files Flow reads match the editors.
      if (!FlowJSSettingsManager.isAutoSaveEnabled(context.getProject())) {
        return;
      }
      final List<Document> unsavedFlowDocuments = getUnsavedFlowDocuments(context.getFile());
      if (!unsavedFlowDocuments.isEmpty()) {
        saveFiles(unsavedFlowDocuments);
      }
    }

}
