/*
 * Edits an attribute of an orm.xml file through the shared manipulator base. The only thing it
 * adds is which element a change touches: the tag that identifies the attribute.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.model.xml.persistence.mapping.AttributeBase;
import com.intellij.persistence.model.manipulators.AbstractPersistenceManipulator;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

/** Changes an attribute of an orm.xml file. */
public class JpaDomAttributeManipulator extends AbstractPersistenceManipulator<AttributeBase> {
  public JpaDomAttributeManipulator(AttributeBase attribute) {
    super(attribute);
  }

  /** The attribute's tag. */
  @Override
  public void addAffectedElements(Collection<PsiElement> affectedElements) {
    // When the attribute has no identifying element, nothing is added.
    ContainerUtil.addIfNotNull(affectedElements, getManipulatorTarget().getIdentifyingPsiElement());
  }
}
