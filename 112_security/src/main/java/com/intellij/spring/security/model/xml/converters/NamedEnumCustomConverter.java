/*
 * Base for DOM converters that map XML attribute text onto a set of NamedEnum constants chosen by
 * a subclass. Conversion, the variant list and lookups all go through getSuitableValues, so the
 * allowed set can depend on the ConvertContext. Text outside that set converts to null, and the
 * unknown-value error message is then reported.
 */
package com.intellij.spring.security.model.xml.converters;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.Comparing;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.NamedEnum;
import com.intellij.util.xml.ResolvingConverter;
import com.intellij.util.xml.XmlDomBundle;

import java.util.Collection;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NamedEnumCustomConverter<T extends NamedEnum> extends ResolvingConverter<T> {
  protected abstract Collection<T> getSuitableValues(ConvertContext context);

  @NotNull
  public Collection<T> getVariants(final ConvertContext context) {
    return getSuitableValues(context);
  }

  public T fromString(@Nullable @NonNls final String s, final ConvertContext context) {
    // The text is compared case-sensitively with each getValue, and the first match wins. For
    // example, "a" does not match a constant whose value is "A", and no match returns null.
    return ContainerUtil.find(getSuitableValues(context), element -> Comparing.strEqual(element.getValue(), s));
  }

  public String toString(@Nullable T t, final ConvertContext context) {
    return t == null ? null : t.getValue();
  }

  @Override
  public LookupElement createLookupElement(T t) {
    return LookupElementBuilder.create(t.getValue());
  }

  public String getErrorMessage(@Nullable String s, ConvertContext context) {
    return XmlDomBundle.message("error.unknown.enum.value.message", s);
  }
}
