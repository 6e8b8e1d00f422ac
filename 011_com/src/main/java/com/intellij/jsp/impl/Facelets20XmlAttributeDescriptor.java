/*
 * Describes one attribute of a Facelets tag by reading subtags of its XML declaration element:
 * name, required, type and method-signature. Each query looks the subtag up again on every call,
 * so answers follow the current XML, and getDependencies returns that same tag. The remaining
 * properties are constants: never fixed, no id-ref type, no default, not enumerated and no
 * validation error.
 */
package com.intellij.jsp.impl;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.xml.XmlAttributeDescriptor;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class Facelets20XmlAttributeDescriptor implements XmlAttributeDescriptor, MethodSignatureAwareAttributeDescriptor, TypeAwareAttributeDescriptor {

  private XmlTag myDeclaration;

  /**
   * init casts to XmlTag, so the declaration must be a tag; the constructor delegates to it so
   * both paths set the same field.
   */
  public Facelets20XmlAttributeDescriptor(@NonNls XmlTag declaration) {
    init(declaration);
  }

  public boolean isRequired() {
    XmlTag requiredTag = myDeclaration.findFirstSubTag("required");
    if (requiredTag != null) {
      // Boolean.valueOf is true only for a case-insensitive "true", so text such as "yes" or "1"
      // counts as not required.
      return Boolean.valueOf(requiredTag.getValue().getTrimmedText());
    }
    return false;
  }

  public boolean isFixed() {
    return false;
  }

  public boolean hasIdType() {
    XmlTag nameTag = myDeclaration.findFirstSubTag("name");
    if (nameTag != null)
      return "id".equals(nameTag.getValue().getTrimmedText());
    return false;
  }

  public boolean hasIdRefType() {
    return false;
  }

  public String getDefaultValue() {
    return null;
  }

  public boolean isEnumerated() {
    return false;
  }

  public String[] getEnumeratedValues() {
    return ArrayUtil.EMPTY_STRING_ARRAY;
  }

  public String validateValue(XmlElement context, String value) {
    return null;
  }

  public PsiElement getDeclaration() {
    return myDeclaration;
  }

  @NonNls
  public String getName(PsiElement context) {
    return getName();
  }

  @NonNls
  public String getName() {
    XmlTag nameTag = myDeclaration.findFirstSubTag("name");
    if (nameTag != null) {
      String name = nameTag.getValue().getTrimmedText();
      // A missing name tag, or one holding only whitespace, gives an empty string rather than
      // null.
      if (!StringUtil.isEmptyOrSpaces(name)) {
        return name;
      }
    }
    return "";
  }

  public void init(PsiElement element) {
    myDeclaration = (XmlTag)element;
  }

  @NotNull
  public Object[] getDependencies() {
    return new Object[]{myDeclaration};
  }

  public String getMethodSignature() {
    XmlTag tag = myDeclaration.findFirstSubTag("method-signature");
    if (tag != null) {
      return tag.getValue().getTrimmedText();
    }
    // Null here and in getType means the subtag is absent; an empty subtag gives an empty string
    // instead.
    return null;
  }
  
  public String getType() {
    XmlTag tag = myDeclaration.findFirstSubTag("type");
    if (tag != null) {
      return tag.getValue().getTrimmedText();
    }
    return null;
  }
  
}
