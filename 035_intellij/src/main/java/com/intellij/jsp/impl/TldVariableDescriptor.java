package com.intellij.jsp.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.xml.XmlTag;

/**
 * A variable that a tag introduces: a {@code <variable>} entry of a tag library, or a variable directive of a tag
 * file. Its name is given ({@code name-given}) or taken from an attribute ({@code name-from-attribute}).
 */
public class TldVariableDescriptor implements PsiMetaData {
  private XmlTag myTag;
  private CustomTagSupportUtil.ValueAccessor myValueAccessor;

  @Override
  public void init(PsiElement element) {
    myTag = (XmlTag)element;
    myValueAccessor = "http://java.sun.com/JSP/Page".equals(myTag.getNamespace()) || myTag.getAttributeValue("name-given") != null ||
                      myTag.getAttributeValue("name-from-attribute") != null
                      ? CustomTagSupportUtil.ValueAccessor.ATTRIBUTE_ACCESSOR : CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR;
  }

  @Override
  public PsiElement getDeclaration() {
    return myTag;
  }

  @Override
  public String getName() {
    String name = myValueAccessor.getValue(myTag, "name-given");
    return name != null ? name : myValueAccessor.getValue(myTag, "name-from-attribute");
  }

  @Override
  public Object[] getDependencies() {
    return new Object[]{myTag};
  }
}
