/*
 * Models a JPA AttributeOverride annotation as a JAM element, together with the AttributeOverrides
 * container whose value array yields one instance per nested annotation. The override's name is
 * checked against persistent attributes, and its column is read as a nested Column annotation
 * through ColumnImpl metadata. A name can also be derived from the property that the owning member
 * represents. Instances hold the owning member for getPsiElement and a reference to the annotation
 * for every attribute read.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationAttributeMeta;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.persistence.mapping.AttributeOverride;
import com.intellij.openapi.util.NullableFactory;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMember;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.NotNull;

public class AttributeOverrideImpl extends CommonModelElement.PsiBase implements AttributeOverride, JamElement {
  public static final JamStringAttributeMeta.Single<PersistentAttribute> ATTRIBUTE_OVERRIDE_NAME_ATTR_META = JamAttributeMeta.singleString("name", new JamAttributeConverter() {
      @Override
      protected boolean acceptsAttribute(final PersistentAttribute thatAttr, final PersistentAttribute thisAttr, final boolean resolve) {
        // Transient attributes are always rejected. Relationship attributes pass only while
        // resolve is false. Example: a relationship attribute gives true with resolve=false and
        // false with resolve=true, while a plain basic attribute gives true either way.
        return (!resolve || !(thatAttr instanceof PersistentRelationshipAttribute)) && !(thatAttr instanceof PersistentTransientAttribute);
      }
      @Override
      protected boolean traverseCollection() { return true; }
    }
  );
  /**
   * The "column" attribute holds a nested javax.persistence.Column annotation, which is exposed as
   * a ColumnImpl.
   */
  public static final JamAnnotationAttributeMeta.Single<ColumnImpl> COLUMN_VALUE_META = JamAttributeMeta.singleAnno("column", ColumnImpl.COLUMN_ANNO_META, ColumnImpl.class);
  public static final JamAnnotationMeta ATTRIBUTE_OVERRIDE_ANNO_META = new JamAnnotationMeta("javax.persistence.AttributeOverride")
    .addAttribute(ATTRIBUTE_OVERRIDE_NAME_ATTR_META);
  public static final JamAnnotationAttributeMeta.Collection<AttributeOverrideImpl> ATTRIBUTE_OVERRIDES_VALUE_META = 
    JamAttributeMeta.annoCollection("value", ATTRIBUTE_OVERRIDE_ANNO_META, AttributeOverrideImpl.class);
  public static final JamAnnotationMeta ATTRIBUTE_OVERRIDES_ANNO_META = new JamAnnotationMeta("javax.persistence.AttributeOverrides")
    .addAttribute(ATTRIBUTE_OVERRIDES_VALUE_META);

  private final PsiMember myPsiMember;
  private final PsiElementRef<PsiAnnotation> myPsiAnnotation;


  /**
   * The annotation reference comes from the member through the single AttributeOverride metadata,
   * and the member is the PSI element.
   */
  public AttributeOverrideImpl(final PsiMember psiMember) {
    myPsiMember = psiMember;
    myPsiAnnotation = ATTRIBUTE_OVERRIDE_ANNO_META.getAnnotationRef(psiMember);
  }

  /**
   * The owner is the nearest enclosing member above the annotation (strict search), and it is null
   * when there is none.
   */
  public AttributeOverrideImpl(final PsiAnnotation psiAnnotation) {
    myPsiAnnotation = PsiElementRef.real(psiAnnotation);
    myPsiMember = PsiTreeUtil.getParentOfType(psiAnnotation, PsiMember.class, true);
  }
  
  @NotNull
  public PsiElement getPsiElement() {
    return myPsiMember;
  }

  public GenericValue<String> getName() {
    // The factory handed to getJam derives a name from the owning member instead of from the
    // annotation text. Example: for a getter named getAmount, PropertyUtilBase yields "amount".
    return JamStringAttributeMeta.Single.NAME_STRING_VALUE_META.getJam(myPsiAnnotation, new NullableFactory<String>() {
      public String create() {
        // A class has no property name, so for a class-level override the factory gives null.
        return myPsiMember instanceof PsiClass? null : PropertyUtilBase.getPropertyName(myPsiMember);
      }
    });
  }

  /**
   * Returns the nested column read through COLUMN_VALUE_META, as a ColumnImpl built over that
   * inner annotation.
   */
  public ColumnImpl getColumn() {
    return COLUMN_VALUE_META.getJam(myPsiAnnotation);
  }
}
