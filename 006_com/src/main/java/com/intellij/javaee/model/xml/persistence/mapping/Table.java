package com.intellij.javaee.model.xml.persistence.mapping;

/** An entity's table in a mapping file. */
public interface Table extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.persistence.model.TableInfoProvider {
  java.util.List<UniqueConstraint> getUniqueConstraints();
}
