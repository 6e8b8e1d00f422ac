// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.project;

import com.intellij.psi.PsiDirectory;
import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoPackage;

/** Makes the package of a Go file or of folders; null leaves it to other factories. */
public interface GoPackageFactory {
  default GoPackage createPackage(GoFile file) {
    return null;
  }

  default GoPackage createPackage(String packageName, PsiDirectory... directories) {
    return null;
  }
}
