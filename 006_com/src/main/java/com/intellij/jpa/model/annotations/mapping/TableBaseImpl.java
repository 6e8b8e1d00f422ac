/*
 * Reads JPA table annotations through JAM metadata. The static attribute metas each describe one
 * annotation member, and the annotation metas combine them per annotation type, sharing name,
 * catalog, schema and uniqueConstraints. An instance holds only a reference to one annotation, and
 * each getter asks the matching attribute meta for the value from that reference. The nested
 * subclasses add getters for the members that only their annotation declares.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationAttributeMeta;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.persistence.mapping.CollectionTable;
import com.intellij.javaee.model.common.persistence.mapping.JoinTable;
import com.intellij.persistence.model.TableInfoProvider;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.util.xml.GenericValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A table annotation of the annotated model (@Table, @SecondaryTable, @JoinTable, @CollectionTable): its name, catalog, schema,
 * unique constraints and, for join and collection tables, their join columns.
 */
public abstract class TableBaseImpl extends CommonModelElement.PsiBase implements TableInfoProvider, JamElement {
  /**
   * Name, catalog and schema are read through ColumnImpl.UNQUOTING_CONVERTER, the converter the
   * column model also uses.
   */
  public static final JamStringAttributeMeta.Single<String> NAME_VALUE_META =
    JamAttributeMeta.singleString("name", ColumnImpl.UNQUOTING_CONVERTER);
  public static final JamStringAttributeMeta.Single<String> CATALOG_VALUE_META =
    JamAttributeMeta.singleString("catalog", ColumnImpl.UNQUOTING_CONVERTER);
  public static final JamStringAttributeMeta.Single<String> SCHEMA_VALUE_META =
    JamAttributeMeta.singleString("schema", ColumnImpl.UNQUOTING_CONVERTER);
  /**
   * Each nested element of uniqueConstraints is read with UNIQUE_CONSTRAINT_ANNO_META and becomes
   * a UniqueConstraintImpl.
   */
  public static final JamAnnotationAttributeMeta.Collection<UniqueConstraintImpl> UNIQUE_CONSTRAINTS_VALUE_META =
    JamAttributeMeta.annoCollection("uniqueConstraints", UniqueConstraintImpl.UNIQUE_CONSTRAINT_ANNO_META, UniqueConstraintImpl.class);
  public static final JamAnnotationAttributeMeta.Collection<ColumnImpl.JoinColumnImpl> JOIN_COLUMNS_VALUE_META =
    JamAttributeMeta.annoCollection("joinColumns", ColumnImpl.JOIN_COLUMN_ANNO_META, ColumnImpl.JoinColumnImpl.class);
  public static final JamAnnotationAttributeMeta.Collection<ColumnImpl.JoinColumnImpl> INVERSE_JOIN_COLUMNS_VALUE_META =
    JamAttributeMeta.annoCollection("inverseJoinColumns", ColumnImpl.JOIN_COLUMN_ANNO_META, ColumnImpl.JoinColumnImpl.class);
  public static final JamAnnotationAttributeMeta.Collection<ColumnImpl.PkJoinColumnImpl> PK_JOIN_COLUMNS_VALUE_META =
    JamAttributeMeta.annoCollection("pkJoinColumns", ColumnImpl.PK_JOIN_COLUMN_ANNO_META, ColumnImpl.PkJoinColumnImpl.class);

  public static final JamAnnotationMeta TABLE_ANNO_META = new JamAnnotationMeta("javax.persistence.Table")
    .addAttribute(NAME_VALUE_META).addAttribute(CATALOG_VALUE_META).addAttribute(SCHEMA_VALUE_META).addAttribute(UNIQUE_CONSTRAINTS_VALUE_META);
  public static final JamAnnotationMeta SECONDARY_TABLE_ANNO_META = new JamAnnotationMeta("javax.persistence.SecondaryTable")
    .addAttribute(NAME_VALUE_META).addAttribute(CATALOG_VALUE_META).addAttribute(SCHEMA_VALUE_META).addAttribute(UNIQUE_CONSTRAINTS_VALUE_META)
    .addAttribute(PK_JOIN_COLUMNS_VALUE_META);
  public static final JamAnnotationAttributeMeta.Collection<SecondaryTableImpl> SECONDARY_TABLES_VALUE_META =
    JamAttributeMeta.annoCollection("value", SECONDARY_TABLE_ANNO_META, SecondaryTableImpl.class);
  public static final JamAnnotationMeta SECONDARY_TABLES_ANNO_META =
    new JamAnnotationMeta("javax.persistence.SecondaryTables").addAttribute(SECONDARY_TABLES_VALUE_META);
  public static final JamAnnotationMeta JOIN_TABLE_ANNO_META = new JamAnnotationMeta("javax.persistence.JoinTable")
    .addAttribute(NAME_VALUE_META).addAttribute(CATALOG_VALUE_META).addAttribute(SCHEMA_VALUE_META).addAttribute(UNIQUE_CONSTRAINTS_VALUE_META)
    .addAttribute(JOIN_COLUMNS_VALUE_META).addAttribute(INVERSE_JOIN_COLUMNS_VALUE_META);
  public static final JamAnnotationMeta COLLECTION_TABLE_ANNO_META = new JamAnnotationMeta("javax.persistence.CollectionTable")
    .addAttribute(NAME_VALUE_META).addAttribute(CATALOG_VALUE_META).addAttribute(SCHEMA_VALUE_META).addAttribute(UNIQUE_CONSTRAINTS_VALUE_META)
    .addAttribute(JOIN_COLUMNS_VALUE_META);

  /**
   * The single annotation that every getter reads from, fixed at construction.
   */
  private final PsiElementRef<PsiAnnotation> myAnnotation;

  protected TableBaseImpl(PsiElementRef<PsiAnnotation> annotation) {
    myAnnotation = annotation;
  }

  public PsiElementRef<PsiAnnotation> getAnnotationRef() {
    return myAnnotation;
  }

  @Override
  @NotNull
  public PsiElement getPsiElement() {
    return myAnnotation.getRoot();
  }

  @Override
  public GenericValue<String> getTableName() {
    return NAME_VALUE_META.getJam(myAnnotation);
  }

  @Override
  public GenericValue<String> getCatalog() {
    return CATALOG_VALUE_META.getJam(myAnnotation);
  }

  @Override
  public GenericValue<String> getSchema() {
    return SCHEMA_VALUE_META.getJam(myAnnotation);
  }

  /**
   * Every annotation meta above includes uniqueConstraints, so this getter applies to all four
   * table kinds.
   */
  public List<UniqueConstraintImpl> getUniqueConstraints() {
    return UNIQUE_CONSTRAINTS_VALUE_META.getJam(myAnnotation);
  }

  /** An entity's primary table (@Table). */
  public static class TableImpl extends TableBaseImpl {
    public TableImpl(PsiElementRef<PsiAnnotation> annotation) {
      super(annotation);
    }
  }

  /** One of an entity's secondary tables (@SecondaryTable). */
  public static class SecondaryTableImpl extends TableBaseImpl {
    public SecondaryTableImpl(PsiAnnotation annotation) {
      // Unlike its siblings it takes an annotation that is present in the source and wraps it in a
      // real reference itself.
      super(PsiElementRef.real(annotation));
    }

    public List<ColumnImpl.PkJoinColumnImpl> getPrimaryKeyJoinColumns() {
      // Among the metas here, only SECONDARY_TABLE_ANNO_META declares pkJoinColumns.
      return PK_JOIN_COLUMNS_VALUE_META.getJam(getAnnotationRef());
    }
  }

  /** A relationship's join table (@JoinTable). */
  public static class JoinTableImpl extends TableBaseImpl implements JoinTable {
    public JoinTableImpl(PsiElementRef<PsiAnnotation> annotation) {
      super(annotation);
    }

    public List<ColumnImpl.JoinColumnImpl> getJoinColumns() {
      // In JPA these columns refer to the owning side's entity.
      return JOIN_COLUMNS_VALUE_META.getJam(getAnnotationRef());
    }

    public List<ColumnImpl.JoinColumnImpl> getInverseJoinColumns() {
      // In JPA these columns refer to the entity on the other side of the relationship.
      return INVERSE_JOIN_COLUMNS_VALUE_META.getJam(getAnnotationRef());
    }
  }

  /** An element collection's table (@CollectionTable). */
  public static class CollectionTableImpl extends TableBaseImpl implements CollectionTable {
    public CollectionTableImpl(PsiElementRef<PsiAnnotation> annotation) {
      super(annotation);
    }

    public List<ColumnImpl.JoinColumnImpl> getJoinColumns() {
      // Shares JOIN_COLUMNS_VALUE_META with join tables; COLLECTION_TABLE_ANNO_META declares no
      // inverse join columns.
      return JOIN_COLUMNS_VALUE_META.getJam(getAnnotationRef());
    }
  }
}
