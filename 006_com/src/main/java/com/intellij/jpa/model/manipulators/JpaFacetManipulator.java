/*
 * Gives a JPA facet the manipulator base's behaviour and adds nothing of its own.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.jpa.facet.JpaFacetImpl;
import com.intellij.persistence.model.manipulators.AbstractPersistenceManipulator;
import com.intellij.persistence.model.manipulators.PersistenceFacetManipulator;

/** Changes a JPA facet. */
public class JpaFacetManipulator extends AbstractPersistenceManipulator<JpaFacetImpl> implements PersistenceFacetManipulator<JpaFacetImpl> {
  public JpaFacetManipulator(JpaFacetImpl facet) {
    super(facet);
  }
}
