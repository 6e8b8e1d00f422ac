// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm.source;

/** The JVM declarations an identifier declares. */
public class JvmDeclarationSearch {
  /** The declarations whose identifier the element is (the stand-in has no JVM model: none). */
  public static java.util.Collection<com.intellij.lang.jvm.JvmElement> getElementsByIdentifier(com.intellij.psi.PsiElement identifier) {
    return java.util.List.of();
  }
}
