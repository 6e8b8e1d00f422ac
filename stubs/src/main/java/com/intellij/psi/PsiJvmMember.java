// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A Java member seen as a JVM member. */
public interface PsiJvmMember extends PsiMember, com.intellij.lang.jvm.JvmMember {
}
