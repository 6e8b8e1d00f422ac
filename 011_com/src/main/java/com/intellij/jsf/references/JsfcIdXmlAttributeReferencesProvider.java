/*
 * Adds a reference to the value of the `jsfc` attribute, which names a tag such as `h:inputText`.
 * The prefix of that name is mapped to a namespace through the enclosing tag. Then a TLD or
 * extended namespace descriptor is asked for the element declaration. Completion lists tag names
 * for the enclosing tag's prefix. The element filter limits this to unprefixed tags that can see
 * the JSF HTML namespace descriptor.
 */
package com.intellij.jsf.references;

import com.intellij.codeInsight.completion.TagNameReferenceCompletionProvider;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.jsp.impl.TldDescriptor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.BasicAttributeValueReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ProcessingContext;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.XmlNSDescriptorEx;
import com.intellij.xml.util.XmlUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfcIdXmlAttributeReferencesProvider extends JsfXmlAttributeReferencesProvider {
  @NonNls private static final String JSFC_ATTR_NAME = "jsfc";

  @Override
  public String[] getAttributeNames() {
    return new String[]{JSFC_ATTR_NAME};
  }

  @Override
  protected PsiReference[] createReferences(@NotNull final XmlAttributeValue element, final ProcessingContext context) {
    // A single soft reference per attribute value. The enclosing tag is found again on each call.
    return new PsiReference[] {
      new BasicAttributeValueReference(element) {
        @Nullable
        public PsiElement resolve() {
          XmlTag tag = PsiTreeUtil.getParentOfType(myElement, XmlTag.class);
          if (tag == null) return null;

          // For `h:inputText`, the prefix `h` is looked up on the enclosing tag, and `inputText`
          // is searched for in that namespace.
          String qname = getCanonicalText();
          String prefix = XmlUtil.findPrefixByQualifiedName(qname);
          String namespace = tag.getNamespaceByPrefix(prefix);
          XmlElementDescriptor elementDescriptor = getDescriptorByLocalNameAndNS(
            tag,
            namespace,
            XmlUtil.findLocalNameByQualifiedName(qname)
          );
          return elementDescriptor != null ? elementDescriptor.getDeclaration() : null;
        }

        // As a soft reference, an unresolved name is not reported as an error.
        public boolean isSoft() {
          return true;
        }

        @NotNull
        public Object[] getVariants() {
          XmlTag tag = PsiTreeUtil.getParentOfType(myElement, XmlTag.class);
          if (tag == null) return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
          // Variants use the enclosing tag's own prefix, which the filter requires to be empty.
          return TagNameReferenceCompletionProvider.getTagNameVariants(tag,tag.getNamespacePrefix() );
        }
      }
    };
  }

  /**
   * Extended namespace descriptors are queried by local name and namespace, and TLD descriptors by
   * local name only. Any other descriptor, or none, gives null.
   */
  private static XmlElementDescriptor getDescriptorByLocalNameAndNS(XmlTag tag, String namespace, String localname) {
    XmlElementDescriptor elementDescriptor = null;
    XmlNSDescriptor namespaceDescriptor = tag.getNSDescriptor(namespace, true);

    if (!(namespaceDescriptor instanceof XmlNSDescriptorEx)) {
      if (namespaceDescriptor instanceof TldDescriptor) {
        elementDescriptor = ((TldDescriptor)namespaceDescriptor).getElementDescriptor(localname);
      }
    } else {
      elementDescriptor = ((XmlNSDescriptorEx)namespaceDescriptor).getElementDescriptor(localname,namespace);
    }
    return elementDescriptor;
  }

  @Override
  public ElementFilter getElementFilter() {
    return new ElementFilter() {
      public boolean isAcceptable(Object element, PsiElement context) {
        // The element's parent is the attribute and its grandparent the tag. The tag must have no
        // prefix and must resolve a descriptor for the JSF HTML namespace.
        PsiElement parentOfParent =  ((PsiElement)element).getParent().getParent();
        return parentOfParent instanceof XmlTag && ((XmlTag)parentOfParent).getNamespacePrefix().length() == 0 &&
            ((XmlTag)parentOfParent).getNSDescriptor("http://java.sun.com/jsf/html",true) != null;
      }
      public boolean isClassAcceptable(Class hintClass) { return true; }
    };
  }
}
