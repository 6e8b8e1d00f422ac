package com.intellij.javaee.model;

import com.intellij.util.xml.Converter;

/** The converters of a mapping file's ORM names (tables, schemas, columns...) that resolve against the data sources. */
public class JavaeePersistenceORMResolveConverters {
  /** The base of the ORM name converters. */
  public abstract static class ResolverBase extends Converter<String> {
  }
}
