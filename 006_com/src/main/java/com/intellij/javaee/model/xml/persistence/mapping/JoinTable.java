package com.intellij.javaee.model.xml.persistence.mapping;

/** A relationship's join table in a mapping file. */
public interface JoinTable extends Table, com.intellij.javaee.model.common.persistence.mapping.JoinTable {
  JoinColumn addJoinColumn();
  JoinColumn addInverseJoinColumn();
  /** The {@code join-column} elements. */
  @Override
  java.util.List<JoinColumn> getJoinColumns();

  /** The {@code inverse-join-column} elements. */
  @Override
  java.util.List<JoinColumn> getInverseJoinColumns();
  java.util.List<UniqueConstraint> getUniqueConstraints();
}
