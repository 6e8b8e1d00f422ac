/*
 * Converts header-name values as plain strings and attaches a SpringIntegrationHeaderPsiReference
 * to them, so the name can resolve to a shared header element and offer completion variants.
 */
package com.intellij.spring.integration.model.xml.fake;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.GenericDomValue;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringIntegrationHeaderReferencing extends Converter<String> implements CustomReferenceConverter<String> {

  /**
   * Strings pass through unchanged in both directions. All header behaviour comes from the
   * reference built in createReferences.
   */
  public String fromString(@Nullable @NonNls String s, ConvertContext context) {
    return s;
  }

  public String toString(@Nullable String s, ConvertContext context) {
    return s;
  }

  @NotNull
  public PsiReference[] createReferences(GenericDomValue<String> genericDomValue, PsiElement element, ConvertContext context) {
    final Module module = context.getModule();
    String soapRoleName = genericDomValue.getStringValue();

    // A reference needs a module for the factory and model lookups, a non-blank value, and element
    // text that contains the value so the reference range can be located. If any of these is
    // missing, no reference is made.
    if (module != null && !StringUtil.isEmptyOrSpaces(soapRoleName) && element.getText().contains(soapRoleName)) {
      return new PsiReference[] {new SpringIntegrationHeaderPsiReference(element, soapRoleName, module)};
    }
    return PsiReference.EMPTY_ARRAY;
  }
}
