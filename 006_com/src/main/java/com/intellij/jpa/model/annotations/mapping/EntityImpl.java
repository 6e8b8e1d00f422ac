/*
 * Models a class carrying javax.persistence.Entity, adding the entity name, primary and secondary
 * tables and the inheritance strategy to the shared entity base. ENTITY_META makes @Entity the
 * root annotation and also registers TableBaseImpl's table annotations, @Inheritance and @IdClass.
 * Each getter reads its annotation from the wrapped class when called, and the object serves as
 * its own entity model helper.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamEnumAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.xml.persistence.mapping.InheritanceType;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.persistence.model.PersistenceInheritanceType;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.helpers.PersistentEntityModelHelper;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;
import com.intellij.util.xml.GenericValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A class annotated @Entity: its entity name (the class's short name unless the annotation names it), tables and inheritance. */
public class EntityImpl extends EntityBaseImpl implements com.intellij.javaee.model.common.persistence.mapping.Entity, PersistentEntity, PersistentEntityModelHelper {
  public static final JamStringAttributeMeta.Single<String> ENTITY_NAME_VALUE_META = JamAttributeMeta.singleString("name");
  public static final JamAnnotationMeta ENTITY_ANNO_META = new JamAnnotationMeta("javax.persistence.Entity").addAttribute(ENTITY_NAME_VALUE_META);
  public static final JamEnumAttributeMeta.Single<InheritanceType> INHERITANCE_STRATEGY_META =
    JamAttributeMeta.singleEnum("strategy", InheritanceType.class);
  public static final JamAnnotationMeta INHERITANCE_ANNO_META =
    new JamAnnotationMeta("javax.persistence.Inheritance").addAttribute(INHERITANCE_STRATEGY_META);
  public static final JamAnnotationMeta DISCRIMINATOR_VALUE_ANNO_META = new JamAnnotationMeta("javax.persistence.DiscriminatorValue");

  public static final JamClassMeta<EntityImpl> ENTITY_META = new JamClassMeta<EntityImpl>(PERSISTENT_OBJECT_ARCHETYPE, EntityImpl.class)
    .addRootAnnotation(ENTITY_ANNO_META)
    .addAnnotation(TableBaseImpl.TABLE_ANNO_META)
    .addAnnotation(TableBaseImpl.SECONDARY_TABLE_ANNO_META)
    .addAnnotation(TableBaseImpl.SECONDARY_TABLES_ANNO_META)
    .addAnnotation(INHERITANCE_ANNO_META)
    .addAnnotation(ID_CLASS_ANNO_META);

  public EntityImpl(PsiClass psiClass) {
    super(psiClass);
  }

  @Override
  public JamClassMeta<EntityImpl> getJamMeta() {
    return ENTITY_META;
  }

  @Override
  protected PsiElementRef<PsiAnnotation> getAnnoRef() {
    return ENTITY_ANNO_META.getAnnotationRef(getPsiClass());
  }

  @Override
  @NotNull
  public PersistentEntityModelHelper getObjectModelHelper() {
    return this;
  }

  /** The entity's name: the annotation's {@code name}, else the class's short name. */
  public GenericValue<String> getName() {
    // Example: @Entity on class shop.Order gives "Order"; @Entity(name = "Purchase") gives
    // "Purchase".
    return ENTITY_NAME_VALUE_META.getJam(getAnnoRef(), () -> getPsiClass().getName());
  }

  @Override
  public TableBaseImpl.TableImpl getTable() {
    // A new wrapper over the table annotation's reference is made on each call.
    return new TableBaseImpl.TableImpl(TableBaseImpl.TABLE_ANNO_META.getAnnotationRef(getPsiClass()));
  }

  @Override
  public List<TableBaseImpl.SecondaryTableImpl> getSecondaryTables() {
    // Collects a single secondary-table annotation together with those inside its container
    // annotation.
    return JamCommonUtil.getElementsIncludingSingle(getPsiClass(), TableBaseImpl.SECONDARY_TABLES_ANNO_META,
                                                    TableBaseImpl.SECONDARY_TABLES_VALUE_META);
  }

  /**
   * The strategy exactly as written; unlike getInheritanceType, it applies no default.
   */
  public GenericValue<InheritanceType> getInheritanceStrategy() {
    return INHERITANCE_STRATEGY_META.getJam(INHERITANCE_ANNO_META.getAnnotationRef(getPsiClass()));
  }

  /** The strategy that the hierarchy's root declares; a root declaring none stores it in one table. */
  @Override
  public PersistenceInheritanceType getInheritanceType(PersistentEntity descendant) {
    // Reads this class's own @Inheritance and does not use descendant. When the value is null, for
    // instance with no @Inheritance, SINGLE_TABLE is used; a written JOINED is mapped to its
    // PersistenceInheritanceType through JpaUtil.
    InheritanceType type = getInheritanceStrategy().getValue();
    return JpaUtil.getPersistenceInheritanceType(type == null ? InheritanceType.SINGLE_TABLE : type);
  }
}
