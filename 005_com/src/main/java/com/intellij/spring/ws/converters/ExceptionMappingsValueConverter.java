/*
 * Handles fault definitions for SoapFaultMappingExceptionResolver, keeping them as unchanged
 * strings and adding a SOAP fault reference to the fault-code part. The class registers itself
 * both as the converter and as the condition. The condition accepts Prop entries of the
 * exceptionMappings property and any other value kind of the defaultFault property.
 */
package com.intellij.spring.ws.converters;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.spring.model.utils.SpringPropertyUtils;
import com.intellij.spring.model.xml.beans.Prop;
import com.intellij.spring.ws.constants.SpringWebServicesClassesConstants;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.converters.values.GenericDomValueConvertersRegistry;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExceptionMappingsValueConverter extends Converter<String> implements CustomReferenceConverter,
                                                                                  GenericDomValueConvertersRegistry.Provider,
                                                                                  Condition<Pair<PsiType, GenericDomValue>> {

  public String fromString(@Nullable @NonNls final String s, final ConvertContext context) {
    return s;
  }

  public String toString(@Nullable final String s, final ConvertContext context) {
    return s;
  }

  @NotNull
  public PsiReference[] createReferences(GenericDomValue genericDomValue, PsiElement element, ConvertContext context) {
    final TextRange textRange = getTextRange(element);
    // Without a comma the range-less constructor is used, and SoapFaultReference picks its own
    // range.
    return new PsiReference[]{textRange == null ? new SoapFaultReference(element) : new SoapFaultReference(element, textRange)};
  }

  // Range of the fault code before the first ','
  @Nullable
  private TextRange getTextRange(@NotNull PsiElement element) {
    final String text = ElementManipulators.getValueText(element);
    final int offset = ElementManipulators.getOffsetInElement(element);
    // Example: text "SERVER,Failed" with content offset 1 gives start 6 and the range 1..7, which
    // covers "SERVER". A leading comma gives an empty range.
    int start = text.indexOf(",");
    if (start >= 0) {
      return new TextRange(offset, offset + start);
    }
    return null;
  }
  
  @Override
  public Converter getConverter() {
    return this;
  }

  @Override
  public Condition<Pair<PsiType, GenericDomValue>> getCondition() {
    return this;
  }

  @Override
  public boolean value(final Pair<PsiType, GenericDomValue> psiTypeGenericDomValuePair) {
    final GenericDomValue value = psiTypeGenericDomValuePair.getSecond();
    if (value instanceof Prop) {
      // Prop entries are the individual key-to-fault lines inside exceptionMappings, checked by
      // property name and resolver class.
      return SpringPropertyUtils.isSpecificProperty(value, "exceptionMappings", SpringWebServicesClassesConstants.SOAP_FAULT_EXCEPTION_RESOLVER);
    }
    // Any value that is not a Prop entry is accepted only if it belongs to the resolver's
    // defaultFault property.
    return SpringPropertyUtils.isSpecificProperty(value, "defaultFault", SpringWebServicesClassesConstants.SOAP_FAULT_EXCEPTION_RESOLVER);
  }
}
