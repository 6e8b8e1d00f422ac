package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.model.xml.persistence.mapping.PersistentObjectBase;

/** Changes an entity, embeddable or mapped superclass of an orm.xml file. */
public class JpaDomObjectManipulator extends ObjectManipulatorBase<PersistentObjectBase> {
  public JpaDomObjectManipulator(PersistentObjectBase object) {
    super(object);
  }
}
