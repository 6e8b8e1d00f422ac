package com.intellij.lang.javascript.service;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** What a language service is told of the files the editors hold. */
public final class JSHighlightingInfoBuilder {
  private JSHighlightingInfoBuilder() {
  }

  /** The open files and the unsaved ones that the filter accepts, with their documents and stamps (a document's stamp where it has one). */
  public static @NotNull JSLanguageServiceUpdateContext createUpdateContext(@NotNull Project project, @NotNull Condition<VirtualFile> filter) {
    FileDocumentManager manager = FileDocumentManager.getInstance();
    Map<VirtualFile, Document> open = getFilteredOpenedFiles(project, filter);
    Map<VirtualFile, Document> unsaved = new HashMap<>();
    for (Document document : manager.getUnsavedDocuments()) {
      VirtualFile file = manager.getFile(document);
      if (file != null && file.isValid() && filter.value(file)) unsaved.put(file, document);
    }
    Map<VirtualFile, Long> stamps = new HashMap<>();
    open.forEach((file, document) -> stamps.put(file, document.getModificationStamp()));
    unsaved.forEach((file, document) -> stamps.put(file, document.getModificationStamp()));
    return new JSLanguageServiceUpdateContext(open, unsaved, stamps);
  }

  /** The files open in the project's editors that the filter accepts, with their documents. */
  public static @NotNull Map<VirtualFile, Document> getFilteredOpenedFiles(@NotNull Project project, @NotNull Condition<VirtualFile> filter) {
    Map<VirtualFile, Document> result = new LinkedHashMap<>();
    for (VirtualFile file : FileEditorManager.getInstance(project).getOpenFiles()) {
      if (!file.isValid() || !filter.value(file)) continue;
      Document document = FileDocumentManager.getInstance().getDocument(file);
      if (document != null) result.put(file, document);
    }
    return result;
  }

  /** The paths of the file's content root and source root (null where it has none), for the output path's macros. */
  public static @NotNull Pair<String, String> getModuleInfo(@NotNull Project project, @NotNull VirtualFile file) {
    ProjectFileIndex index = ProjectFileIndex.getInstance(project);
    VirtualFile contentRoot = index.getContentRootForFile(file);
    VirtualFile sourceRoot = index.getSourceRootForFile(file);
    return Pair.create(contentRoot == null ? null : contentRoot.getPath(), sourceRoot == null ? null : sourceRoot.getPath());
  }
}
