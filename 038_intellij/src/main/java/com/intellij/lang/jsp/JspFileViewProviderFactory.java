/*
 * Creates the view provider for JSP files: every call returns a new JspFileViewProviderImpl for
 * the given file, manager and physical flag, and it ignores the language argument.
 */
package com.intellij.lang.jsp;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;

public class JspFileViewProviderFactory implements FileViewProviderFactory {
  @NotNull
  public FileViewProvider createFileViewProvider(@NotNull VirtualFile file, Language language, @NotNull PsiManager manager, boolean physical) {
    return new JspFileViewProviderImpl(manager, file, physical);
  }
}
