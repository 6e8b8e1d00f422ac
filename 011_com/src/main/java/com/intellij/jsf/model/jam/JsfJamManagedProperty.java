/*
 * Models a field annotated with javax.faces.bean.ManagedProperty as a JAM element and reads its
 * "name" and "value" attributes. The framework supplies getPsiElement, and every lookup goes
 * through the public META, which JsfJamManagedBean's children query also uses to find these
 * fields.
 */
package com.intellij.jsf.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JsfJamManagedProperty implements JamElement {
  
  public static final JamStringAttributeMeta.Single<String> NAME_META = JamAttributeMeta.singleString("name");
  public static final JamStringAttributeMeta.Single<String> VALUE_META = JamAttributeMeta.singleString("value");
  /**
   * Public and non-final; JsfJamManagedBean passes it to its children query to select annotated
   * fields.
   */
  public static JamAnnotationMeta META = new JamAnnotationMeta("javax.faces.bean.ManagedProperty");

  @JamPsiConnector
  @NotNull
  public abstract PsiField getPsiElement();

  @JamPsiValidity
  public abstract boolean isPsiValid();

  @Nullable
  public PsiAnnotation getAnnotation() {
    return META.getAnnotation(getPsiElement());
  }

  @NotNull
  public String getName() {
    final String nameValue = getNamedStringAttributeElement().getStringValue();
    // Example: @ManagedProperty(value = "#{cart}") on a field named cart has no name attribute, so
    // the name is "cart" from the field.
    return StringUtil.isEmptyOrSpaces(nameValue) ? getDefaultName() : nameValue;
  }

  @Nullable
  public String getValue() {
    // Returned as written, without evaluation, and may be null.
    return getValueStringAttributeElement().getStringValue();
  }

  private String getDefaultName() {
    return getPsiElement().getName();
  }

  @NotNull
  private JamStringAttributeElement<String>  getNamedStringAttributeElement() {
    final JamStringAttributeElement<String> attribute = META.getAttribute(getPsiElement(), NAME_META);
    assert attribute != null;
    return attribute;
  }

  @NotNull
  private JamStringAttributeElement<String> getValueStringAttributeElement() {
    final JamStringAttributeElement<String> attribute = META.getAttribute(getPsiElement(), VALUE_META);
    assert attribute != null;
    return attribute;
  }
}
