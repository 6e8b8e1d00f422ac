// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.impl.schema;

import com.intellij.codeInsight.daemon.Validator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;

import java.util.ArrayList;
import java.util.List;

/** The namespace of a schema: its elements are the schema's top-level element declarations (by their "name"). */
public class XmlNSDescriptorImpl implements XmlNSDescriptor, Validator<XmlDocument> {
  private XmlTag myTag;
  private XmlFile myFile;

  @Override
  public void init(PsiElement element) {
    myTag = element instanceof XmlDocument ? ((XmlDocument)element).getRootTag() : (XmlTag)element;
    myFile = element.getContainingFile() instanceof XmlFile ? (XmlFile)element.getContainingFile() : null;
  }

  @Override
  public PsiElement getDeclaration() {
    return myTag;
  }

  @Override
  public XmlFile getDescriptorFile() {
    return myFile;
  }

  @Override
  public Object[] getDependencies() {
    return new Object[]{myFile};
  }

  protected XmlElementDescriptor createElementDescriptor(XmlTag tag) {
    return new XmlElementDescriptorImpl(tag);
  }

  /** The top-level element declaration of the name. */
  public XmlElementDescriptor getElementDescriptor(String localName, String namespace) {
    if (myTag == null) return null;
    for (XmlTag declaration : myTag.getSubTags()) {
      // Unlike the platform, this ignores the namespace argument and searches only the schema's
      // direct children. It does not follow included or imported schemas. A name declared twice
      // gives its first declaration.
      if ("element".equals(declaration.getLocalName()) && localName.equals(declaration.getAttributeValue("name"))) {
        return createElementDescriptor(declaration);
      }
    }
    return null;
  }

  @Override
  public XmlElementDescriptor getElementDescriptor(XmlTag tag) {
    return getElementDescriptor(tag.getLocalName(), tag.getNamespace());
  }

  @Override
  public XmlElementDescriptor[] getRootElementsDescriptors(XmlDocument document) {
    List<XmlElementDescriptor> result = new ArrayList<>();
    if (myTag != null) {
      for (XmlTag declaration : myTag.getSubTags()) {
        if ("element".equals(declaration.getLocalName())) result.add(createElementDescriptor(declaration));
      }
    }
    return result.toArray(XmlElementDescriptor.EMPTY_ARRAY);
  }

  @Override
  public void validate(XmlDocument context, ValidationHost host) {
  }
}
