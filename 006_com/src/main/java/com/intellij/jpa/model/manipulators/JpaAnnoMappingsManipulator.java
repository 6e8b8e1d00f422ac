/*
 * Edits annotation-based JPA mappings by creating entity, mapped superclass and embeddable
 * classes, and it offers create actions for these kinds and for entity listeners. Each add method
 * delegates to the base class's addPersistentObject with the JAM meta for the kind. The base class
 * then calls back into getOrCreateModelObject to register the class with the persistence unit and
 * read its JAM element. The nested action class extends the base create action with extra affected
 * elements and the PSI class the action targets.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.model.annotations.mapping.EmbeddableImpl;
import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.jpa.model.annotations.mapping.EntityListenerImpl;
import com.intellij.jpa.model.annotations.mapping.JamEntityMappings;
import com.intellij.jpa.model.annotations.mapping.MappedSuperclassImpl;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceUnitManipulator;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameHelper;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.JavaeeIcons;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaAnnoMappingsManipulator extends MappingsManipulatorBase<JamEntityMappings> {
  public JpaAnnoMappingsManipulator(final JamEntityMappings target) {
    super(target);
  }

  /**
   * Returns a fixed list of four actions; the listener kind uses MyListenerAction, while the three
   * persistent-object kinds share MyAnnoObjectAction.
   */
  public List<PersistenceAction> getCreateActions() {
    return Arrays.<PersistenceAction>asList(
      new MyAnnoObjectAction<EntityImpl>(this, JpaMessages.message("action.name.create.persistent.entity"), JavaeeIcons.ENTITY_ICON,
                                         EntityImpl.class, EntityImpl.ENTITY_META, JpaMessages.message("persistence.entity.type")),
      new MyAnnoObjectAction<MappedSuperclassImpl>(this, JpaMessages.message("action.name.create.mappedsuperclass"), JavaeeIcons.MAPPED_SUPERCLASS_ICON,
                                                   MappedSuperclassImpl.class, MappedSuperclassImpl.MAPPED_SUPERCLASS_META,
                                      JpaMessages.message("persistence.mappedsuperclass.type")),
      new MyAnnoObjectAction<EmbeddableImpl>(this, JpaMessages.message("action.name.create.embeddable"), JavaeeIcons.EMBEDDABLE_ICON,
                                             EmbeddableImpl.class, EmbeddableImpl.EMBEDDABLE_META,
                                             JpaMessages.message("persistence.embeddable.type")),
      new MyListenerAction<EntityListenerImpl>(this, JpaMessages.message("action.name.create.entity.listener"), JavaeeIcons.ENTITY_LISTENER_ICON,
                                               EntityListenerImpl.class, EntityListenerImpl.ENTITY_LISTENER_META,
                                               JpaMessages.message("persistence.entity.listener.type"))
    );
  }

  @Nullable
  public EntityImpl addEntity(final PsiDirectory directory, final PersistencePackage unit, final String shortClassName, final String entityName)
    throws IncorrectOperationException {
    final EntityImpl entity = addPersistentObject(directory, unit, EntityImpl.class, EntityImpl.ENTITY_META, shortClassName);
    // An explicit entity name is written only when it is non-empty and differs from the short
    // class name, e.g. class "a.b.Order" with name "Order" stays unnamed, while "OrderEntity" is
    // set.
    if (entity != null &&
        StringUtil.isNotEmpty(entityName) &&
        !Comparing.equal(entityName, PsiNameHelper.getShortClassName(shortClassName))) {
      entity.getName().setStringValue(entityName);
    }
    return entity;
  }

  @Nullable
  public MappedSuperclassImpl addSuperclass(final PsiDirectory directory, final PersistencePackage unit, final String shortClassName) throws IncorrectOperationException {
    return addPersistentObject(directory, unit, MappedSuperclassImpl.class, MappedSuperclassImpl.MAPPED_SUPERCLASS_META, shortClassName);
  }

  @Nullable
  public EmbeddableImpl addEmbeddable(final PsiDirectory directory, final PersistencePackage unit, final String shortClassName) throws IncorrectOperationException {
    return addPersistentObject(directory, unit, EmbeddableImpl.class, EmbeddableImpl.EMBEDDABLE_META, shortClassName);
  }

  @Nullable
  protected <T> T getOrCreateModelObject(final PersistencePackage unit, final Class<T> aClass, final JamClassMeta<?> meta, final PsiClass psiClass) {
    // Listener classes are never added to the unit's class list, and a null unit or a missing unit
    // manipulator skips registration altogether.
    if (unit != null && aClass != EntityListenerImpl.class) {
      final PersistenceUnitManipulator manipulator = PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(unit, PersistenceUnitManipulator.class);
      if (manipulator != null) {
        manipulator.ensureClassIncluded(psiClass);
      }
    }
    // The JAM element is looked up through the given meta, so the object is returned whether or
    // not registration took place.
    return JpaAnnoObjectManipulator.getClassJamElement(meta, psiClass);
  }

  static class MyAnnoObjectAction<V extends PersistentObject> extends MyObjectAction<V> {
    MyAnnoObjectAction(final MappingsManipulatorBase manipulator, final String actionName, final Icon icon, final Class<V> clazz, final JamClassMeta<?> jamMeta, final String objectType) {
      super(manipulator, actionName, icon, clazz, jamMeta, objectType);
    }

    public void addAffectedElements(@NotNull final Collection<PsiElement> affectedElements) {
      super.addAffectedElements(affectedElements);
      // When the unit excludes unlisted classes, the new class must be listed in it, so the unit's
      // own PSI element is modified too and is reported as affected.
      if (myUnit instanceof PersistenceUnit && JpaUtil.isExcludeUnlistedClasses((PersistenceUnit)myUnit)) {
        affectedElements.add(myUnit.getIdentifyingPsiElement());
      }
    }

    protected PsiElement getTargetElement() {
      // An existing class is returned as is; otherwise an in-memory class is built from the pair's
      // second value as the name, as a target that is not yet in any file.
      final PsiClass existingClass = getExistingClass(myPair.getSecond(), myPair.getFirst());
      try {
        return existingClass != null
               ? existingClass
               : JavaPsiFacade.getInstance(getManipulator().getManipulatorTarget().getPsiManager().getProject())
                 .getElementFactory().createClass(myPair.getSecond());
      }
      catch (IncorrectOperationException e) {
        // If class creation throws, this fails the assertion when assertions are enabled and
        // otherwise returns null.
        assert false : e;
        return null;
      }
    }
  }
}
