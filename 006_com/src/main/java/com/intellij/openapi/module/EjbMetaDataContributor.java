/*
 * Registers AbstractSchemaNameMetaData for abstract-schema-name tags inside entity beans. The
 * registrar applies that metadata to XML tags matching the filter below.
 */
package com.intellij.openapi.module;

import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.patterns.DomPatterns;
import com.intellij.psi.filters.position.PatternFilter;
import com.intellij.psi.meta.MetaDataContributor;
import com.intellij.psi.meta.MetaDataRegistrar;

import org.jetbrains.annotations.NotNull;

public class EjbMetaDataContributor implements MetaDataContributor {

  /**
   * Matches a tag named abstract-schema-name whose DOM element's parent is an EntityBean. The
   * filter is package-visible.
   */
  static final PatternFilter ABSTRACT_SCHEMA_FILTER = new PatternFilter(DomPatterns.tagWithDom("abstract-schema-name", DomPatterns.domElement().withParent(DomPatterns.domElement(EntityBean.class))));

  @Override
  public void contributeMetaData(@NotNull MetaDataRegistrar registrar) {
    registrar.registerMetaData(ABSTRACT_SCHEMA_FILTER, AbstractSchemaNameMetaData.class);
  }
}
