/*
 * Models a JPA AssociationOverride annotation as a JAM element tied to the Java member that
 * carries it. Static metadata describes the single annotation and the AssociationOverrides
 * container. In the single annotation, the "name" attribute resolves only to relationship
 * attributes. In the container, each entry of the "value" array becomes its own instance. Each
 * instance keeps the owning member as its PSI element, plus a reference to the annotation. The
 * name and the join columns are read from that annotation on every call.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationAttributeMeta;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.persistence.mapping.AssociationOverride;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMember;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.xml.GenericValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AssociationOverrideImpl extends CommonModelElement.PsiBase implements AssociationOverride, JamElement {
    
  /**
   * The converter checks candidate persistent attributes through acceptsAttribute. It admits one
   * only when it is a relationship attribute, whatever the resolve flag says, and it also switches
   * traverseCollection on.
   */
  public static final JamStringAttributeMeta.Single<PersistentAttribute> ASSOCIATION_OVERRIDE_NAME_ATTR_META = JamAttributeMeta.singleString("name", new JamAttributeConverter() {
    @Override
    protected boolean acceptsAttribute(PersistentAttribute thatAttr, PersistentAttribute thisAttr, boolean resolve) {
      return thatAttr instanceof PersistentRelationshipAttribute;
    }
    @Override
    protected boolean traverseCollection() {
      return true;
    }
  });
  public static final JamAnnotationMeta ASSOCIATION_OVERRIDE_ANNO_META = new JamAnnotationMeta("javax.persistence.AssociationOverride")
    .addAttribute(ASSOCIATION_OVERRIDE_NAME_ATTR_META);
  /**
   * Each annotation inside the container's value array is wrapped as its own
   * AssociationOverrideImpl, so one AssociationOverrides can yield several overrides.
   */
  public static final JamAnnotationAttributeMeta.Collection<AssociationOverrideImpl> ASSOCIATION_OVERRIDES_VALUE_META = 
    JamAttributeMeta.annoCollection("value", ASSOCIATION_OVERRIDE_ANNO_META, AssociationOverrideImpl.class);
  public static final JamAnnotationMeta ASSOCIATION_OVERRIDES_ANNO_META = new JamAnnotationMeta("javax.persistence.AssociationOverrides")
    .addAttribute(ASSOCIATION_OVERRIDES_VALUE_META);

  private final PsiMember myPsiMember;
  private final PsiElementRef<PsiAnnotation> myPsiAnnotation;

  /**
   * The annotation reference is obtained from the member through the single-annotation metadata,
   * and the member itself becomes the PSI element.
   */
  public AssociationOverrideImpl(final PsiMember psiMember) {
    myPsiMember = psiMember;
    myPsiAnnotation = ASSOCIATION_OVERRIDE_ANNO_META.getAnnotationRef(psiMember);
  }

  /**
   * The owner is the nearest enclosing member; the search is strict, so it starts above the
   * annotation. When no member encloses it, the owner is null.
   */
  public AssociationOverrideImpl(final PsiAnnotation psiAnnotation) {
    myPsiAnnotation = PsiElementRef.real(psiAnnotation);
    myPsiMember = PsiTreeUtil.getParentOfType(psiAnnotation, PsiMember.class, true);
  }

  @NotNull
  public PsiElement getPsiElement() {
    return myPsiMember;
  }

  /**
   * The name is read with the generic NAME_STRING_VALUE_META rather than
   * ASSOCIATION_OVERRIDE_NAME_ATTR_META, so the result is a string value, not a resolved
   * PersistentAttribute.
   */
  public GenericValue<String> getName() {
    return JamStringAttributeMeta.Single.NAME_STRING_VALUE_META.getJam(myPsiAnnotation);
  }

  /**
   * Join columns are read from this annotation with the joinColumns metadata declared on
   * TableBaseImpl.TableImpl, giving JoinColumnImpl elements.
   */
  public List<ColumnImpl.JoinColumnImpl> getJoinColumns() {
    return TableBaseImpl.TableImpl.JOIN_COLUMNS_VALUE_META.getJam(myPsiAnnotation);
  }
}
