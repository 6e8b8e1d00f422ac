// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.rename;

import com.intellij.psi.PsiReference;

public interface BindablePsiReference extends PsiReference {
}
