package com.selradex.execution.testing;

import com.intellij.openapi.vfs.VirtualFile;

/** Go test files are the files whose names end in "_test.go". */
public class GoTestFinder {
  public static boolean isTestFile(VirtualFile file) {
    return file != null && file.getName().endsWith("_test.go");
  }

  public static boolean isTestFile(com.intellij.psi.PsiFile file) {
    return file != null && file.getName().endsWith("_test.go");
  }
}
