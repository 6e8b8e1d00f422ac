// Stand-in for the host platform: only what the parts call.
package com.intellij.packageDependencies;

import com.intellij.psi.PsiFile;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Finds the files that the files of a scope depend on (the stand-in's code model finds none), by file. */
public abstract class DependenciesBuilder {
  private final Map<PsiFile, Set<PsiFile>> myDependencies = new HashMap<>();

  public void analyze() {
  }

  public Map<PsiFile, Set<PsiFile>> getDependencies() {
    return myDependencies;
  }
}
