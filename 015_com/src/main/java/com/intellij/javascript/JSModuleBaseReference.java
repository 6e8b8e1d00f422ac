package com.intellij.javascript;

import com.intellij.psi.PsiReference;

/** A reference to a module: a file or a package that an import or require names. */
public interface JSModuleBaseReference extends PsiReference {
}
