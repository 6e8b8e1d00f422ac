package com.intellij.jpa.ql.model;

import java.util.Collections;
import java.util.List;

/** An attribute of an entity or embeddable: a value, or a relationship to other entities. */
public abstract class QlAttribute extends QlElement {
  /** A relationship to many entities (its entities are the VALUE component), else to one (the SINGLE component). */
  public boolean isToMany() {
    return false;
  }

  /** An enum attribute stored by its constants' names rather than their ordinals. */
  public boolean isEnumAsString() {
    return false;
  }

  public boolean isEmbeddable() {
    return getComponentTarget(ComponentType.SINGLE) == ComponentTarget.EMBEDDABLE;
  }

  /** Attributes that a path through this one may name beside those of its target (such as a collection's size). */
  public List<? extends QlAttribute> getSpecialAttributes() {
    return Collections.emptyList();
  }

  /** Whether the target is an attribute that leads to an entity, one or many. */
  public static boolean isRelationshipEnd(Object target) {
    if (!(target instanceof QlAttribute)) return false;
    QlAttribute attribute = (QlAttribute)target;
    return attribute.getComponentTarget(ComponentType.SINGLE) == ComponentTarget.ENTITY
           || attribute.getComponentTarget(ComponentType.VALUE) == ComponentTarget.ENTITY;
  }
}
