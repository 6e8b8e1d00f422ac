/*
 * Presents an XML-declared Spring entity manager factory bean as a JPA persistence unit by reading
 * the bean's property definitions. Unit properties are merged from `jpaProperties`,
 * `jpaPropertyMap` and `hibernateProperties`, each given in either `<props>` or `<map>` form. The
 * provider name comes from `persistenceProviderClass`, the packages from the superclass's
 * packages-to-scan, and the data source name from the referenced bean. The merged properties are
 * cached against the bean's containing file.
 */
package com.intellij.spring.persistence.integration.jpa;

import com.intellij.ide.presentation.Presentation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.utils.SpringPropertyUtils;
import com.intellij.spring.model.values.PlaceholderUtils;
import com.intellij.spring.model.xml.DomSpringBeanPointer;
import com.intellij.spring.model.xml.beans.Prop;
import com.intellij.spring.model.xml.beans.Props;
import com.intellij.spring.model.xml.beans.SpringEntry;
import com.intellij.spring.model.xml.beans.SpringMap;
import com.intellij.spring.model.xml.beans.SpringProperty;
import com.intellij.spring.model.xml.beans.SpringPropertyDefinition;
import com.intellij.spring.persistence.integration.SpringXmlPersistencePackage;
import com.intellij.util.ObjectUtils;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Presentation(icon = "SpringApiIcons.SpringConfig")
public class SpringXmlJpaPersistenceUnit extends SpringXmlPersistencePackage {

  public SpringXmlJpaPersistenceUnit(DomSpringBeanPointer bean, final Module module) {
    super(bean, module);
  }

  @Override
  @NotNull
  protected CachedValueProvider.Result<Properties> getPersistenceUnitPropertiesInner() {
    // The three sources are read in order into one `Properties` object, so a key in
    // `hibernateProperties` overwrites the same key from `jpaProperties` or `jpaPropertyMap`.
    Properties result = new Properties();

    final SpringPropertyDefinition jpaProperties = SpringPropertyUtils.findPropertyByName(getBean(), "jpaProperties");
    if (jpaProperties instanceof SpringProperty) {
      collectProperties(result, (SpringProperty)jpaProperties);
    }
    final SpringPropertyDefinition jpaPropertiesMap = SpringPropertyUtils.findPropertyByName(getBean(), "jpaPropertyMap");
    if (jpaPropertiesMap instanceof SpringProperty) {
      collectProperties(result, (SpringProperty)jpaPropertiesMap);
    }
    final SpringPropertyDefinition hibernateProperties = SpringPropertyUtils.findPropertyByName(getBean(), "hibernateProperties");
    if (hibernateProperties instanceof SpringProperty) {
      collectProperties(result, (SpringProperty)hibernateProperties);
    }
    // Ties the cached properties to the containing XML file, so they are recomputed after that
    // file changes.
    return new CachedValueProvider.Result(result, new Object[] {getContainingFile()});
  }

  /**
   * Handles both value forms a property may use; when a property has both `<props>` and `<map>`
   * children, map entries are applied last and win on equal keys.
   */
  private static void collectProperties(final Properties result, final SpringProperty property) {
    if (DomUtil.hasXml((property.getProps()))) {
      final Props props = property.getProps();
      for (Prop prop : props.getProps()) {
        final Collection<String> variants = PlaceholderUtils.getInstance().getValueVariants(prop);
        final String key = prop.getKey().getValue();
        if (key != null) {
          // Stores the first variant `PlaceholderUtils` returns; an empty string is used when
          // there is none, because `Properties` cannot hold null values.
          result.setProperty(key, variants.isEmpty() ? "" : variants.iterator().next());
        }
      }
    }
    if (DomUtil.hasXml((property.getMap()))) {
      final SpringMap props = property.getMap();
      for (SpringEntry entry : props.getEntries()) {
        final Collection<String> variants = PlaceholderUtils.getInstance().getValueVariants(entry);
        // The key attribute is preferred; the nested key element is used only when the attribute
        // yields null, and entries with neither are skipped.
        final String key = ObjectUtils.chooseNotNull(entry.getKeyAttr().getStringValue(), entry.getKey().getValueAsString());
        if (key != null) {
          result.setProperty(key, variants.isEmpty() ? "" : variants.iterator().next());
        }
      }
    }
  }

  @Override
  @Nullable
  public String getPersistenceProviderName() {
    final SpringPropertyDefinition property =
      SpringPropertyUtils.findPropertyByName(getBean(), "persistenceProviderClass");
    // A missing property or a missing DOM value both give a null provider name.
    final GenericDomValue<?> value = property == null ? null : SpringPropertyUtils.getPropertyDomValue(property);
    return value == null ? null : value.getStringValue();
  }

  public GenericValue<Boolean> getExcludeUnlistedClasses() {
    // Always reports `false`, whatever the bean declares.
    return (GenericValue<Boolean>)ReadOnlyGenericValue.getInstance(Boolean.FALSE);
  }

  @NotNull
  @Override
  public List<? extends GenericValue<PsiPackage>> getPackages() {
    // Packages come only from the superclass's packages-to-scan.
    return getPackagesToScan();
  }

  @Nullable
  @Override
  public GenericValue<String> getDataSourceName() {
    SpringPropertyDefinition dataSourceProperty = SpringPropertyUtils.findPropertyByName(getBean(), "dataSource");
    if (dataSourceProperty != null) {
      SpringBeanPointer dataSource = SpringPropertyUtils.findReferencedBean(dataSourceProperty);

      if (dataSource != null) {
        String dataSourceName = dataSource.getName();
        // A referenced bean with a null or empty name gives null rather than an empty value.
        return StringUtil.isNotEmpty(dataSourceName) ? ReadOnlyGenericValue.getInstance(dataSourceName) : null;
      }
    }

    return null;
  }
}
