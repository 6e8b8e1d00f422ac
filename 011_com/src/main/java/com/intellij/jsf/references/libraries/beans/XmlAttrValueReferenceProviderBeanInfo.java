/*
 * Describes one attribute's reference provider binding as a value. Two objects are equal when
 * namespace, tag, attribute, provider id and user data all match, so duplicate bindings collapse
 * in hash-based collections.
 */
package com.intellij.jsf.references.libraries.beans;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/** One attribute of one tag of a namespace whose value takes the named reference provider. */
public class XmlAttrValueReferenceProviderBeanInfo extends ReferenceProviderBeanInfo {
  private final String myNamespace;
  private final String myTagName;
  private final String myAttributeName;

  public XmlAttrValueReferenceProviderBeanInfo(String namespace, String tagName, String attributeName, String referenceProviderId,
                                               @Nullable String userData) {
    // Namespace and tag name also go to the superclass, but equals and hashCode read only this
    // class's own copies.
    super(namespace, tagName, referenceProviderId, userData);
    myNamespace = namespace;
    myTagName = tagName;
    myAttributeName = attributeName;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof XmlAttrValueReferenceProviderBeanInfo other)) return false;
    // The first four values are compared with equals, so they must be non-null. Only the user data
    // may be null.
    return myNamespace.equals(other.myNamespace) && myTagName.equals(other.myTagName) &&
           myAttributeName.equals(other.myAttributeName) && getReferenceProviderId().equals(other.getReferenceProviderId()) &&
           Objects.equals(getUserData(), other.getUserData());
  }

  @Override
  public int hashCode() {
    // Hashes the same five values equals compares, so equal objects get equal hashes.
    return Objects.hash(myNamespace, myTagName, myAttributeName, getReferenceProviderId(), getUserData());
  }
}
