/*
 * Tracks which files the TypeScript language service has already been sent, and turns editor and
 * update commands into the protocol objects that keep the service in step with the IDE.
 * updateCacheAndGetServiceObject is the entry point: update commands go to
 * getUpdateFilesServiceObject, which compares the changed-files map with myUpdateFiles to decide
 * which files to open, change, close or reopen after a rename, while open and close editor
 * commands go through the two refresh methods. Three concurrent collections are shared by these
 * paths: myUpdateFiles holds the last-sent metrics for each file, myOpenedFilesByEvent holds files
 * opened by editor events, and myExternalConfigs holds config files with non-standard names that
 * are open as external projects. Update work runs inside a read action, which the update and
 * config helpers assert.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol;

import com.intellij.lang.javascript.service.JSLanguageServiceDefaultCacheData;
import com.intellij.lang.javascript.service.JSLanguageServiceQueue;
import com.intellij.lang.javascript.service.JSLanguageServiceUtil;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceRequest;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceSimpleCommand;
import com.intellij.lang.javascript.service.protocol.LocalFilePath;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptServerServiceImpl;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptChangeCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptChangeRequestArgs;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCloseEditorCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCloseExternalProjectRequest;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCommandSetRequest;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCommandWithArguments;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCompositeCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCompositeRequest;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptFileObject;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptFileWithConfigArgs;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptLanguageServiceUpdateCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptOpenEditorCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptOpenExternalProjectRequest;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptReloadFileCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptReloadProjectsCommand;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Experimental
public class TypeScriptLanguageServiceCache extends JSLanguageServiceDefaultCacheData {

  /**
   * Snapshot of what the service last received for one file: its timestamp, content length, line
   * count, start offset of the last line, and normalized path. Change requests are built against
   * these old values, and a stored path that differs from the file's current path marks a rename.
   */
  public static class LastUpdateInfo {
    public final long myTimestamp;
    public final long myContentLength;
    public final int myLineCount;
    public final int myLastLineStartOffset;

    public final String myLastPath;

    /**
     * Keeps every text metric of toCopy and replaces only the path, so a renamed file can be
     * reopened at its new path without recounting its text.
     */
    LastUpdateInfo(@NotNull LastUpdateInfo toCopy, @NotNull String newPath) {
      myTimestamp = toCopy.myTimestamp;
      myContentLength = toCopy.myContentLength;
      myLineCount = toCopy.myLineCount;
      myLastLineStartOffset = toCopy.myLastLineStartOffset;

      myLastPath = newPath;
    }

    LastUpdateInfo(String path, long timestamp, long contentLength, int lineCount, int lastLineStartOffset) {
      myTimestamp = timestamp;
      myContentLength = contentLength;
      myLineCount = lineCount;
      myLastLineStartOffset = lastLineStartOffset;

      myLastPath = path;
    }
  }

  protected final Project myProject;
  /**
   * Keyed by files whose contents the service holds. An entry is added when a file is opened and
   * removed when it is closed, so membership decides open versus change versus no-op.
   */
  protected final Map<VirtualFile, LastUpdateInfo> myUpdateFiles = new ConcurrentHashMap<>();
  /**
   * Files reported open by editor events. getFilesToClose keeps a cached file open while it is in
   * this set, even when an update batch does not mention it.
   */
  protected final Set<VirtualFile> myOpenedFilesByEvent = Collections.newSetFromMap(new ConcurrentHashMap<>());

  /**
   * Non-standard config files for which an open-external-project request has already been
   * produced; getAndUpdateExternalConfigsCommand diffs against this set.
   */
  private final Set<VirtualFile> myExternalConfigs = Collections.newSetFromMap(new ConcurrentHashMap<>());

  public TypeScriptLanguageServiceCache(Project project) {
    myProject = project;
  }

  @Override
  @Nullable
  public final JSLanguageServiceObject updateCacheAndGetServiceObject(@NotNull JSLanguageServiceCommand input) {
    // Each branch yields either a service object to send or null when nothing needs sending.
    if (input instanceof TypeScriptLanguageServiceUpdateCommand) {
      /* update cache (myUpdateFiles) and create command to language service (TypeScriptCommandSetRequest) */
      return ReadAction.compute(() -> getUpdateFilesServiceObject((TypeScriptLanguageServiceUpdateCommand)input));
    }
    else if (input instanceof TypeScriptCompositeCommand) {
      // Nested commands are run one by one through this same method, so each updates the cache in
      // turn before the next is handled.
      final JSLanguageServiceCommand[] commands = ((TypeScriptCompositeCommand)input).getNestedCommands();
      final List<JSLanguageServiceRequest> results = new ArrayList<>(commands.length);
      for (JSLanguageServiceCommand command : commands) {
        final JSLanguageServiceObject serviceObject = updateCacheAndGetServiceObject(command);
        if (serviceObject != null) {
          // A command set is flattened: each of its nested pairs becomes its own request, so the
          // composite request never holds another set inside it.
          if (serviceObject instanceof TypeScriptCommandSetRequest) {
            ((TypeScriptCommandSetRequest)serviceObject).nestedRequests.forEach((nestedServiceObject, nestedCommand) -> {
              // The -1 arguments are passed for every request built here, flattened or not.
              final JSLanguageServiceRequest request = new JSLanguageServiceRequest(nestedCommand, nestedServiceObject, -1, -1);
              results.add(request);
            });
          }
          else {
            final JSLanguageServiceRequest request = new JSLanguageServiceRequest(command, serviceObject, -1, -1);
            results.add(request);
          }
        }
      }
      // Null when no nested command produced anything, so an all-no-op composite sends nothing.
      if (results.size() == 0) return null;
      return new TypeScriptCompositeRequest(results);
    }
    else if (input instanceof JSLanguageServiceSimpleCommand) { // send other commands
      if (input instanceof TypeScriptOpenEditorCommand) {
        return ReadAction.compute(() -> refreshAndGetOpenEditorCommand((JSLanguageServiceSimpleCommand)input));
      }
      if (input instanceof TypeScriptCloseEditorCommand) {
        return ReadAction.compute(() -> refreshAndGetCloseEditorCommand((JSLanguageServiceSimpleCommand)input));
      }
      if (input instanceof TypeScriptReloadFileCommand) {
        final VirtualFile file = ((TypeScriptReloadFileCommand)input).getFile();
        // A reload is dropped for a file the cache already tracks, either opened by event or sent
        // with contents; only untracked files are reloaded here.
        if (myOpenedFilesByEvent.contains(file) || myUpdateFiles.containsKey(file)) return null;
      }
      return ((JSLanguageServiceSimpleCommand)input).toSerializableObject();
    }
    return null;
  }

  @Nullable
  public JSLanguageServiceObject refreshAndGetCloseEditorCommand(@NotNull JSLanguageServiceSimpleCommand input) {
    final TypeScriptCloseEditorCommand command = (TypeScriptCloseEditorCommand)input;
    final VirtualFile virtualFile = command.getFile();
    // The file is removed from the event-opened set even when it was never cached, so a later
    // update batch may close it.
    myOpenedFilesByEvent.remove(virtualFile);
    // if file was not in a cache, there is nothing to close
    if (myUpdateFiles.remove(virtualFile) == null) {
      return null;
    }

    // The external-project check runs only when the project has configs with non-standard names.
    if (TypeScriptConfigUtil.hasConfigsWithNonStandardName(myProject)) {
      final TypeScriptConfig config = getConfigForFile(virtualFile);
      if (TypeScriptConfigUtil.isNonStandardName(config) && myExternalConfigs.contains(config.getConfigFile())) {
        final VirtualFile configFile = config.getConfigFile();
        final String name = JSLanguageServiceUtil.normalizeNameAndPath(configFile);
        if (name != null) {
          // Computed after the file was removed from myUpdateFiles, so the closing file no longer
          // counts as a user of its config.
          final Set<VirtualFile> configs = getNonStandardConfigsForChangedAndOpenFiles();
          // close the external project only if no remaining file uses this config
          if (!configs.contains(configFile)) {
            myExternalConfigs.remove(configFile);
            // The close-external-project request is listed before the close-editor command in the
            // returned set.
            return new TypeScriptCommandSetRequest(
              ContainerUtil.newArrayList(new TypeScriptCloseExternalProjectRequest(name), input)
            );
          }
        }
      }
    }
    return input.toSerializableObject();
  }

  @Nullable
  protected TypeScriptConfig getConfigForFile(VirtualFile virtualFile) {
    return TypeScriptConfigUtil.getConfigForFile(myProject, virtualFile);
  }

  @Nullable
  public JSLanguageServiceObject refreshAndGetOpenEditorCommand(@NotNull JSLanguageServiceSimpleCommand input) {
    final TypeScriptOpenEditorCommand command = (TypeScriptOpenEditorCommand)input;
    final VirtualFile file = command.getFile();
    // Recorded even when the open is then skipped, so the file stays protected from
    // getFilesToClose.
    myOpenedFilesByEvent.add(file);
    // if file is in cache, that means we already send it to language service
    if (myUpdateFiles.containsKey(file)) {
      return null;
    }
    String path = JSLanguageServiceUtil.normalizeNameAndPath(file);
    // The metrics come from the command itself, not from a document, and later change requests are
    // built against them.
    myUpdateFiles.put(file,
                      new LastUpdateInfo(path, command.getTimestamp(), command.getContentLength(), command.getLineCount(),
                                         command.getLastLineStartOffset()));

    // Without non-standard configs no external project can be needed, so the plain open command is
    // sent.
    if (!TypeScriptConfigUtil.hasConfigsWithNonStandardName(myProject)) return input.toSerializableObject();
    final TypeScriptConfig config = getConfigForFile(file);
    // Only the first file whose config is not yet registered opens the external project; later
    // files using the same config send a plain open.
    if (TypeScriptConfigUtil.isNonStandardName(config) && !myExternalConfigs.contains(config.getConfigFile())) {
      final VirtualFile configFile = config.getConfigFile();
      final String name = JSLanguageServiceUtil.normalizeNameAndPath(configFile);
      if (name != null) {
        // Registered only when the config path normalizes; otherwise the plain open is sent and
        // the config is not tracked.
        myExternalConfigs.add(configFile);
        return new TypeScriptCommandSetRequest(
          ContainerUtil.newArrayList(new TypeScriptOpenExternalProjectRequest(name), input)
        );
      }
    }
    return input.toSerializableObject();
  }

  @Nullable
  private JSLanguageServiceObject getUpdateFilesServiceObject(@NotNull TypeScriptLanguageServiceUpdateCommand command) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    
    // A disposed project yields no commands and leaves the cache untouched.
    if (myProject.isDisposed()) return null;

    final Map<VirtualFile, Long> currentChangedFiles = command.myChangedFilesToTimeStamp;
    final Map<VirtualFile, Document> unsavedContents = command.myUnsavedFilesContent;
    // The three groups come from the cache before it is changed: close means cached but neither in
    // this batch nor open by event, open means in the batch but not cached, change means cached
    // with a new or unknown timestamp.
    final Set<VirtualFile> filesToClose = getFilesToClose(currentChangedFiles);
    final Collection<VirtualFile> filesToOpen = getFilesToOpen(currentChangedFiles);
    final Collection<VirtualFile> changedFiles = getFilesToChange(currentChangedFiles, filesToOpen);

    // New metrics are staged here and merged into myUpdateFiles only after all commands are built,
    // so the change and rename steps still read the old entries.
    final Map<VirtualFile, LastUpdateInfo> toUpdateCache = new HashMap<>();

    final List<TypeScriptOpenEditorCommand> toOpen = StreamEx.of(filesToOpen)
      .filter(el -> !filesToClose.contains(el) && unsavedContents.containsKey(el))
      .map(el -> {
        final Document document = unsavedContents.get(el);
        final Long aLong = currentChangedFiles.get(el);
        final CharSequence text = getPreprocessedDocumentText(el, document);
        // A missing timestamp is stored as -1, which getFilesToChange treats as always changed, so
        // such a file is re-sent on each later batch that lists it.
        final long timestamp = aLong == null ? -1 : aLong;
        final LastUpdateInfo value = createLastUpdateInfo(el, text, timestamp);

        toUpdateCache.put(el, value);
        // The open command carries the non-standard project file name for this file, if there is
        // one.
        final String projectFileName = TypeScriptConfigUtil.getNonStandardProjectFileName(myProject, el);
        return createOpenCommand(el, value, text, projectFileName, timestamp);
      })
      .toList();

    final List<TypeScriptChangeCommand> toChange = StreamEx.of(changedFiles)
      .filter(el -> !filesToClose.contains(el) && unsavedContents.containsKey(el))
      .map(el -> {
        LastUpdateInfo info = myUpdateFiles.get(el);
        final Document document = unsavedContents.get(el);
        final CharSequence text = getPreprocessedDocumentText(el, document);
        long newTimestamp = currentChangedFiles.get(el);
        LastUpdateInfo value = createLastUpdateInfo(el, text, newTimestamp);

        toUpdateCache.put(el, value);
        TypeScriptChangeRequestArgs req =
          TypeScriptChangeRequestArgs.build(el, text, info.myContentLength, info.myLineCount, info.myLastLineStartOffset);
        return new TypeScriptChangeCommand(req);
      })
      .toList();

    final Collection<TypeScriptCommandWithArguments> toCloseByRename = new ArrayList<>();
    final Collection<TypeScriptCommandWithArguments> toOpenByRename = new ArrayList<>();
    final Collection<VirtualFile> filesToCloseByRename = new HashSet<>();
    final Collection<TypeScriptConfig> configsToReload = new HashSet<>();

    // Rename check over every cached file: a current normalized path different from the stored one
    // means the file moved since it was last sent.
    myUpdateFiles.forEach((file, storedInfo) -> {
      String newPath = JSLanguageServiceUtil.normalizeNameAndPath(file);
      String oldPath = storedInfo.myLastPath;
      if (newPath != null && !Objects.equals(newPath, oldPath)) { // rename case
        // The close is sent at the old path, which is the one the service knows the file by.
        toCloseByRename.add(createCloseCommand(file, oldPath));
        filesToCloseByRename.add(file);
        // Files being opened or closed in this batch are not reopened here; the rest are reopened
        // at the new path.
        if (!filesToOpen.contains(file) && !filesToClose.contains(file)) {
          LastUpdateInfo updateInfo = toUpdateCache.get(file);
          // Prefers metrics staged in this batch, so a file changed and renamed at once is
          // reopened with its newest metrics.
          LastUpdateInfo info = new LastUpdateInfo(updateInfo == null ? storedInfo : updateInfo, newPath);
          final Document document = unsavedContents.get(file);
          // Text is null when the batch holds no unsaved contents for the file.
          final CharSequence text = document == null ? null : getPreprocessedDocumentText(file, document);
          final TypeScriptConfig config = getConfigForFile(file);
          final String projectFileName = TypeScriptConfigUtil.getNonStandardProjectFileName(config);

          toOpenByRename.add(createOpenCommand(file, info, text, projectFileName, info.myTimestamp));
          toUpdateCache.put(file, info);
          // The renamed file's config is reloaded once per batch, as configsToReload is a set.
          if (config != null) {
            configsToReload.add(config);
          }
        }
      }
    });

    final Collection<TypeScriptCloseEditorCommand> toClose = filesToClose.stream()
      .filter(el -> !filesToCloseByRename.contains(el))
      .map(el -> createCloseCommand(el, JSLanguageServiceUtil.normalizeNameAndPath(el)))
      .collect(Collectors.toList());

    // Closes are removed before the staged entries are merged, so the cache is updated even when
    // the method then returns null.
    filesToClose.forEach(el -> myUpdateFiles.remove(el));
    myUpdateFiles.putAll(toUpdateCache);

    // External projects are only recomputed when at least one file command is going out.
    if (toChange.isEmpty() && toClose.isEmpty() && toOpen.isEmpty() && toCloseByRename.isEmpty() && toOpenByRename.isEmpty()) return null;

    final Pair<Collection<TypeScriptCommandWithArguments>, Collection<TypeScriptCommandWithArguments>> openAndCloseExternals =
      getAndUpdateExternalConfigsCommand();
    final Collection<TypeScriptCommandWithArguments> openExternal = openAndCloseExternals.getFirst();
    final Collection<TypeScriptCommandWithArguments> closeExternal = openAndCloseExternals.getSecond();

    List<TypeScriptCommandWithArguments> result = new ArrayList<>();
    // Outgoing order: project reloads, new external projects, closes at old paths, opens, reopens
    // at new paths, changes, closes, then closed external projects; so old paths are closed before
    // the new ones open, and external projects open before the files and close after them.
    addReloadCommands(configsToReload, result);
    result.addAll(openExternal);
    result.addAll(toCloseByRename);
    result.addAll(toOpen);
    result.addAll(toOpenByRename);
    result.addAll(toChange);
    result.addAll(toClose);
    result.addAll(closeExternal);

    return new TypeScriptCommandSetRequest(result);
  }

  private static void addReloadCommands(@NotNull Collection<TypeScriptConfig> configsToReload,
                                        @NotNull List<TypeScriptCommandWithArguments> result) {
    for (TypeScriptConfig config : configsToReload) {
      final TypeScriptFileWithConfigArgs args = new TypeScriptFileWithConfigArgs();
      // Each config gets its own reload command carrying that config's project file name.
      args.projectFileName = config != null ? LocalFilePath.create(TypeScriptConfigUtil.getConfigProjectFileName(config)) : null;
      result.add(new TypeScriptReloadProjectsCommand(args));
    }
  }

  @Nullable
  protected TypeScriptOpenEditorCommand createOpenCommand(@NotNull VirtualFile file,
                                                          @NotNull LastUpdateInfo info,
                                                          @Nullable CharSequence text,
                                                          @Nullable String projectFileName,
                                                          long timestamp) {
    return new TypeScriptOpenEditorCommand(
      file, timestamp, info.myContentLength, info.myLineCount, info.myLastLineStartOffset, text, projectFileName);
  }

  @NotNull
  private static LastUpdateInfo createLastUpdateInfo(@NotNull VirtualFile el,
                                                     @NotNull CharSequence text,
                                                     long newTimestamp) {
    // Metrics are measured on the preprocessed text, matching what the service receives.
    final int lineCount = TypeScriptServerServiceImpl.getLineCountForText(text);
    final int lastLineStartOffset = TypeScriptServerServiceImpl.getLastLineStartOffsetFromText(text, lineCount);
    // For example, a 5-character text stores content length 5, which a later change request
    // reports as the old length.
    final int newContentLength = text.length();
    final String path = JSLanguageServiceUtil.normalizeNameAndPath(el);
    return new LastUpdateInfo(path, newTimestamp, newContentLength, lineCount, lastLineStartOffset);
  }

  @NotNull
  protected final CharSequence getPreprocessedDocumentText(@NotNull VirtualFile file, @NotNull Document document) {
    // Lengths and offsets stored in LastUpdateInfo are measured on this converted text, not on the
    // raw document.
    final CharSequence text = getDocumentText(file, document);
    return JSLanguageServiceUtil.convertLineSeparatorsToFileOriginal(myProject, text, file);
  }

  @NotNull
  protected CharSequence getDocumentText(@NotNull VirtualFile file, @NotNull Document document) {
    return document.getImmutableCharSequence();
  }

  @NotNull
  private Pair<Collection<TypeScriptCommandWithArguments>, Collection<TypeScriptCommandWithArguments>> getAndUpdateExternalConfigsCommand() {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    // Skips the scan when nothing is registered and the project has no non-standard configs, as
    // both diffs would be empty.
    if (myExternalConfigs.isEmpty() && !TypeScriptConfigUtil.hasConfigsWithNonStandardName(myProject)) {
      return Pair.create(ContainerUtil.emptyList(), ContainerUtil.emptyList());
    }
    // Set difference: for example registered {A, B} and in use {B, C} gives open C, close A, and
    // the registered set becomes {B, C}.
    Set<VirtualFile> actualExternalConfigs = getNonStandardConfigsForChangedAndOpenFiles();
    Set<VirtualFile> toClose = new HashSet<>(myExternalConfigs);
    toClose.removeAll(actualExternalConfigs);
    Set<VirtualFile> toOpen = new HashSet<>(actualExternalConfigs);
    toOpen.removeAll(myExternalConfigs);

    // The registered set is replaced with the in-use set even for configs whose path fails to
    // normalize and so produce no command.
    myExternalConfigs.clear();
    myExternalConfigs.addAll(actualExternalConfigs);
    return Pair.create(convertToCommands(toOpen, TypeScriptOpenExternalProjectRequest::new),
                  convertToCommands(toClose, TypeScriptCloseExternalProjectRequest::new));
  }

  @NotNull
  private Set<VirtualFile> getNonStandardConfigsForChangedAndOpenFiles() {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    return StreamEx.of(myUpdateFiles.keySet())
      .append(myOpenedFilesByEvent)
      .map(file -> getConfigForFile(file))
      .nonNull()
      .filter(el -> TypeScriptConfigUtil.isNonStandardName(el))
      .map(el -> el.getConfigFile())
      .toSet();
  }

  @NotNull
  private static Set<TypeScriptCommandWithArguments> convertToCommands(@NotNull Set<VirtualFile> toOpen, @NotNull Function<String, TypeScriptCommandWithArguments> factory) {
    return toOpen.stream()
      .map(el -> JSLanguageServiceUtil.normalizeNameAndPath(el))
      .filter(el -> el != null)
      .map(factory::fun)
      .collect(Collectors.toSet());
  }

  @NotNull
  private static TypeScriptCloseEditorCommand createCloseCommand(@NotNull VirtualFile el, @Nullable String path) {
    final TypeScriptFileObject object = new TypeScriptFileObject();
    object.file = LocalFilePath.create(path);
    return new TypeScriptCloseEditorCommand(object, el);
  }

  private Collection<VirtualFile> getFilesToOpen(@NotNull Map<VirtualFile, Long> currentChangedFiles) {
    // Any file in the batch that the cache does not hold is new to the service.
    return ContainerUtil.filter(currentChangedFiles.keySet(), file -> !myUpdateFiles.containsKey(file));
  }

  private Collection<VirtualFile> getFilesToChange(@NotNull Map<VirtualFile, Long> currentChangedFiles, @NotNull Collection<VirtualFile> filesToOpen) {
    final List<VirtualFile> realChangedFiles = new ArrayList<>();
    currentChangedFiles.forEach((file, modified) -> {
      // Files being opened in this batch are not also sent as changes.
      if (filesToOpen.contains(file)) return;
      LastUpdateInfo lastUpdateInfo = myUpdateFiles.get(file);
      if (lastUpdateInfo == null) {
        // A file that is neither new nor cached is logged as an error and skipped rather than
        // sent.
        JSLanguageServiceQueue.LOGGER.error("Incorrect cache");
        return;
      }
      long timeStamp = lastUpdateInfo.myTimestamp;
      // Sent as a change when the new timestamp is negative, the stored one is -1, or the two
      // differ; for example stored 100 and new 100 is skipped, new 101 is sent.
      if (modified < 0 || timeStamp == -1  ||
          !modified.equals(timeStamp)) {
        realChangedFiles.add(file);
      }
    });
    return realChangedFiles;
  }

  @NotNull
  protected Set<VirtualFile> getFilesToClose(@NotNull final Map<VirtualFile, Long> currentChangedFiles) {
    final Set<VirtualFile> toClose = new HashSet<>();
    for (VirtualFile file : myUpdateFiles.keySet()) {
      // A file is kept if this batch lists it or an editor event reported it open.
      if (!currentChangedFiles.containsKey(file) &&
          // file is not actually open in editor
          !myOpenedFilesByEvent.contains(file)) {
        toClose.add(file);
      }
    }
    return toClose;
  }

  @Override
  public void dispose() {
    // After the superclass clear(), all three tracking collections are emptied, so the next use
    // starts with nothing cached or registered.
    clear();
    myExternalConfigs.clear();
    myOpenedFilesByEvent.clear();
    myUpdateFiles.clear();
  }
}
