// Stand-in for the host platform: only what the parts call.
package com.intellij.xml;

import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;

public interface XmlElementDescriptor extends com.intellij.psi.meta.PsiMetaData {
  XmlElementDescriptor[] EMPTY_ARRAY = new XmlElementDescriptor[0];

  /** Content types: any children may stand in the element. */
  int CONTENT_TYPE_ANY = -1;

  /** The group of the element's children as its schema declares them; null where it declares none. */
  default XmlElementsGroup getTopGroup() {
    return null;
  }

  /** The element's default value; null where it has none. */
  default String getDefaultValue() {
    return null;
  }

  default String getDefaultName() {
    return getName();
  }

  default String getQualifiedName() {
    return getDefaultName();
  }

  default XmlElementDescriptor[] getElementsDescriptors(XmlTag context) {
    return EMPTY_ARRAY;
  }

  default XmlElementDescriptor getElementDescriptor(XmlTag childTag, XmlTag contextTag) {
    return null;
  }

  default XmlAttributeDescriptor[] getAttributesDescriptors(XmlTag context) {
    return XmlAttributeDescriptor.EMPTY;
  }

  default XmlAttributeDescriptor getAttributeDescriptor(String attributeName, XmlTag context) {
    return null;
  }

  /** The descriptor of the attribute's name, as the attribute's tag declares it. */
  default XmlAttributeDescriptor getAttributeDescriptor(XmlAttribute attribute) {
    return getAttributeDescriptor(attribute.getName(), attribute.getParent() instanceof XmlTag ? (XmlTag)attribute.getParent() : null);
  }

  default XmlNSDescriptor getNSDescriptor() {
    return null;
  }

  default int getContentType() {
    return 0;
  }
}
