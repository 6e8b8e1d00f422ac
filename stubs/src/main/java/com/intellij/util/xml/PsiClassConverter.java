// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

/** A value that names a Java class. */
public class PsiClassConverter extends Converter<com.intellij.psi.PsiClass> {
}
