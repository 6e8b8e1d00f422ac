package com.intellij.jsp.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;

import java.util.function.Function;

/**
 * The base of the descriptors of custom tags that a tag library file declares: the declaring tag, the tag's name,
 * whether it takes attributes it does not declare, and its attributes, worked out once by the subclass.
 */
public abstract class CustomTagDescriptorBaseImpl implements XmlElementDescriptor {
  protected XmlTag myTag;
  protected String myName;
  protected boolean myDynamicAttributes;

  /** The attributes of a descriptor, worked out by {@link #doCalculateAttributes()} on the first call. */
  protected final AttributesCache myAttributeDescriptorsCache = new AttributesCache(descriptor -> descriptor.doCalculateAttributes());

  protected abstract XmlAttributeDescriptor[] doCalculateAttributes();

  @Override
  public String getDefaultName() {
    return myName;
  }

  @Override
  public PsiElement getDeclaration() {
    return myTag;
  }

  @Override
  public XmlAttributeDescriptor getAttributeDescriptor(String attributeName, XmlTag context) {
    for (XmlAttributeDescriptor descriptor : getAttributesDescriptors(context)) {
      if (descriptor.getName().equals(attributeName)) return descriptor;
    }
    return null;
  }

  protected static final class AttributesCache {
    private final Function<CustomTagDescriptorBaseImpl, XmlAttributeDescriptor[]> myCalculation;
    private XmlAttributeDescriptor[] myValue;

    AttributesCache(Function<CustomTagDescriptorBaseImpl, XmlAttributeDescriptor[]> calculation) {
      myCalculation = calculation;
    }

    public XmlAttributeDescriptor[] get(CustomTagDescriptorBaseImpl descriptor) {
      if (myValue == null) myValue = myCalculation.apply(descriptor);
      return myValue;
    }
  }
}
