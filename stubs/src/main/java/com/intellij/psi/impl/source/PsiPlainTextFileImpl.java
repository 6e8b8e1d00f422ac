// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source;

import com.intellij.psi.FileViewProvider;

/** A file of a language without a parser: its text is one plain block. */
public class PsiPlainTextFileImpl extends PsiFileImpl {
  public PsiPlainTextFileImpl(FileViewProvider viewProvider) {
    super(null, null, viewProvider);
  }

  @Override
  public String getText() {
    return getViewProvider() == null ? "" : getViewProvider().getContents().toString();
  }
}
