/*
 * Supplies a namespace descriptor for XML namespaces that ThymeleafCommonUtil recognizes as
 * Thymeleaf, so the IDE knows which prefixed elements exist. Descriptors are built on demand for a
 * given tag. Each dialect supported in the project whose namespace is bound to a prefix visible
 * from that tag adds one descriptor per named element processor. Both root-element lookup and
 * per-tag lookup go through getAllDescriptors, so nothing is cached and every call rebuilds the
 * set.
 */
package com.intellij.thymeleaf.html5;

import com.intellij.javaee.ImplicitNamespaceDescriptorProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;
import com.intellij.thymeleaf.dialects.ThymeleafDialect;
import com.intellij.thymeleaf.dialects.ThymeleafDialects;
import com.intellij.thymeleaf.dialects.ThymeleafElementProcessor;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafCommonUtil;
import com.intellij.util.containers.hash.HashSet;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.impl.schema.XmlNSDescriptorImpl;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafNamespaceDescriptorProvider implements ImplicitNamespaceDescriptorProvider {

  @Nullable
  @Override
  public XmlNSDescriptor getNamespaceDescriptor(@Nullable Module module, @NotNull String ns, @Nullable PsiFile file) {
    // A null module passes a null project, and ThymeleafCommonUtil then decides alone whether the
    // namespace matches. Any other namespace gets null, meaning this provider supplies no
    // descriptor.
    if (ThymeleafCommonUtil.isThymeleafNamespace(ns, module != null ? module.getProject() : null)) {
      return new ThymeleafNamespaceDescriptor();
    }
    return null;
  }

  private static class ThymeleafNamespaceDescriptor extends XmlNSDescriptorImpl {

    @NotNull
    @Override
    public XmlElementDescriptor[] getRootElementsDescriptors(@Nullable XmlDocument doc) {
      // Without a document there is no root tag to resolve prefixes against, so no root elements
      // are offered.
      if (doc != null) {
        final Set<XmlElementDescriptor> descriptors = getAllDescriptors(doc.getRootTag());
        return descriptors.toArray(XmlElementDescriptor.EMPTY_ARRAY);
      }
      else {
        return XmlElementDescriptor.EMPTY_ARRAY;
      }
    }

    @NotNull
    public Set<XmlElementDescriptor> getAllDescriptors(@Nullable XmlTag tag) {
      // The set stays empty for a null tag, for a tag where no supported dialect has a bound
      // prefix, and for a dialect whose processors all have empty names.
      final Set<XmlElementDescriptor> descriptors = new HashSet<>();
      if (tag != null) {
        final PsiFile containingFile = tag.getContainingFile();
        for (ThymeleafDialect dialect : ThymeleafDialects.getDialects(tag.getProject())) {
          if (dialect.isSupported(tag.getProject())) {
            // The prefix is looked up in the tag's scope among the dialect's namespaces. Null
            // means the template does not declare this dialect, so the dialect contributes
            // nothing.
            final String prefix = ThymeleafCommonUtil.getPrefixByThymeleafNamespace(tag, dialect.getNamespaces());
            if (prefix != null) {
              for (ThymeleafElementProcessor elementProcessor : dialect.getElementProcessors()) {
                final String name = elementProcessor.getName();
                // Processors with a null or empty name are skipped, so no descriptor is ever made
                // for a bare prefix.
                if (StringUtil.isNotEmpty(name)) {
                  // Each descriptor reports the tag's containing file as its declaration, so
                  // navigating from such an element lands on the template itself.
                  descriptors.add(new ThymeleafXmlElementDescriptor(this, prefix, name) {
                    @Override
                    public PsiElement getDeclaration() {
                      return containingFile;
                    }
                  });
                }
              }
            }
          }
        }
      }
      return descriptors;
    }

    @Override
    public XmlElementDescriptor getElementDescriptor(@NotNull XmlTag tag) {
      final String ns = tag.getNamespace();
      // The namespace is checked first, so descriptors are only built for tags in a Thymeleaf
      // namespace.
      if (ThymeleafCommonUtil.isThymeleafNamespace(ns, tag.getProject())) {
        final Set<XmlElementDescriptor> descriptors = getAllDescriptors(tag);
        for (XmlElementDescriptor descriptor : descriptors) {
          // The tag's name, as written, is compared with each descriptor's default name. The first
          // match in the set's iteration order wins, and no match leads to the null below.
          if (tag.getName().equals(descriptor.getDefaultName())) {
            return descriptor;
          }
        }
      }
      return null;
    }
  }

}
