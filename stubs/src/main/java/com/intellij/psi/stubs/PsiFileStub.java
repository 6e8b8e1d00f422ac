// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

/** The root stub of a file's stub tree. */
public interface PsiFileStub<T extends PsiFile> extends StubElement<T> {
  /** The file's element type. */
  IElementType getType();
}
