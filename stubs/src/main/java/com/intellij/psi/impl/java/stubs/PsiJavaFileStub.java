// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.java.stubs;

import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.stubs.StubElement;

public interface PsiJavaFileStub extends StubElement<PsiJavaFile> {
  String getPackageName();
}
