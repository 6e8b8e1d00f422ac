// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A class or method that declares type parameters. */
public interface PsiTypeParameterListOwner extends PsiMember {
}
