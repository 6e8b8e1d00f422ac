// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.impl.schema;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;

/** The descriptor of an element that a schema declares in the tag it is made with. */
public class XmlElementDescriptorImpl implements XmlElementDescriptor, com.intellij.codeInsight.daemon.Validator<XmlTag> {
  protected XmlTag myDescriptorTag;

  public XmlElementDescriptorImpl() {
  }

  public XmlElementDescriptorImpl(XmlTag descriptorTag) {
    myDescriptorTag = descriptorTag;
  }

  @Override
  public PsiElement getDeclaration() {
    return myDescriptorTag;
  }

  @Override
  public String getName() {
    return myDescriptorTag != null ? myDescriptorTag.getAttributeValue("name") : null;
  }

  @Override
  public void init(PsiElement element) {
    myDescriptorTag = (XmlTag)element;
  }

  @Override
  public Object[] getDependencies() {
    return new Object[]{myDescriptorTag};
  }

  private com.intellij.codeInsight.daemon.Validator<XmlTag> myValidator;

  public void setValidator(com.intellij.codeInsight.daemon.Validator<XmlTag> validator) {
    myValidator = validator;
  }

  public com.intellij.codeInsight.daemon.Validator<XmlTag> getValidator() {
    return myValidator;
  }

  /** Runs the validator set for the element, if any. */
  @Override
  public void validate(XmlTag context, ValidationHost host) {
    if (myValidator != null) myValidator.validate(context, host);
  }
}
