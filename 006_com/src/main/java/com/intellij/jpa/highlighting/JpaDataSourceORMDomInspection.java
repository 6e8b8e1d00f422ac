/*
 * Reports unresolved references in entity-mappings DOM files. BasicDomElementsInspection visits
 * the file's DOM elements and calls checkDomElement, which hands off to the public static
 * checkDataSourceRelatedValues. A value is checked only when its file belongs to at least one
 * persistence unit and its innermost converter is an ORM resolve converter.
 */
package com.intellij.jpa.highlighting;

import com.intellij.javaee.model.JavaeePersistenceORMResolveConverters;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.jpa.JpaMessages;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.WrappingConverter;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomHighlightingHelper;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JpaDataSourceORMDomInspection extends BasicDomElementsInspection<EntityMappings> {
  @NonNls
  public static final String SHORT_NAME = "JpaDataSourceORMDomInspection";

  @NotNull
  @Override
  public String getGroupDisplayName() {
    return JpaMessages.message("group.names.jpa.issues");
  }

  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.javaee.persistence.orm.xml.display.name");
  }

  @Override
  @NotNull
  @NonNls
  public String getShortName() {
    // Returns the same literal as SHORT_NAME.
    return "JpaDataSourceORMDomInspection";
  }

  public JpaDataSourceORMDomInspection() {
    super(EntityMappings.class);
  }

  @Override
  protected void checkDomElement(final DomElement element, final DomElementAnnotationHolder holder, final DomHighlightingHelper helper) {
    checkDataSourceRelatedValues(element, holder, helper);
  }

  public static void checkDataSourceRelatedValues(final DomElement element,
                                                  final DomElementAnnotationHolder holder,
                                                  final DomHighlightingHelper helper) {
    // Only value elements carry converters to check; every other DOM element is skipped.
    if (!(element instanceof GenericDomValue)) return;

    final GenericDomValue domValue = (GenericDomValue)element;
    final DomElement root = DomUtil.getFileElement(element).getRootElement();
    if (root instanceof PersistenceMappings) {
      // A mapping file that no persistence unit includes gets no resolve problems reported.
      if (PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceUnits((PersistenceMappings)root).isEmpty()) return;

      // Unwraps wrapping converters down to the innermost one, so a ResolverBase hidden inside a
      // wrapper still triggers the resolve check.
      final Converter converter = WrappingConverter.getDeepestConverter(domValue.getConverter(), domValue);
      if (converter instanceof JavaeePersistenceORMResolveConverters.ResolverBase) {
        helper.checkResolveProblems(domValue, holder);
      }
    }
  }
}
