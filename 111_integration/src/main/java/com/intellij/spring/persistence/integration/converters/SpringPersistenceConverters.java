/*
 * Supplies converters for comma-separated values in Spring bean properties named mappingResources,
 * packagesToScan and annotatedPackages. Each converter is also a registry provider: it offers
 * itself as the converter and pairs that with a condition from createBeanPropertyCondition that
 * picks the property by name. Reference-building converters split the value on commas and shift
 * each piece's offset by where the value text starts inside the XML element, so each reference
 * covers the right characters.
 */
package com.intellij.spring.persistence.integration.converters;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.PackageReferenceSet;
import com.intellij.spring.model.converters.PackageListConverter;
import com.intellij.spring.model.utils.SpringReferenceUtils;
import com.intellij.spring.model.utils.resources.SpringResourcesBuilder;
import com.intellij.spring.model.utils.resources.SpringResourcesUtil;
import com.intellij.spring.model.values.converters.resources.ResourceValueConverter;
import com.intellij.spring.model.xml.beans.SpringProperty;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.converters.values.GenericDomValueConvertersRegistry;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SpringPersistenceConverters {

  /**
   * The condition ignores the type in the pair and walks up from the value to the nearest
   * enclosing property, excluding the value itself. It matches only when that property's name
   * equals propertyName exactly. A value with no enclosing property, or a property with another
   * name, gives false.
   */
  private static Condition<Pair<PsiType, GenericDomValue>> createBeanPropertyCondition(final String propertyName, final boolean annotationsOnly) {
    return given -> {
      final GenericDomValue domValue = given.getSecond();

      final SpringProperty property = domValue.getParentOfType(SpringProperty.class, true);
      if (property != null && propertyName.equals(property.getName().getStringValue())) return true;

      return false;
    };
  }

  public static class MappingResourcesConverter extends ResourceValueConverter implements GenericDomValueConvertersRegistry.Provider {
    @NotNull
    @Override
    public PsiReference[] createReferences(final GenericDomValue genericDomValue, final PsiElement element, final ConvertContext context) {
      final List<PsiReference> result = new SmartList<>();
      // Start of the value text inside the element. For example, with a start of 1 and a piece at
      // o = 6 in the value string, its references begin at offset 7 of the element.
      final int startInElement = ElementManipulators.getOffsetInElement(element);
      // Each comma-separated piece, together with its offset in the value string, is resolved as
      // classpath resource references. The callback returns true so that processing goes on
      // through every piece.
      SpringReferenceUtils.processSeparatedString(genericDomValue.getStringValue(), ",", (v, o) -> {
        final PsiReference[] references =
          SpringResourcesUtil.getInstance().getClassPathReferences(SpringResourcesBuilder.create(element, v).offset(o + startInElement));
        ContainerUtil.addAll(result, references);
        return true;
      });

      // When no piece yields a reference, the shared empty array is returned instead of a new one.
      return result.isEmpty() ? PsiReference.EMPTY_ARRAY : result.toArray(PsiReference.EMPTY_ARRAY);
    }

    @Override
    public Converter getConverter() {
      // The class is both the provider and the converter it hands to the registry.
      return this;
    }

    @Override
    public Condition<Pair<PsiType, GenericDomValue>> getCondition() {
      return createBeanPropertyCondition("mappingResources", false);
    }
  }

  public static class MyPackageConverter extends PackageListConverter implements GenericDomValueConvertersRegistry.Provider {
    @Override
    public Converter getConverter() {
      return this;
    }

    @Override
    public Condition<Pair<PsiType, GenericDomValue>> getCondition() {
      return createBeanPropertyCondition("packagesToScan", true);
    }

    @Override
    protected String getDelimiters() {
      // Package names in packagesToScan are split on commas only.
      return ",";
    }
  }

  public static class AnnotatedPackagesConverter extends ResourceValueConverter implements GenericDomValueConvertersRegistry.Provider {
    @NotNull
    @Override
    public PsiReference[] createReferences(final GenericDomValue genericDomValue, final PsiElement element, final ConvertContext context) {
      final List<PsiReference> result = new SmartList<>();
      // Shifts piece offsets by the value's start inside the element, as in
      // MappingResourcesConverter.
      final int startInElement = ElementManipulators.getOffsetInElement(element);
      SpringReferenceUtils.processSeparatedString(genericDomValue.getStringValue(), ",", (v, o) -> {
        // Each piece becomes a package reference set anchored at its shifted offset, and all of
        // that set's references are collected.
        result.addAll(new PackageReferenceSet(v, element, o + startInElement).getReferences());
        return true;
      });

      return result.isEmpty() ? PsiReference.EMPTY_ARRAY : result.toArray(PsiReference.EMPTY_ARRAY);
    }

    @Override
    public Converter getConverter() {
      return this;
    }

    @Override
    public Condition<Pair<PsiType, GenericDomValue>> getCondition() {
      return createBeanPropertyCondition("annotatedPackages", true);
    }
  }

}
