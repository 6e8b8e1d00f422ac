// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.java.stubs;

import com.intellij.psi.tree.IStubFileElementType;

public interface JavaStubElementTypes {
  IStubFileElementType<PsiJavaFileStub> JAVA_FILE = new IStubFileElementType<>();
}
