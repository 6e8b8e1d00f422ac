package com.intellij.lang.typescript.compiler.languageService;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intellij.lang.javascript.integration.JSAnnotationError;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ui.update.MergingUpdateQueue;
import com.intellij.util.ui.update.Update;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What one run of the TypeScript server has told and is owed: its status line, the error codes it can fix, the config
 * diagnostics it sent as events, the files changed on disk since and the compiles waiting to be sent.
 */
public class TypeScriptServerState implements Disposable {
  public static final String CONFIG_FILE_DIAG_EVENT = "configFileDiag";

  private volatile String myStatus;
  public volatile Set<String> myErrorCodeFixes = Collections.emptySet();
  private final Map<String, JSLanguageServiceAnswer> myConfigDiagnostics = new ConcurrentHashMap<>();
  private final Set<VirtualFile> myVfsChangedFiles = new LinkedHashSet<>();
  private final MergingUpdateQueue myCompileQueue;
  private volatile String myProjectOwner;
  private volatile List<JSAnnotationError> myProjectOwnerErrors = Collections.emptyList();
  private volatile boolean myValid = true;

  public TypeScriptServerState(@NotNull String status) {
    myStatus = status;
    myCompileQueue = new MergingUpdateQueue("TypeScript compile", 300, true, null, this, null, false);
  }

  public @NotNull String getStatus() {
    return myStatus;
  }

  public void setStatus(@NotNull String status) {
    myStatus = status;
  }

  public void setErrorCodes(@NotNull Set<String> codes) {
    myErrorCodeFixes = codes;
  }

  /** Keeps a config's diagnostics event by the config's path. */
  public void processEvent(@NotNull JSLanguageServiceAnswer answer) {
    if (!CONFIG_FILE_DIAG_EVENT.equals(answer.getProperty("event"))) return;
    JsonElement body = answer.getElement().get("body");
    if (body == null || !body.isJsonObject()) return;
    JsonElement configFile = ((JsonObject)body).get("configFile");
    if (configFile != null && configFile.isJsonPrimitive()) {
      myConfigDiagnostics.put(FileUtil.toSystemIndependentName(configFile.getAsString()), answer);
    }
  }

  /** The last diagnostics event of the config at the path, null for none. */
  public @Nullable JSLanguageServiceAnswer getConfigDiagnostics(@NotNull String configPath) {
    return myConfigDiagnostics.get(FileUtil.toSystemIndependentName(configPath));
  }

  public synchronized void addFileToVfsQueue(@NotNull VirtualFile file) {
    myVfsChangedFiles.add(file);
  }

  /** The files changed on disk since last asked (the queue is emptied). */
  public synchronized @NotNull Set<VirtualFile> getVfsChangedFiles() {
    Set<VirtualFile> result = new HashSet<>(myVfsChangedFiles);
    myVfsChangedFiles.clear();
    return result;
  }

  public void addToCompileQueue(@NotNull Update update) {
    myCompileQueue.queue(update);
  }

  public void flushCompileQueue() {
    myCompileQueue.flush();
  }

  /** The errors kept for the file (or config) whose project errors are shown; a null owner keeps none. */
  public void forceProjectOwner(@Nullable String owner, @NotNull List<JSAnnotationError> errors) {
    myProjectOwner = owner;
    myProjectOwnerErrors = owner == null ? Collections.emptyList() : errors;
  }

  public boolean isServiceValid() {
    return myValid;
  }

  @Override
  public void dispose() {
    myValid = false;
    Disposer.dispose(myCompileQueue);
  }
}
