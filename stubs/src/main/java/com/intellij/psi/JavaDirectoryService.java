// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** Java views of folders. */
public class JavaDirectoryService {
  public static JavaDirectoryService getInstance() {
    return new JavaDirectoryService();
  }

  /** The package of the folder, where it is one; none in the stand-in. */
  public PsiPackage getPackage(PsiDirectory directory) {
    return null;
  }
}
