// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** Java views of folders. */
public class JavaDirectoryService {
  public static JavaDirectoryService getInstance() {
    return new JavaDirectoryService();
  }

  /** A class made in the folder from the Java template; the stand-in host has no Java templates, so it makes none. */
  public PsiClass createClass(PsiDirectory dir, String name, String templateName, boolean askForUndefinedVariables) {
    return null;
  }

  /** The package of the folder, where it is one; none in the stand-in. */
  public PsiPackage getPackage(PsiDirectory directory) {
    return null;
  }

  /** A class made in the folder (the stand-in host has no Java templates, so it makes none). */
  public PsiClass createClass(PsiDirectory dir, String name) {
    return createClass(dir, name, null, false);
  }
}
