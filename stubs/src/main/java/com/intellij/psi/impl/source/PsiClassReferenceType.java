// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiClassType;

public class PsiClassReferenceType extends PsiClassType {
}
