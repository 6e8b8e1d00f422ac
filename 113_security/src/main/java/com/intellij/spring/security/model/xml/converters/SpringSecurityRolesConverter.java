/*
 * Converts a comma- or semicolon-separated list of security role names in an XML attribute to and
 * from a list of strings, and gives each listed role its own reference that resolves within the
 * element's module. The parsed value comes from SpringCommonUtils.tokenize. References come from a
 * separate split of the raw attribute text, so their number follows the text as written.
 */
package com.intellij.spring.security.model.xml.converters;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.security.references.SpringSecurityRolePsiReference;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.GenericDomValue;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SpringSecurityRolesConverter extends Converter<List<String>> implements CustomReferenceConverter<List<String>> {

  @Override
  public String toString(final List<String> strings, final ConvertContext context) {
    // Joins with commas only, so a value read from "A;B" is written back as "A,B".
    return StringUtil.join(strings, ",");
  }

  @Override
  public List<String> fromString(final String s, final ConvertContext context) {
    // A missing attribute stays null rather than becoming an empty list.
    if (s == null) {
      return null;
    }
    return SpringCommonUtils.tokenize(s, ";,");
  }

  @NotNull
  @Override
  public PsiReference[] createReferences(GenericDomValue<List<String>> genericDomValue, PsiElement element, ConvertContext context) {
    final Module module = context.getModule();
    final String rawText = genericDomValue.getStringValue();

    // Without a module there is nothing to resolve roles against, so no references are offered.
    if (rawText == null || module == null) return PsiReference.EMPTY_ARRAY;

    // Splits on both ',' and ';', trimming and keeping empty pieces, so "A, ,B" gives three references
    // including an empty role name.
    final List<String> tokens = StringUtil.split(rawText.replace(';', ','), ",", true, false);

    // Counts every token, empty ones included, so the first token gets 0 and the third gets 2.
    int index = 0;
    final List<PsiReference> references = new ArrayList<PsiReference>(tokens.size());
    for (String token : tokens) {
      token = token.trim();

      references.add(createReference(element, module, token, index));
      index++;
    }
    return references.toArray(PsiReference.EMPTY_ARRAY);
  }

  /**
   * Hook for subclasses that need a different reference type or need the token position; this
   * default ignores index.
   */
  protected PsiReference createReference(final PsiElement element,
                                         @NotNull final Module module,
                                         @NotNull final String roleName,
                                         final int index) {
    return new SpringSecurityRolePsiReference(element, roleName, module, true);
  }

}
