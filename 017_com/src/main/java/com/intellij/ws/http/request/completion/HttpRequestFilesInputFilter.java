/*
 * Decides which files a file-based index reads. A file is taken when its registered type is the
 * HTTP request type, or when its extension is "http" in any case, such as "API.HTTP".
 */
package com.intellij.ws.http.request.completion;

import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.ws.http.request.HttpRequestFileType;

import org.jetbrains.annotations.NotNull;

/**
 * Takes HTTP request files, by type or by their ".http" extension.
 */
public class HttpRequestFilesInputFilter implements FileBasedIndex.InputFilter {
  @Override
  public boolean acceptInput(@NotNull VirtualFile file) {
    // A file without an extension gives null, and equalsIgnoreCase returns false for null.
    return FileTypeRegistry.getInstance().isFileOfType(file, HttpRequestFileType.INSTANCE) ||
           HttpRequestFileType.INSTANCE.getDefaultExtension().equalsIgnoreCase(file.getExtension());
  }
}
