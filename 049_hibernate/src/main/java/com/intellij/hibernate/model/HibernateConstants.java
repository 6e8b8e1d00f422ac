package com.intellij.hibernate.model;

/** Names the Hibernate support shares. */
public interface HibernateConstants {
  /** The group of the Hibernate inspections. */
  String HIBERNATE_INSPECTIONS_GROUP = "Hibernate";
}
