package com.intellij.jpa.ql.model;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;

import javax.swing.Icon;

/** An element of a query's persistence model (an entity, an attribute, or a value they hold), found by its name. */
public abstract class QlElement {
  /** What a path through an element takes: the element itself, or a collection's values or a map's keys. */
  public enum ComponentType {SINGLE, VALUE, KEY}

  /** What a component of an element is: a plain value, an entity or an embeddable. */
  public enum ComponentTarget {VALUE, ENTITY, EMBEDDABLE}

  /** The name that queries use. */
  public abstract String getPersistenceElementName();

  /** The element of the code or descriptor that declares it. */
  public abstract PsiElement getPsiElement();

  public PsiType getPsiType() {
    return null;
  }

  public Icon getIcon() {
    return null;
  }

  public ComponentTarget getComponentTarget(ComponentType component) {
    return null;
  }

  /** The element that a path through the component goes on in; null where it holds none. */
  public QlElement getComponentValue(ComponentType component) {
    return null;
  }
}
