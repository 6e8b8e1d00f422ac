// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

/** A DOM value that is a JVM type (the stand-in's DOM makes no types of it). */
public class JvmPsiTypeConverter extends Converter<com.intellij.psi.PsiType> {
}
