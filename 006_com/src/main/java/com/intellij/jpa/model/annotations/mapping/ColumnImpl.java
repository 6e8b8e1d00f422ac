/*
 * Models four JPA column-style annotations (Column, PrimaryKeyJoinColumn, JoinColumn and
 * DiscriminatorColumn) as one JAM element type that wraps a reference to the annotation. All four
 * metas share an archetype with name and table attributes. JoinColumn adds referencedColumnName,
 * and DiscriminatorColumn adds discriminatorType. The nested subclasses only choose which model
 * interface an instance implements. Every getter is defined in the base class and reads its
 * attribute from the wrapped reference on each call, so all getters exist on every kind.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamEnumAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.persistence.mapping.ColumnBase;
import com.intellij.javaee.model.common.persistence.mapping.DiscriminatorColumn;
import com.intellij.javaee.model.common.persistence.mapping.JoinColumnBase;
import com.intellij.javaee.model.xml.persistence.mapping.DiscriminatorType;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.converters.QuotedValueConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ColumnImpl extends CommonModelElement.PsiBase implements ColumnBase, JamElement {

  /**
   * PkJoinColumnImpl and JoinColumnImpl take a concrete annotation and wrap it with
   * PsiElementRef.real. DiscriminatorColumnImpl instead accepts a reference exactly as the caller
   * builds it.
   */
  public static class PkJoinColumnImpl extends ColumnImpl implements JoinColumnBase {
    public PkJoinColumnImpl(final PsiAnnotation psiAnnotation) {
      super(PsiElementRef.real(psiAnnotation));
    }
  }
  public static class JoinColumnImpl extends ColumnImpl implements JoinColumnBase {
    public JoinColumnImpl(final PsiAnnotation psiAnnotation) {
      super(PsiElementRef.real(psiAnnotation));
    }
  }
  public static class DiscriminatorColumnImpl extends ColumnImpl implements DiscriminatorColumn {
    public DiscriminatorColumnImpl(final PsiElementRef<? extends PsiAnnotation> psiAnnotationRef) {
      super(psiAnnotationRef);
    }
  }

  /**
   * Strips surrounding quotes with QuotedValueConverter.unquote before the value is used. Name and
   * table are read through it, so a name written with embedded quotes such as \"ORDER\" is seen as
   * ORDER.
   */
  public static final JamConverter<String> UNQUOTING_CONVERTER = new JamConverter<String>() {
    @Override
    public String fromString(@Nullable final String string, final JamStringAttributeElement<String> context) {
      return QuotedValueConverter.unquote(string);
    }
  };
  public static final JamStringAttributeMeta.Single<String> NAME_STRING_VALUE_META = JamAttributeMeta.singleString("name", UNQUOTING_CONVERTER);
  public static final JamStringAttributeMeta.Single<String> TABLE_VALUE_META = JamAttributeMeta.singleString("table", UNQUOTING_CONVERTER);
  /**
   * referencedColumnName gets no converter, so its text is not unquoted the way name and table
   * are.
   */
  public static final JamStringAttributeMeta.Single<String> REFERENCED_COLUMN_VALUE_META = JamAttributeMeta.singleString("referencedColumnName");
  public static final JamEnumAttributeMeta.Single<DiscriminatorType> DISCRIMINATOR_TYPE_VALUE_META = JamAttributeMeta.singleEnum("discriminatorType", DiscriminatorType.class);

  /**
   * Declaring name and table once in an archetype gives all four annotation metas the same two
   * attributes without repeating them.
   */
  public static final JamAnnotationArchetype COLUMN_ANNO_ARCHETYPE = new JamAnnotationArchetype().addAttribute(NAME_STRING_VALUE_META).addAttribute(TABLE_VALUE_META);

  public static final JamAnnotationMeta COLUMN_ANNO_META = new JamAnnotationMeta("javax.persistence.Column", COLUMN_ANNO_ARCHETYPE);
  public static final JamAnnotationMeta PK_JOIN_COLUMN_ANNO_META = new JamAnnotationMeta("javax.persistence.PrimaryKeyJoinColumn", COLUMN_ANNO_ARCHETYPE);
  /**
   * Only JoinColumn declares referencedColumnName on top of the archetype.
   */
  public static final JamAnnotationMeta JOIN_COLUMN_ANNO_META = new JamAnnotationMeta("javax.persistence.JoinColumn", COLUMN_ANNO_ARCHETYPE).addAttribute(REFERENCED_COLUMN_VALUE_META);
  /**
   * Only DiscriminatorColumn declares discriminatorType on top of the archetype.
   */
  public static final JamAnnotationMeta DISCRIMINATOR_COLUMN_ANNO_META = new JamAnnotationMeta("javax.persistence.DiscriminatorColumn", COLUMN_ANNO_ARCHETYPE).addAttribute(DISCRIMINATOR_TYPE_VALUE_META);

  /**
   * The reference is the only state. Every getter reads from it at call time rather than caching
   * values.
   */
  private final PsiElementRef<? extends PsiAnnotation> myPsiAnnotation;

  public ColumnImpl(final PsiElementRef<? extends PsiAnnotation> psiAnnotationRef) {
    myPsiAnnotation = psiAnnotationRef;
  }

  @NotNull
  public PsiElement getPsiElement() {
    // The PSI element is the reference's root, not a member that owns the annotation.
    return myPsiAnnotation.getRoot();
  }

  public GenericValue<String> getName() {
    return NAME_STRING_VALUE_META.getJam(myPsiAnnotation);
  }

  public GenericValue<String> getTable() {
    return TABLE_VALUE_META.getJam(myPsiAnnotation);
  }

  /**
   * Meaningful for join-column kinds; for other kinds the attribute is not part of their
   * annotation meta.
   */
  public GenericValue<String> getReferencedColumnName() {
    return REFERENCED_COLUMN_VALUE_META.getJam(myPsiAnnotation);
  }

  /**
   * Declared only for DiscriminatorColumn; the value is converted to the DiscriminatorType enum.
   */
  public GenericValue<DiscriminatorType> getDiscriminatorType() {
    return DISCRIMINATOR_TYPE_VALUE_META.getJam(myPsiAnnotation);
  }
}
