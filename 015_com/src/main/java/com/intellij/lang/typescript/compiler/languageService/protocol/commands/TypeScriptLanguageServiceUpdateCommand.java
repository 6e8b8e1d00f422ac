package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.Map;

/** The files the editors hold, with their stamps and texts; the service's cache makes the open, change and close commands of it. */
public class TypeScriptLanguageServiceUpdateCommand implements JSLanguageServiceCommand {
  public final Map<VirtualFile, Long> myChangedFilesToTimeStamp;
  public final Map<VirtualFile, Document> myUnsavedFilesContent;

  public TypeScriptLanguageServiceUpdateCommand(@NotNull Map<VirtualFile, Long> changedFilesToTimeStamp,
                                                @NotNull Map<VirtualFile, Document> unsavedFilesContent) {
    myChangedFilesToTimeStamp = changedFilesToTimeStamp;
    myUnsavedFilesContent = unsavedFilesContent;
  }

  @Override
  public @NotNull String getCommand() {
    return "updateOpenFiles";
  }
}
