// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A variable that no declaration in the code stands for. */
public interface ImplicitVariable extends PsiVariable {
}
