// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

public interface XmlElement extends com.intellij.psi.PsiElement {
}
