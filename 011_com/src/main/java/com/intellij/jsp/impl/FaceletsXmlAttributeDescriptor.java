/*
 * Describes a Facelets tag attribute backed by a Java setter method. The attribute name is the
 * bean property derived from the setter, and the setter serves as both the declaration and the
 * only dependency. The remaining properties are fixed answers: optional, not fixed, no id types,
 * no default, not enumerated and no validation error for any value.
 */
package com.intellij.jsp.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.ArrayUtil;
import com.intellij.xml.XmlAttributeDescriptor;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FaceletsXmlAttributeDescriptor implements XmlAttributeDescriptor {
  private PsiMethod mySetter;

  public FaceletsXmlAttributeDescriptor(@NotNull PsiMethod setter) {
    init(setter);
  }

  public boolean isRequired() {
    return false;
  }

  public boolean isFixed() {
    return false;
  }

  public boolean hasIdType() {
    return false;
  }

  public boolean hasIdRefType() {
    return false;
  }

  @Nullable
  public String getDefaultValue() {
    return null;
  }

  public boolean isEnumerated() {
    return false;
  }

  @Nullable
  public String[] getEnumeratedValues() {
    return ArrayUtil.EMPTY_STRING_ARRAY;
  }

  @Nullable
  public String validateValue(XmlElement context, String value) {
    return null;
  }

  public PsiElement getDeclaration() {
    return mySetter;
  }

  @NonNls
  public String getName(PsiElement context) {
    return getName();
  }

  @NonNls
  public String getName() {
    // Derives the property from the method name, so a setter named setValue gives the name value.
    return PropertyUtilBase.getPropertyName(mySetter);
  }

  public void init(PsiElement element) {
    // The cast requires a PsiMethod; the constructor passes its non-null setter through here.
    mySetter = (PsiMethod)element;
  }

  @NotNull
  public Object[] getDependencies() {
    return new Object[]{mySetter};
  }
}
