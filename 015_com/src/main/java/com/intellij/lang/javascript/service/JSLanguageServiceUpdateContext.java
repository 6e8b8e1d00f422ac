package com.intellij.lang.javascript.service;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.Map;

/** The files a service is to know as the editors hold them: the open files' documents, the unsaved ones' and each file's stamp. */
public class JSLanguageServiceUpdateContext {
  private final Map<VirtualFile, Document> myOpenContents;
  private final Map<VirtualFile, Document> myUnsavedContents;
  private final Map<VirtualFile, Long> myTimestamps;

  public JSLanguageServiceUpdateContext(@NotNull Map<VirtualFile, Document> openContents,
                                        @NotNull Map<VirtualFile, Document> unsavedContents,
                                        @NotNull Map<VirtualFile, Long> timestamps) {
    myOpenContents = openContents;
    myUnsavedContents = unsavedContents;
    myTimestamps = timestamps;
  }

  public @NotNull Map<VirtualFile, Document> getOpenContents() {
    return myOpenContents;
  }

  public @NotNull Map<VirtualFile, Document> getUnsavedContents() {
    return myUnsavedContents;
  }

  public @NotNull Map<VirtualFile, Long> getTimestamps() {
    return myTimestamps;
  }
}
