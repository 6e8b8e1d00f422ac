package com.intellij.javascript;

import com.intellij.psi.PsiReference;

/** A reference to a module: a file or a package that an import or require names. */
public interface JSModuleBaseReference extends PsiReference {
  /** The kinds of module references, each with the weight its references rank by. */
  enum ModuleTypes {
    DEFAULT(0), PATH_MAPPING(1);

    private final int myWeight;

    ModuleTypes(int weight) {
      myWeight = weight;
    }

    public int weight() {
      return myWeight;
    }
  }
}
