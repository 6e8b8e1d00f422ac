/*
 * Edits a relationship attribute declared by annotations. It reports the attribute's member as
 * touched and rewrites the relationship annotation's mappedBy member to make this side inverse or
 * owning. The annotation is reached through JpaAnnoObjectManipulator, using the annotation name of
 * the attribute's type.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.util.AnnotationTextUtil;
import com.intellij.jpa.model.annotations.mapping.JamRelationAttributeBase;
import com.intellij.persistence.model.manipulators.AbstractPersistenceManipulator;
import com.intellij.persistence.model.manipulators.PersistentRelationshipAttributeManipulator;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

/** Changes a relationship attribute declared by annotations. */
public class JpaAnnoRelationshipAttributeManipulator extends AbstractPersistenceManipulator<JamRelationAttributeBase>
  implements PersistentRelationshipAttributeManipulator<JamRelationAttributeBase> {
  public JpaAnnoRelationshipAttributeManipulator(JamRelationAttributeBase attribute) {
    super(attribute);
  }

  @Override
  public void addAffectedElements(Collection<PsiElement> affectedElements) {
    ContainerUtil.addIfNotNull(affectedElements, getManipulatorTarget().getPsiMember());
  }

  /** The inverse side's relationship annotation names the owner's attribute in mappedBy; the owning side's gets none. */
  @Override
  public void setMappedByAndInverse(String mappedBy, boolean inverse) {
    PsiMember member = getManipulatorTarget().getPsiMember();
    String annotation = getManipulatorTarget().getAttributeType().getAttributeAnnotation();
    // The annotation is obtained through JpaAnnoObjectManipulator.createJpaAnnoChildLink; when
    // there is no member or the type gives no annotation name, the method changes nothing.
    PsiAnnotation psiAnnotation = member == null || annotation == null ? null : JpaAnnoObjectManipulator.createJpaAnnoChildLink(member, annotation).getPsiElement();
    if (psiAnnotation != null && inverse) {
      // The name is passed through AnnotationTextUtil.quote before it is set as the mappedBy text.
      JpaAnnoObjectManipulator.setAnnotationParameter(psiAnnotation, "mappedBy", AnnotationTextUtil.quote(mappedBy), null);
    }
    else if (psiAnnotation != null && psiAnnotation.findDeclaredAttributeValue("mappedBy") != null) {
      // On the owning side, mappedBy is removed only when it is declared, so an annotation that
      // lacks it is left as it is.
      psiAnnotation.setDeclaredAttributeValue("mappedBy", null);
    }
  }
}
