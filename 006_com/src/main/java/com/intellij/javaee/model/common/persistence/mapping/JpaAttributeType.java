/*
 * Defines the JPA attribute kinds as constants, each tying an annotation class, a localized name
 * from JpaMessages and one or more JAM member metas to rules about where that annotation fits.
 * Each accepts decides from the attribute component (single value, collection value or collection
 * key) and the target component type; ANY as target passes every check that looks at the type. The
 * id, version and relationship kinds also override the matching flag or relationship-type method
 * of AttributeType.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.model.annotations.mapping.AttributeBaseImpl;
import com.intellij.jpa.model.annotations.mapping.JamAttributeBase;
import com.intellij.persistence.model.PersistentAttributeType.AttributeComponent;
import com.intellij.persistence.model.PersistentAttributeType.ComponentType;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.psi.PsiMember;

import org.jetbrains.annotations.NotNull;

public abstract class JpaAttributeType extends AttributeType {
  /**
   * An id fits a single basic or embeddable value, so it overlaps EMBEDDED_ID on embeddable
   * targets; isIdAttribute marks both as identifiers.
   */
  public static final AttributeType ID = new JpaAttributeType(Id.class, JpaMessages.message("type.persistence.attr.id"), AttributeBaseImpl.ID_ATTR_META) {
    public boolean accepts(AttributeComponent component, ComponentType targetType) {
      return component == AttributeComponent.SINGLE &&
             (targetType == ComponentType.ANY ||
              targetType == ComponentType.BASIC ||
              targetType == ComponentType.EMBEDDABLE);
    }
    public boolean isIdAttribute() {
      return true;
    }
  };
  /**
   * Narrower than ID: only a single embeddable value.
   */
  public static final AttributeType EMBEDDED_ID = new JpaAttributeType(EmbeddedId.class, JpaMessages.message("type.persistence.attr.embedded.id"), AttributeBaseImpl.EMBEDDED_ID_ATTR_META) {
    public boolean isIdAttribute() {
      return true;
    }
    public boolean accepts(AttributeComponent component, ComponentType targetType) {
      return component == AttributeComponent.SINGLE &&
             (targetType == ComponentType.ANY ||
              targetType == ComponentType.EMBEDDABLE);
    }
  };
  /**
   * Version takes only single basic values; of these constants only this one overrides
   * isVersionAttribute.
   */
  public static final AttributeType VERSION = new JpaAttributeType(Version.class, JpaMessages.message("type.persistence.attr.version"), AttributeBaseImpl.VERSION_ATTR_META) {
    public boolean accepts(AttributeComponent component, ComponentType targetType) {
      return component == AttributeComponent.SINGLE &&
             (targetType == ComponentType.ANY ||
              targetType == ComponentType.BASIC);
    }
    public boolean isVersionAttribute() {
      return true;
    }
  };
  /**
   * Basic fits only a single basic value; unlike ID it rejects embeddable targets.
   */
  public static final AttributeType BASIC = new JpaAttributeType(Basic.class, JpaMessages.message("type.persistence.attr.basic"), AttributeBaseImpl.BASIC_ATTR_META) {
    public boolean accepts(AttributeComponent component, ComponentType targetType) {
      return component == AttributeComponent.SINGLE && (targetType == ComponentType.ANY || targetType == ComponentType.BASIC);
    }
  };
  /**
   * Embedded fits only a single embeddable value.
   */
  public static final AttributeType EMBEDDED = new JpaAttributeType(Embedded.class, JpaMessages.message("type.persistence.attr.embedded"), AttributeBaseImpl.EMBEDDED_ATTR_META) {
    public boolean accepts(AttributeComponent component, ComponentType targetType) {
      return component == AttributeComponent.SINGLE && (targetType == ComponentType.ANY || targetType == ComponentType.EMBEDDABLE);
    }
  };
  /**
   * Single-valued relationships, this and MANY_TO_ONE, need an entity target; basic or embeddable
   * targets are rejected.
   */
  public static final AttributeType ONE_TO_ONE = new JpaAttributeType(OneToOne.class, JpaMessages.message("type.persistence.attr.one.to.one"), AttributeBaseImpl.ONE_TO_ONE_ATTR_META) {
    public boolean accepts(AttributeComponent component, ComponentType targetType) {
      return component == AttributeComponent.SINGLE && (targetType == ComponentType.ANY || targetType == ComponentType.ENTITY);
    }
    public RelationshipType getRelationshipType() {
      return RelationshipType.ONE_TO_ONE;
    }
  };
  /**
   * Because && binds tighter than ||, a collection value must target an entity, but a collection
   * key passes for any target: COLLECTION_VALUE with BASIC gives false, COLLECTION_VALUE_KEY with
   * BASIC gives true.
   */
  public static final AttributeType ONE_TO_MANY = new JpaAttributeType(OneToMany.class, JpaMessages.message("type.persistence.attr.one.to.many"), AttributeBaseImpl.ONE_TO_MANY_ATTR_META) {
    public boolean accepts(AttributeComponent component, ComponentType targetType) {
      return component == AttributeComponent.COLLECTION_VALUE && (targetType == ComponentType.ANY || targetType == ComponentType.ENTITY) ||
             component == AttributeComponent.COLLECTION_VALUE_KEY;
    }
    public RelationshipType getRelationshipType() {
      return RelationshipType.ONE_TO_MANY;
    }
  };
  public static final AttributeType MANY_TO_ONE = new JpaAttributeType(ManyToOne.class, JpaMessages.message("type.persistence.attr.many.to.one"), AttributeBaseImpl.MANY_TO_ONE_ATTR_META) {
    public boolean accepts(AttributeComponent component, ComponentType targetType) {
      return component == AttributeComponent.SINGLE && (targetType == ComponentType.ANY || targetType == ComponentType.ENTITY);
    }
    public RelationshipType getRelationshipType() {
      return RelationshipType.MANY_TO_ONE;
    }
  };
  /**
   * Same acceptance rule as ONE_TO_MANY; only the annotation, meta and relationship type differ.
   */
  public static final AttributeType MANY_TO_MANY = new JpaAttributeType(ManyToMany.class, JpaMessages.message("type.persistence.attr.many.to.many"), AttributeBaseImpl.MANY_TO_MANY_ATTR_META) {
    public boolean accepts(AttributeComponent component, ComponentType targetType) {
      return component == AttributeComponent.COLLECTION_VALUE && (targetType == ComponentType.ANY || targetType == ComponentType.ENTITY) ||
             component == AttributeComponent.COLLECTION_VALUE_KEY;
    }
    public RelationshipType getRelationshipType() {
      return RelationshipType.MANY_TO_MANY;
    }
  };
  /**
   * The only kind with two metas, one for basic and one for embedded collections, matching its
   * acceptance of basic or embeddable collection values; keys again pass for any target.
   */
  public static final AttributeType ELEMENT_COLLECTION = new JpaAttributeType(ElementCollection.class, JpaMessages.message("type.persistence.attr.element.collection"),
                                                             AttributeBaseImpl.BASIC_COLLECTION_ATTR_META, AttributeBaseImpl.EMBEDDED_COLLECTION_ATTR_META) {
    public boolean accepts(AttributeComponent component, ComponentType targetType) {
      return component == AttributeComponent.COLLECTION_VALUE && (targetType == ComponentType.ANY ||
                                                                  targetType == ComponentType.BASIC ||
                                                                  targetType == ComponentType.EMBEDDABLE)
             || component == AttributeComponent.COLLECTION_VALUE_KEY;
    }
  };
  /**
   * Transient accepts any single value whatever the target type, and rejects both collection
   * components.
   */
  public static final AttributeType TRANSIENT = new JpaAttributeType(Transient.class, JpaMessages.message("type.persistence.attr.transient"), AttributeBaseImpl.TRANSIENT_ATTR_META) {
    public boolean accepts(AttributeComponent component, ComponentType targetType) {
      return component == AttributeComponent.SINGLE;
    }
  };

  /**
   * The varargs metas go to AttributeType unchanged, so one kind can be backed by several JAM
   * metas.
   */
  protected JpaAttributeType(Class attributeClass, @NotNull String typeName, JamMemberMeta<PsiMember, ? extends JamAttributeBase>... jamMeta) {
    super(attributeClass, typeName, jamMeta);
  }
}
