package com.intellij.lang.javascript.psi.impl;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.Nullable;

/**
 * The base of JavaScript files: a file of the language's tree, whose stub (where the index keeps one) stands for
 * its tree.
 */
public abstract class JSFileBaseImpl extends PsiFileBase implements JSFile {
  protected JSFileBaseImpl(FileViewProvider viewProvider, Language language) {
    super(viewProvider, language);
  }

  /** The file's stub where the index has built one and the tree is not loaded; none here, the tree stands. */
  public @Nullable StubElement<?> getStub() {
    return null;
  }

  /** The type of the file it was read from; for a file made from text, its dialect's file type. */
  @Override
  public com.intellij.openapi.fileTypes.FileType getFileType() {
    com.intellij.openapi.vfs.VirtualFile file = getVirtualFile();
    return file != null ? file.getFileType() : getLanguage().getAssociatedFileType();
  }

  /** The declarations seen from the place: those of the scopes it is in, innermost first, up to the file's own. */
  @Override
  public boolean processDeclarations(com.intellij.psi.scope.PsiScopeProcessor processor, com.intellij.psi.ResolveState state,
                                     com.intellij.psi.PsiElement lastParent, com.intellij.psi.PsiElement place) {
    return com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil.processDeclarationsInScope(place, processor, true);
  }
}
