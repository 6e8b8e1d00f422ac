package com.intellij.jpa.generation;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.vfs.VirtualFile;

/** A source of JPA mappings (a database schema, Hibernate or EJB descriptors) that generates them into a persistence facet. */
public interface JpaMappingGenerator extends Cloneable {
  /** The action's text. */
  String getTitle();

  /** A fresh copy for one run, so that a run's settings do not stay on the action's generator. */
  JpaMappingGenerator clone();

  /** Whether the context (its facet, its selection) offers something to generate from. */
  boolean isAvailableOnDataContext(DataContext dataContext);

  /** Asks what to generate; false cancels the run. */
  boolean beforeGenerate(DataContext dataContext);

  /** Generates the mappings and gives the files written. */
  VirtualFile[] generate();
}
