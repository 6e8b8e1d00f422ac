// Stand-in for the host platform: only what the parts call.
package com.intellij.velocity.psi.files;

/** A Velocity template file. */
public interface VtlFile extends com.intellij.psi.PsiFile {
}
