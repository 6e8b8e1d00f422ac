/*
 * Gives the "namespaces" property of XPathParamAnnotationMethodEndpointAdapter beans plain string
 * conversion plus a NamespaceReference for each value. The instance is both its own Converter and
 * its own Condition, because getConverter and getCondition return this. A registry that takes the
 * provider therefore gets a converter that applies only where value accepts the type and DOM value
 * pair.
 */
package com.intellij.spring.ws.converters;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.spring.model.utils.SpringPropertyUtils;
import com.intellij.spring.model.xml.beans.Prop;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.converters.values.GenericDomValueConvertersRegistry;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NamespacePropertyValueConverter extends Converter<String> implements CustomReferenceConverter<String>,
                                                                                  GenericDomValueConvertersRegistry.Provider,
                                                                                  Condition<Pair<PsiType, GenericDomValue>> {
  /**
   * Conversion is the identity in both directions, so a null or empty string passes through
   * unchanged. Navigation and completion come from the references, not from the converted value.
   */
  public String fromString(@Nullable @NonNls final String s, final ConvertContext context) {
    return s;
  }

  public String toString(@Nullable final String t, final ConvertContext context) {
    return t;
  }

  @NotNull
  public PsiReference[] createReferences(final GenericDomValue<String> genericDomValue, final PsiElement element, final ConvertContext context) {
    // Each value gets exactly one reference, built from the element alone, and NamespaceReference
    // resolves it against its module's schema map.
    final PsiReference[] psiReferences = {new NamespaceReference(element)};
    return psiReferences;
  }

  public boolean value(final Pair<PsiType, GenericDomValue> typeGenericDomValuePair) {
    final GenericDomValue domValue = typeGenericDomValuePair.getSecond();
    // Only Prop entries qualify; any other DOM value returns false without checking the property
    // or bean class.
    if (domValue instanceof Prop) {
      return SpringPropertyUtils.isSpecificProperty(domValue, "namespaces", new String[]{"org.springframework.ws.server.endpoint.adapter.XPathParamAnnotationMethodEndpointAdapter"});
    }

    return false;
  }

  public Converter getConverter() {
    return this;
  }

  public Condition<Pair<PsiType, GenericDomValue>> getCondition() {
    return this;
  }
}
