// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.include;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.Consumer;
import com.intellij.util.indexing.FileContent;

/** Finds the includes of the files it accepts, for the include index. */
public abstract class FileIncludeProvider {
  public abstract String getId();

  public abstract boolean acceptFile(VirtualFile file);

  public void registerFileTypesUsedForIndexing(Consumer<FileType> fileTypeSink) {
  }

  public abstract FileIncludeInfo[] getIncludeInfos(FileContent content);

  public PsiFileSystemItem resolveIncludedFile(FileIncludeInfo info, PsiFile context) {
    return null;
  }

  public int getVersion() {
    return 0;
  }
}
