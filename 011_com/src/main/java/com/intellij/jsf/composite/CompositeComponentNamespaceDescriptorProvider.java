/*
 * Gives a namespace descriptor for any namespace that starts with one of the composite namespaces
 * followed by "/". The part after the slash is passed on as the resource path. Other namespaces
 * return null.
 */
package com.intellij.jsf.composite;

import com.intellij.javaee.ImplicitNamespaceDescriptorProvider;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiFile;
import com.intellij.xml.XmlNSDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompositeComponentNamespaceDescriptorProvider implements ImplicitNamespaceDescriptorProvider {

  @Nullable
  @Override
  public XmlNSDescriptor getNamespaceDescriptor(@Nullable Module module, @NotNull String namespace, PsiFile targetFile) {

    for (String compositeNamespace : CompositeUtil.COMPOSITE_NAMESPACES) {
      // The first matching prefix wins. For example, with a composite namespace "ns", the
      // namespace "ns/comp" gives the resource path "comp".
      if (namespace.startsWith(compositeNamespace + "/")) {
        String resourcePath = namespace.substring((compositeNamespace + "/").length());
        return new CompositeNamespaceDescriptor(namespace, resourcePath);
      }
    }
    return null;
  }
}
