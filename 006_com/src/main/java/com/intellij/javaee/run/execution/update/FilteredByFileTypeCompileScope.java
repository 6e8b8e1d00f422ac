/*
 * Wraps another compile scope and hides files whose file type is in an excluded list. getFiles
 * asks the delegate for its files and then drops the excluded ones. belongs first checks the type
 * guessed from the last path segment of the URL, and only then asks the delegate. Module queries
 * pass straight through, and user data is read from the delegate first, falling back to this
 * holder's own data.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.ExportableUserDataHolderBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FilteredByFileTypeCompileScope extends ExportableUserDataHolderBase implements CompileScope {
  private final CompileScope myDelegate;
  private final FileType[] myExcludedFileTypes;
  private final FileTypeManager myFileTypeManager;

  public FilteredByFileTypeCompileScope(CompileScope delegate, FileType... excludedFileTypes) {
    myDelegate = delegate;
    myExcludedFileTypes = excludedFileTypes;
    // Looked up once here so that belongs can map a bare file name to a type without needing a
    // VirtualFile.
    myFileTypeManager = FileTypeManager.getInstance();
  }

  @NotNull
  @Override
  public VirtualFile[] getFiles(@Nullable final FileType fileType, final boolean inSourceOnly) {
    VirtualFile[] files = myDelegate.getFiles(fileType, inSourceOnly);
    List<VirtualFile> filtered = new ArrayList<VirtualFile>();
    for (VirtualFile file : files) {
      // If no excluded types were passed, every file from the delegate is kept.
      if (!ArrayUtil.contains(file.getFileType(), myExcludedFileTypes)) {
        filtered.add(file);
      }
    }
    return VfsUtilCore.toVirtualFileArray(filtered);
  }

  @Override
  public boolean belongs(@NotNull String url) {
    final String name = url.substring(url.lastIndexOf('/') + 1);
    // The type check comes first, so the delegate is never asked about URLs of an excluded type.
    return !ArrayUtil.contains(myFileTypeManager.getFileTypeByFileName(name), myExcludedFileTypes)
           && myDelegate.belongs(url);
  }

  @NotNull
  @Override
  public Module[] getAffectedModules() {
    return myDelegate.getAffectedModules();
  }

  @NotNull
  @Override
  public Collection<String> getAffectedUnloadedModules() {
    return myDelegate.getAffectedUnloadedModules();
  }

  @Override
  public <T> T getUserData(@NotNull final Key<T> key) {
    final T data = myDelegate.getUserData(key);
    // Values on the delegate win; data put on this wrapper is seen only when the delegate has none
    // for the key.
    return data != null? data : super.getUserData(key);
  }
}
