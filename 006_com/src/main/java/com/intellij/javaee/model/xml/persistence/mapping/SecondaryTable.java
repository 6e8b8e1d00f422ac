package com.intellij.javaee.model.xml.persistence.mapping;

/** An entity's secondary table in a mapping file. */
public interface SecondaryTable extends Table, com.intellij.persistence.model.TableInfoProvider {
  PrimaryKeyJoinColumn addPrimaryKeyJoinColumn();
  java.util.List<PrimaryKeyJoinColumn> getPrimaryKeyJoinColumns();

  java.util.List<UniqueConstraint> getUniqueConstraints();
}
