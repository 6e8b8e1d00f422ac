/*
 * Inspection that checks XML entity mappings with EntityMappings as the root DOM element. It
 * reports the usual DOM element problems but leaves out resolve problems for values handled by ORM
 * resolver converters.
 */
package com.intellij.jpa.highlighting;

import com.intellij.javaee.model.JavaeePersistenceORMResolveConverters;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.jpa.JpaMessages;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.WrappingConverter;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JpaOrmDomInspection extends BasicDomElementsInspection<EntityMappings> {
  public JpaOrmDomInspection() {
    super(EntityMappings.class);
  }

  @NotNull
  public String getGroupDisplayName() {
    return JpaMessages.message("group.names.jpa.issues");
  }

  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.javaee.persistence.mappings.xml.display.name");
  }

  @Override
  @NotNull
  @NonNls
  public String getShortName() {
    return "JpaORMDomInspection";
  }

  /**
   * Wrapping converters are unwrapped to the innermost one first, so a resolver inside a wrapper
   * still turns off resolve checks for that value.
   */
  protected boolean shouldCheckResolveProblems(final GenericDomValue value) {
    final Converter converter = WrappingConverter.getDeepestConverter(value.getConverter(), value);
    return !(converter instanceof JavaeePersistenceORMResolveConverters.ResolverBase);
  }
}
