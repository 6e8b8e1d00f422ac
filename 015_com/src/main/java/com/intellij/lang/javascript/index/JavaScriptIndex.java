package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.lang.javascript.TypeScriptFileType;
import com.intellij.lang.javascript.TypeScriptJSXFileType;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** Which files the JavaScript indexes take in. */
public final class JavaScriptIndex {
  private static final Set<FileType> FILE_TYPES_TO_INDEX =
    Set.of(JavaScriptFileType.INSTANCE, TypeScriptFileType.INSTANCE, TypeScriptJSXFileType.INSTANCE);

  /** The files the JavaScript indexes read (those the file-based index hands them): files, not folders. */
  public static final com.intellij.util.indexing.FileBasedIndex.InputFilter ourIndexedFilesFilter = file -> !file.isDirectory();

  private JavaScriptIndex() {
  }

  /** The file types whose files are indexed as JavaScript. */
  public static @NotNull Set<FileType> getFileTypesToIndexJS() {
    return FILE_TYPES_TO_INDEX;
  }

  /** Whether the file is one the JavaScript indexes take in: a file, not a folder, of one of those types. */
  public static boolean isAcceptableFile(@NotNull VirtualFile file) {
    return !file.isDirectory() && FILE_TYPES_TO_INDEX.contains(file.getFileType());
  }
}
