package com.intellij.jpa.model.manipulators;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.mapping.PersistentObjectBase;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.PsiClass;

import java.util.ArrayList;
import java.util.List;

/** Changes the mappings of an orm.xml file. */
public class JpaDomMappingsManipulator extends MappingsManipulatorBase<EntityMappings> {
  public JpaDomMappingsManipulator(EntityMappings mappings) {
    super(mappings);
  }

  /** The file's entity, embeddable or mapped superclass of the kind whose class is the class, or null. */
  @Override
  protected <T> T getOrCreateModelObject(PersistencePackage unit, Class<T> aClass, JamClassMeta<?> jamMeta, PsiClass psiClass) {
    EntityMappings mappings = getManipulatorTarget();
    List<PersistentObjectBase> objects = new ArrayList<>(mappings.getEntities());
    objects.addAll(mappings.getEmbeddables());
    objects.addAll(mappings.getMappedSuperclasses());
    for (PersistentObjectBase object : objects) {
      if (aClass.isInstance(object) && psiClass != null && psiClass.equals(object.getClazz().getValue())) return aClass.cast(object);
    }
    return null;
  }
}
