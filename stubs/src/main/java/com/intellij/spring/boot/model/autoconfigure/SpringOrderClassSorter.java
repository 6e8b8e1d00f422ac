// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.boot.model.autoconfigure;

import com.intellij.psi.PsiClass;

import java.util.List;

public class SpringOrderClassSorter {
  private final List<PsiClass> myClasses;

  public SpringOrderClassSorter(List<PsiClass> classes) {
    myClasses = classes;
  }

  /** The stand-in reads no ordering annotation: the classes keep the order they came in. */
  public List<PsiClass> getSortedConfigs() {
    return myClasses;
  }
}
