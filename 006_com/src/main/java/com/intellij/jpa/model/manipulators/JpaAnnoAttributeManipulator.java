/*
 * Edits an attribute declared by annotations through the shared manipulator base. The only thing
 * it adds is which element a change touches: the attribute's member.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.jpa.model.annotations.mapping.AttributeBaseImpl;
import com.intellij.persistence.model.manipulators.AbstractPersistenceManipulator;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

/** Changes an attribute declared by annotations. */
public class JpaAnnoAttributeManipulator extends AbstractPersistenceManipulator<AttributeBaseImpl> {
  public JpaAnnoAttributeManipulator(AttributeBaseImpl attribute) {
    super(attribute);
  }

  /** The attribute's field or property. */
  @Override
  public void addAffectedElements(Collection<PsiElement> affectedElements) {
    // When the attribute has no member, nothing is added.
    ContainerUtil.addIfNotNull(affectedElements, getManipulatorTarget().getPsiMember());
  }
}
