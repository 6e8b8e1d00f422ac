package com.intellij.jsf.facelets.lang;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;

/** The view of a Facelets page (an XHTML page of a module with Facelets enabled): the files that check for one tell a Facelets page by it. */
public class FaceletsFileViewProvider extends SingleRootFileViewProvider {
  public FaceletsFileViewProvider(PsiManager manager, VirtualFile virtualFile, boolean eventSystemEnabled) {
    super(manager, virtualFile, eventSystemEnabled);
  }
}
