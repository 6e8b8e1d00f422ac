/*
 * Supplies view providers for JSPX files: each request returns a new JspxFileViewProviderImpl for
 * the given file and manager, with the event flag passed through.
 */
package com.intellij.lang.jspx;

import com.intellij.lang.Language;
import com.intellij.lang.jsp.JspxFileViewProviderImpl;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;

public class JspxFileViewProviderFactory implements FileViewProviderFactory {
  @NotNull
  public FileViewProvider createFileViewProvider(@NotNull final VirtualFile file, final Language language, @NotNull final PsiManager manager, boolean eventSystemEnabled) {
    // The language argument is not used here.
    return new JspxFileViewProviderImpl(manager, file, eventSystemEnabled);
  }
}
