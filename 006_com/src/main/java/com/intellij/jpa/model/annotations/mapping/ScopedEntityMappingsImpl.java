/*
 * Presents the part of a module's annotated mappings that one persistence unit takes. Each list of
 * entities, mapped superclasses, embeddables and listeners is read fresh from the module-wide
 * EntityMappingsImpl and kept only where the condition accepts the element's class. The object is
 * its own model helper, so the getPersistent methods return those same filtered lists. Named
 * queries and declared access pass through from the delegate unfiltered. Equality uses the
 * delegate and the condition, so two wrappers built alike count as the same mappings.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Condition;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The annotated classes of a module that one persistence unit takes: the module's mappings filtered by the unit's condition. */
public class ScopedEntityMappingsImpl extends CommonModelElement.ModuleBase implements JamEntityMappings, PersistenceMappingsModelHelper {
  private final EntityMappingsImpl myDelegate;
  private final Condition<PsiClass> myCondition;

  public ScopedEntityMappingsImpl(@NotNull EntityMappingsImpl delegate, @NotNull Condition<PsiClass> condition) {
    myDelegate = delegate;
    myCondition = condition;
  }

  public Condition<PsiClass> getCondition() {
    return myCondition;
  }

  public EntityMappingsImpl getDelegate() {
    return myDelegate;
  }

  @Override
  public Module getModule() {
    return myDelegate.getModule();
  }

  @Override
  @NotNull
  public PersistenceMappingsModelHelper getModelHelper() {
    return this;
  }

  /**
   * Filters the delegate's list on every call; nothing is cached here, so the condition is asked
   * again for each element each time.
   */
  private <T extends PersistentObjectImpl> List<T> filter(List<T> objects) {
    return ContainerUtil.filter(objects, o -> myCondition.value(o.getPsiClass()));
  }

  @Override
  public List<EntityImpl> getEntities() {
    return filter(myDelegate.getEntities());
  }

  @Override
  public List<MappedSuperclassImpl> getMappedSuperclasses() {
    return filter(myDelegate.getMappedSuperclasses());
  }

  @Override
  public List<EmbeddableImpl> getEmbeddables() {
    return filter(myDelegate.getEmbeddables());
  }

  @Override
  public List<EntityListenerImpl> getEntityListeners() {
    // Listeners are kept by the same test on their own class as the persistent objects.
    return ContainerUtil.filter(myDelegate.getEntityListeners(), l -> myCondition.value(l.getPsiClass()));
  }

  @Override
  @NotNull
  public List<EntityImpl> getPersistentEntities() {
    return getEntities();
  }

  @Override
  @NotNull
  public List<MappedSuperclassImpl> getPersistentSuperclasses() {
    return getMappedSuperclasses();
  }

  @Override
  @NotNull
  public List<EmbeddableImpl> getPersistentEmbeddables() {
    return getEmbeddables();
  }

  @Override
  @NotNull
  public List<? extends PersistenceListener> getPersistentListeners() {
    return getEntityListeners();
  }

  @Override
  public List<NamedQueryBaseImpl.NamedImpl> getNamedQueries() {
    // Not narrowed by the condition: every unit of the module sees all of the module's named
    // queries.
    return myDelegate.getNamedQueries();
  }

  @Override
  public List<NamedQueryBaseImpl.NativeImpl> getNamedNativeQueries() {
    return myDelegate.getNamedNativeQueries();
  }

  @Override
  public PropertyMemberType getDeclaredAccess() {
    return myDelegate.getDeclaredAccess();
  }

  @Override
  public boolean equals(Object o) {
    // Depends on the condition's own equals; a lambda without one equals only itself, so two
    // wrappers built from separately created lambdas are not equal.
    return o instanceof ScopedEntityMappingsImpl other && myDelegate.equals(other.myDelegate) && myCondition.equals(other.myCondition);
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, which keeps the hash consistent with it.
    return myDelegate.hashCode() * 31 + myCondition.hashCode();
  }
}
