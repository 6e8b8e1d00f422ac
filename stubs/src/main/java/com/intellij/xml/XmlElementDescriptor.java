// Stand-in for the host platform: only what the parts call.
package com.intellij.xml;

public interface XmlElementDescriptor extends com.intellij.psi.meta.PsiMetaData {
}
