// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiFile;
import com.intellij.xml.XmlNSDescriptor;

/** Gives the descriptor of a namespace that no schema declares. */
public interface ImplicitNamespaceDescriptorProvider {
  XmlNSDescriptor getNamespaceDescriptor(Module module, String ns, PsiFile file);
}
