package com.intellij.freemarker.psi.files;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiManager;

/**
 * Gives a template its view of two trees: the FreeMarker tree and the template data tree (see FtlFileViewProvider).
 */
public class FtlFileViewProviderFactory implements FileViewProviderFactory {
  @Override
  public FileViewProvider createFileViewProvider(VirtualFile file, Language language, PsiManager manager, boolean eventSystemEnabled) {
    return new FtlFileViewProvider(manager, file, eventSystemEnabled);
  }
}
