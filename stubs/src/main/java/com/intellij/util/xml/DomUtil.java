// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import com.intellij.psi.xml.XmlFile;

public class DomUtil {
  /** The file the element stands in: a file element's file, else the file of the element's XML (null where it has none). */
  public static XmlFile getFile(DomElement element) {
    if (element instanceof DomFileElement<?> fileElement) return fileElement.getFile();
    com.intellij.psi.PsiElement xml = element == null ? null : element.getXmlElement();
    return xml != null && xml.getContainingFile() instanceof XmlFile file ? file : null;
  }

  /** True when the element stands in the file (has its XML), not only in the model. */
  public static boolean hasXml(DomElement element) {
    return element != null && element.getXmlElement() != null;
  }

  public static <T extends DomElement> java.util.List<T> getDefinedChildrenOfType(DomElement parent, Class<T> type, boolean tags,
                                                                                boolean attributes) {
    return java.util.List.of();
  }

  /** The file element of the element's file. */
  public static <T extends DomElement> DomFileElement<T> getRoot(DomElement element) {
    return getFileElement(element);
  }

  public static <T extends DomElement> DomFileElement<T> getFileElement(DomElement element) {
    return null;
  }

  /** The element's children of the type; the stand-in's DOM elements have none. */
  public static <T extends DomElement> java.util.List<T> getChildrenOfType(DomElement parent, Class<T> type) {
    return new java.util.ArrayList<>();
  }

  /** The defined children of the element; the stand-in's DOM elements have none. */
  public static java.util.List<DomElement> getDefinedChildren(DomElement parent, boolean tags, boolean attributes) {
    return new java.util.ArrayList<>();
  }

  /** The element, unless strict, or its nearest parent of the type (a DOM type or another interface its elements have). */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static <T> T getParentOfType(DomElement element, Class<T> type, boolean strict) {
    if (element == null) return null;
    return !strict && type.isInstance(element) ? type.cast(element) : (T)element.getParentOfType((Class)type, true);
  }

  /** The XML element that holds the value: the attribute value or the tag. */
  public static com.intellij.psi.xml.XmlElement getValueElement(GenericDomValue<?> domValue) {
    com.intellij.psi.xml.XmlElement element = domValue == null ? null : domValue.getXmlElement();
    return element instanceof com.intellij.psi.xml.XmlAttribute attribute ? attribute.getValueElement() : element;
  }

  /** The element of the original file that a copy's element stands for (the stand-in makes no copies: the element). */
  public static <T extends DomElement> T getOriginalElement(T domElement) {
    return domElement;
  }

  /** The first element of the name (its presentation name), or null. */
  public static <T extends DomElement> T findByName(java.util.Collection<T> list, String name) {
    return ElementPresentationManager.findByName(list, name);
  }
}
