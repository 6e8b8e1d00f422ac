/*
 * Stores a class's role as an immutable value of five fields. One public constructor is for a
 * persistent object and the other is for an entity listener, and each leaves the other field null.
 * equals and hashCode cover all five fields, so two roles built from the same parts are equal.
 */
package com.intellij.persistence.roles;

import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;

import java.util.Objects;

/** The role of a class in a unit of a facet: a persistent object (entity, embeddable, mapped superclass) or an entity listener. */
public class PersistenceClassRoleImpl implements PersistenceClassRole {
  private final PersistenceClassRoleEnum myType;
  private final PersistenceFacet myFacet;
  private final PersistencePackage myUnit;
  private final PersistentObject myObject;
  private final PersistenceListener myListener;

  /**
   * For a persistent object role; the listener stays null.
   */
  public PersistenceClassRoleImpl(PersistenceClassRoleEnum type, PersistenceFacet facet, PersistencePackage unit, PersistentObject object) {
    this(type, facet, unit, object, null);
  }

  /**
   * For a listener role; the persistent object stays null.
   */
  public PersistenceClassRoleImpl(PersistenceClassRoleEnum type, PersistenceFacet facet, PersistencePackage unit, PersistenceListener listener) {
    this(type, facet, unit, null, listener);
  }

  /**
   * The one place where the fields are set; both public constructors delegate here.
   */
  private PersistenceClassRoleImpl(PersistenceClassRoleEnum type, PersistenceFacet facet, PersistencePackage unit, PersistentObject object,
                                   PersistenceListener listener) {
    myType = type;
    myFacet = facet;
    myUnit = unit;
    myObject = object;
    myListener = listener;
  }

  @Override
  public PersistenceClassRoleEnum getType() {
    return myType;
  }

  @Override
  public PersistenceFacet getFacet() {
    return myFacet;
  }

  @Override
  public PersistencePackage getPersistenceUnit() {
    return myUnit;
  }

  @Override
  public PersistentObject getPersistentObject() {
    return myObject;
  }

  @Override
  public PersistenceListener getEntityListener() {
    return myListener;
  }

  @Override
  public boolean equals(Object o) {
    // The type is compared by reference. The other fields use Objects.equals, so two null objects
    // or two null listeners match. instanceof also admits subclasses.
    return o instanceof PersistenceClassRoleImpl other && myType == other.myType && Objects.equals(myFacet, other.myFacet) &&
           Objects.equals(myUnit, other.myUnit) && Objects.equals(myObject, other.myObject) && Objects.equals(myListener, other.myListener);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, so equal roles get equal hashes.
    return Objects.hash(myType, myFacet, myUnit, myObject, myListener);
  }
}
