// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import com.intellij.openapi.module.Module;

public interface DomElement {
  default Module getModule() {
    return null;
  }

  default boolean isValid() {
    return true;
  }

  default <T extends DomElement> T getParentOfType(Class<T> requiredClass, boolean strict) {
    return null;
  }

  default ElementPresentation getPresentation() {
    return new ElementPresentation();
  }

  default void undefine() {
  }

  default com.intellij.psi.xml.XmlElement getXmlElement() {
    return null;
  }

  default void accept(DomElementVisitor visitor) {
  }

  /** The element's tag, made where it is missing (the stand-in's DOM writes no tags: the tag it has). */
  default com.intellij.psi.xml.XmlTag ensureTagExists() {
    return getXmlTag();
  }

  /** The element's XML, made where it is missing (the stand-in: the tag that {@link #ensureTagExists} gives). */
  default com.intellij.psi.xml.XmlElement ensureXmlElementExists() {
    return ensureTagExists();
  }

  default com.intellij.psi.xml.XmlTag getXmlTag() {
    return null;
  }

  /** The element's children kinds: a collection of children for each tag name asked. */
  default com.intellij.util.xml.reflect.DomGenericInfo getGenericInfo() {
    return DomManager.getDomManager(null).getGenericInfo(getClass());
  }

  /** Where the element's classes are looked up (the stand-in: none given). */
  default com.intellij.psi.search.GlobalSearchScope getResolveScope() {
    return null;
  }

  /** The name of the element's XML tag. */
  default String getXmlElementName() {
    return getXmlTag() == null ? "" : getXmlTag().getLocalName();
  }

  /** Makes the element's XML as the other's (the stand-in's DOM writes no XML). */
  default void copyFrom(DomElement other) {
  }

  /** A copy that stays valid while the element is re-read. */
  @SuppressWarnings("unchecked")
  default <T extends DomElement> T createStableCopy() {
    return (T)this;
  }

  /** Hands each child element to the visitor. */
  default void acceptChildren(DomElementVisitor visitor) {
  }

  /** The DOM manager of the element's model. */
  default DomManager getManager() {
    return DomManager.getDomManager(null);
  }

  /** The element of the enclosing tag (the stand-in's elements are read by type: see {@link #getParentOfType}). */
  default DomElement getParent() {
    return null;
  }
}
