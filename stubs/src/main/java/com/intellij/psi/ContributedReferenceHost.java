// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** An element whose references come from the registered reference contributors. */
public interface ContributedReferenceHost extends PsiElement {
}
