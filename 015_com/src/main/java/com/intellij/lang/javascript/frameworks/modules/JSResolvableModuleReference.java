package com.intellij.lang.javascript.frameworks.modules;

import com.intellij.psi.PsiReference;

/** A reference to a whole module by its name, which module resolution (not a file path) resolves. */
public interface JSResolvableModuleReference extends PsiReference {
}
