/*
 * Describes one attribute of a composite component by reading the XML tag that declares it: its
 * name, whether it is required, its default and its Java type. Each getter re-reads the tag's
 * attributes and nothing is cached, so edits to the tag show up on the next call and init has
 * nothing to set up. Values are free-form, with no enumeration, ID semantics or value checks.
 */
package com.intellij.jsf.composite;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.xml.XmlAttributeDescriptor;

import org.jetbrains.annotations.NotNull;

public class CompositeComponentAttributeDescriptor implements XmlAttributeDescriptor {
  private final XmlTag myXmlTag;

  public CompositeComponentAttributeDescriptor(@NotNull XmlTag xmlTag) {
    myXmlTag = xmlTag;
  }

  @Override
  public boolean isRequired() {
    // Boolean.valueOf accepts only "true" in any case, so a missing attribute or text such as
    // "yes" makes the attribute optional.
    return Boolean.valueOf(myXmlTag.getAttributeValue("required")).booleanValue();
  }

  @Override
  public boolean isFixed() {
    return false;
  }

  @Override
  public boolean hasIdType() {
    return false;
  }

  @Override
  public boolean hasIdRefType() {
    return false;
  }

  @Override
  public String getDefaultValue() {
    return myXmlTag.getAttributeValue("default");
  }

  @Override
  public boolean isEnumerated() {
    return false;
  }

  @Override
  public String[] getEnumeratedValues() {
    return ArrayUtil.EMPTY_STRING_ARRAY;
  }

  @Override
  public String validateValue(XmlElement context, String value) {
    return null;
  }

  @Override
  public PsiElement getDeclaration() {
    // The declaration is the value of the name attribute, so navigation lands on the name text; it
    // is null when the tag has no name attribute.
    final XmlAttribute xmlAttribute = myXmlTag.getAttribute("name");
    return xmlAttribute == null ? null : xmlAttribute.getValueElement();
  }

  @Override
  public String getName(PsiElement context) {
    return getName();
  }

  @Override
  public String getName() {
    return myXmlTag.getAttributeValue("name");
  }

  @Override
  public void init(PsiElement element) {

  }

  @NotNull
  public PsiType getType() {
    // The type text is parsed as a Java type in the tag's context, for example "java.lang.String".
    final String type = myXmlTag.getAttributeValue("type");
    if(type != null) {
      try {
        return JavaPsiFacade.getElementFactory(myXmlTag.getProject()).createTypeFromText(type, myXmlTag);
      } catch (IncorrectOperationException e) {
        // fall back to void
      }
    }
    // Missing or unparsable type text yields void, which keeps the result non-null.
    return PsiType.VOID;
  }
}
