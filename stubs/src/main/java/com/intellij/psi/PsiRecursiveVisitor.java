// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** Marks a visitor that walks the whole subtree. */
public interface PsiRecursiveVisitor {
}
