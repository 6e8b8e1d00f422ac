/*
 * Edits an orm.xml relationship attribute. It reports the attribute's identifying element as
 * touched and sets or clears the mapped-by value to make the side inverse or owning.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.model.xml.persistence.mapping.ManyToMany;
import com.intellij.javaee.model.xml.persistence.mapping.OneToMany;
import com.intellij.javaee.model.xml.persistence.mapping.OneToOne;
import com.intellij.javaee.model.xml.persistence.mapping.RelationAttributeBase;
import com.intellij.persistence.model.manipulators.AbstractPersistenceManipulator;
import com.intellij.persistence.model.manipulators.PersistentRelationshipAttributeManipulator;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericAttributeValue;

import java.util.Collection;

/** Changes a relationship attribute of an orm.xml file. */
public class JpaDomRelationshipAttributeManipulator extends AbstractPersistenceManipulator<RelationAttributeBase>
  implements PersistentRelationshipAttributeManipulator<RelationAttributeBase> {
  public JpaDomRelationshipAttributeManipulator(RelationAttributeBase attribute) {
    super(attribute);
  }

  @Override
  public void addAffectedElements(Collection<PsiElement> affectedElements) {
    ContainerUtil.addIfNotNull(affectedElements, getManipulatorTarget().getIdentifyingPsiElement());
  }

  /** The inverse side names the owner's attribute in mapped-by; the owning side has none. */
  @Override
  public void setMappedByAndInverse(String mappedBy, boolean inverse) {
    RelationAttributeBase target = getManipulatorTarget();
    // Only one-to-many, one-to-one and many-to-many elements carry mapped-by here; any other kind,
    // such as many-to-one, gives null and the call changes nothing.
    GenericAttributeValue<String> value = target instanceof OneToMany o ? o.getMappedBy()
                                          : target instanceof OneToOne o ? o.getMappedBy()
                                          : target instanceof ManyToMany o ? o.getMappedBy() : null;
    // The owning side clears the value by setting null; the inverse side writes the given name as
    // it is, even when that name is null.
    if (value != null) value.setStringValue(inverse ? mappedBy : null);
  }
}
