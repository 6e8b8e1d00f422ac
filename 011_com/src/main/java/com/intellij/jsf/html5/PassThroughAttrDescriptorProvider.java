/*
 * Supplies extra attribute descriptors for HTML5 tags in JSF pages that bind a prefix to the JSF
 * pass-through namespace. getAttributeDescriptors asks TagDecoratorManager which JSF component the
 * tag stands for, then offers each of that component's attributes twice: once bare and once with
 * the namespace prefix. getAttributeDescriptor accepts any attribute whose prefix resolves to that
 * namespace, and treats the local names "id" and "for" as an ID and an ID reference.
 */
package com.intellij.jsf.html5;

import com.intellij.jsf.html5.tagDecorators.TagDecoratorManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlAttributeDescriptorsProvider;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.impl.schema.AnyXmlAttributeDescriptor;
import com.intellij.xml.util.HtmlUtil;
import com.intellij.xml.util.XmlUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PassThroughAttrDescriptorProvider implements XmlAttributeDescriptorsProvider {

  @Override
  public XmlAttributeDescriptor[] getAttributeDescriptors(XmlTag context) {
    // Stays empty whenever a guard below fails, and is then returned as an empty array rather than
    // null.
    Set<XmlAttributeDescriptor> descriptors = new HashSet<XmlAttributeDescriptor>();
    if (HtmlUtil.isHtml5Context(context)) {
      // The prefix is needed to build qualified names at the add below, so tags with no prefix
      // bound to this namespace get nothing.
      String prefixByNamespace = context.getPrefixByNamespace("http://xmlns.jcp.org/jsf");
      if (prefixByNamespace != null) {
        XmlElementDescriptor descriptor = context.getDescriptor();
        if (descriptor != null) {
          // Null when no handler matches the tag or no match resolves to a TLD element descriptor.
          XmlElementDescriptor decoratedTag = TagDecoratorManager.decorate(context);
          if (decoratedTag != null) {
            XmlAttributeDescriptor[] attributesDescriptors = decoratedTag.getAttributesDescriptors(context);
            for (XmlAttributeDescriptor attributesDescriptor : attributesDescriptors) {
              // With prefix "jsf" and a component attribute "value", this adds "jsf:value".
              descriptors.add(new AnyXmlAttributeDescriptor(prefixByNamespace + ":" + attributesDescriptor.getName()));
            }
            // The unprefixed component attributes are offered too, alongside the prefixed forms.
            descriptors.addAll(Arrays.asList(attributesDescriptors));
          }
        }
      }
    }
    return descriptors.toArray(XmlAttributeDescriptor.EMPTY);
  }

  @NotNull
  private static XmlAttributeDescriptor[] getOwnAttributeDescriptors(@NotNull final XmlTag context,
                                                                     @NotNull final XmlElementDescriptor descriptor) {
    // doPreventingRecursion returns null instead of computing again when it is already running for
    // this same tag.
    final XmlAttributeDescriptor[] descriptors = RecursionManager.doPreventingRecursion(context, true, new Computable<XmlAttributeDescriptor[]>() {
      @Override
      public XmlAttributeDescriptor[] compute() {
        return descriptor.getAttributesDescriptors(null);
      }
    });
    return descriptors == null? XmlAttributeDescriptor.EMPTY : descriptors;
  }

  @Override
  @Nullable
  public XmlAttributeDescriptor getAttributeDescriptor(final String attributeName, final XmlTag context) {
    final String prefix = XmlUtil.findPrefixByQualifiedName(attributeName);
    // An unqualified name yields an empty prefix here and falls through to null.
    if (prefix.length() != 0) {
      String namespace = context.getNamespaceByPrefix(prefix);
      if ("http://xmlns.jcp.org/jsf".equals(namespace)) {
        return new AnyXmlAttributeDescriptor(attributeName) {
          @Override
          public boolean hasIdType() {
            // A "jsf:id" attribute is reported as an ID, and "jsf:for" as an ID reference, so one
            // can point to the other.
            return "id".equals(XmlUtil.findLocalNameByQualifiedName(attributeName));
          }

          @Override
          public boolean hasIdRefType() {
            return "for".equals(XmlUtil.findLocalNameByQualifiedName(attributeName));
          }
        };
      }
    }
    return null;
  }
}
