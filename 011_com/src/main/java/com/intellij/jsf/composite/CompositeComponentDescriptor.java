/*
 * Describes the XML element that a composite component file defines. It is named after the file,
 * and its declaration is that file. Its attributes are the descriptors CompositeUtil builds from
 * the file plus a synthetic "id" attribute that takes any value. Child content is unconstrained:
 * every child tag gets an any-element descriptor, the content type is any, and every namespace is
 * allowed. Validation, init and renaming do nothing, so the name always follows the file name.
 */
package com.intellij.jsf.composite;

import com.intellij.codeInsight.daemon.Validator;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.meta.PsiWritableMetaData;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlElementDescriptorAwareAboutChildren;
import com.intellij.xml.XmlElementsGroup;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.impl.schema.AnyXmlAttributeDescriptor;
import com.intellij.xml.impl.schema.AnyXmlElementDescriptor;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompositeComponentDescriptor implements XmlElementDescriptor, PsiWritableMetaData, Validator<XmlTag>,
                                                     XmlElementDescriptorAwareAboutChildren {
  private final XmlFile myFile;
  private final String myNamespacePrefix;
  /**
   * The implicit id attribute is offered on every usage, even when the component file does not
   * declare it.
   */
  private final String ID_ATTR_NAME = "id";

  public CompositeComponentDescriptor(@NotNull XmlFile file, @Nullable final String namespacePrefix) {
    this.myFile = file;
    myNamespacePrefix = namespacePrefix;
  }

  @Override
  public String getQualifiedName() {
    return getDefaultName();
  }

  @Override
  public String getDefaultName() {
    String shortName = FileUtil.getNameWithoutExtension(myFile.getName());
    // For example, file "panel.xhtml" with prefix "cc" gives "cc:panel", while a null or blank
    // prefix gives just "panel".
    return StringUtil.isEmptyOrSpaces(myNamespacePrefix) ? shortName : myNamespacePrefix + ":" + shortName;
  }

  @Override
  public XmlElementDescriptor[] getElementsDescriptors(XmlTag context) {
    return XmlElementDescriptor.EMPTY_ARRAY;
  }

  @Override
  public XmlElementDescriptor getElementDescriptor(XmlTag childTag, XmlTag contextTag) {
    // Every child, whatever its name, is accepted by an any-element descriptor, which is given the
    // null namespace descriptor returned below.
    return new AnyXmlElementDescriptor(this, getNSDescriptor());
  }

  @Override
  public XmlAttributeDescriptor[] getAttributesDescriptors(@Nullable XmlTag context) {
    // The declared descriptors are copied into a HashSet, so duplicates are merged by the
    // descriptors' equality, and the order of the returned array is not defined.
    final Set<XmlAttributeDescriptor> attributeDescriptors = new HashSet<XmlAttributeDescriptor>(CompositeUtil
                                                                                                   .getCompositeComponentXmlAttributeDescriptors(
                                                                                                     myFile));
    attributeDescriptors.add(createIdXmlAttributeDescriptor());
    return attributeDescriptors.toArray(XmlAttributeDescriptor.EMPTY);
  }

  @Override
  public XmlAttributeDescriptor getAttributeDescriptor(@NonNls String attributeName, @Nullable XmlTag context) {
    // This overload checks "id" first, so the synthetic descriptor takes precedence over a
    // declared attribute named "id".
    if ("id".equals(attributeName)) {
      return createIdXmlAttributeDescriptor();
    }

    // The declared descriptors are looked up again on each call and compared by exact,
    // case-sensitive name, and null is returned when nothing matches.
    for (XmlAttributeDescriptor attributeDescriptor : CompositeUtil.getCompositeComponentXmlAttributeDescriptors(myFile)) {
      if (attributeName.equals(attributeDescriptor.getName())) {
        return attributeDescriptor;
      }
    }

    return null;
  }

  /**
   * A new descriptor is built on each call rather than shared.
   */
  private AnyXmlAttributeDescriptor createIdXmlAttributeDescriptor() {
    return new AnyXmlAttributeDescriptor(ID_ATTR_NAME);
  }

  @Override
  public XmlAttributeDescriptor getAttributeDescriptor(XmlAttribute attribute) {
    // Unlike the name-based overload, this one searches declared attributes before "id", so a
    // declared id descriptor takes precedence here.
    for (XmlAttributeDescriptor attributeDescriptor : ArrayUtil.toObjectArray(CompositeUtil.getCompositeComponentXmlAttributeDescriptors(myFile),
                                                                              XmlAttributeDescriptor.class)) {
      if (attribute.getName().equals(attributeDescriptor.getName())) {
        return attributeDescriptor;
      }
    }

    if ("id".equals(attribute.getName())) {
      return createIdXmlAttributeDescriptor();
    }

    return null;
  }

  @Override
  public XmlNSDescriptor getNSDescriptor() {
    return null;
  }

  @Override
  public XmlElementsGroup getTopGroup() {
    return null;
  }

  @Override
  public int getContentType() {
    return CONTENT_TYPE_ANY;
  }

  @Override
  public String getDefaultValue() {
    return null;
  }

  @Override
  public PsiElement getDeclaration() {
    // The component file itself is the declaration, so navigating from a usage opens that file.
    return myFile;
  }

  @Override
  public String getName(PsiElement context) {
    return getDefaultName();
  }

  @Override
  public String getName() {
    return getDefaultName();
  }

  @Override
  public void init(PsiElement element) {

  }

  @Override
  public void validate(@NotNull XmlTag context, @NotNull ValidationHost host) {
    // reports nothing
  }

  @Override
  public void setName(String name) throws IncorrectOperationException {

  }

  @Override
  public boolean allowElementsFromNamespace(final String namespace, final XmlTag context) {
    // Children from any namespace are allowed, which matches the unconstrained child content
    // above.
    return true;
  }
}
