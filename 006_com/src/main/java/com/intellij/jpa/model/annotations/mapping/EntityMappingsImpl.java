/*
 * Builds the annotation-based persistence mapping model for one module. Entities, mapped
 * superclasses and embeddables come from cached class lookups over the module with its
 * dependencies and libraries. Entity listeners are found by a fresh scan on each call. The object
 * is also its own model helper, so the getPersistent methods forward to the plain getters, while
 * package, named queries, default listeners and declared access carry no data. A static factory
 * builds a class filter from class, package and jar name lists, and createCustomMappings hands
 * such a filter, with this model, to ScopedEntityMappingsImpl.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerSet;
import com.intellij.javaee.model.common.persistence.mapping.EntityMappings;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EntityMappingsImpl extends CommonModelElement.ModuleBase implements JamEntityMappings, PersistenceMappingsModelHelper {
  private final Module myModule;
  /**
   * Each list is built by JamCommonUtil.createClassCachedValue from one meta description, and
   * getters read it through getValue, so rebuilding the list is left to the cached value rather
   * than done here.
   */
  private final CachedValue<List<EntityImpl>> myEntitiesValue;
  private final CachedValue<List<MappedSuperclassImpl>> mySuperclassesValue;
  private final CachedValue<List<EmbeddableImpl>> myEmbeddablesValue;

  public EntityMappingsImpl(@NotNull Module module) {
    myModule = module;
    Project project = myModule.getProject();
    // The scope is supplied through a factory instead of being computed once; its false flag
    // differs from the one-argument overload used in getEntityListeners.
    final Factory<GlobalSearchScope> moduleWithDependenciesAndLibrariesScope =
      () -> GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myModule, false);
    myEntitiesValue = JamCommonUtil.createClassCachedValue(project, moduleWithDependenciesAndLibrariesScope, EntityImpl.ENTITY_META);
    mySuperclassesValue =
      JamCommonUtil.createClassCachedValue(project, moduleWithDependenciesAndLibrariesScope, MappedSuperclassImpl.MAPPED_SUPERCLASS_META);
    myEmbeddablesValue = JamCommonUtil.createClassCachedValue(project, moduleWithDependenciesAndLibrariesScope, EmbeddableImpl.EMBEDDABLE_META);
  }

  @Override
  @NotNull
  public Module getModule() {
    return myModule;
  }

  @Override
  @NotNull
  public PersistenceMappingsModelHelper getModelHelper() {
    return this;
  }

  public GenericValue<PsiPackage> getPackage() {
    return AnnotationGenericValue.NULL;
  }

  public List<NamedQueryBaseImpl.NamedImpl> getNamedQueries() {
    return Collections.emptyList();
  }

  public List<NamedQueryBaseImpl.NativeImpl> getNamedNativeQueries() {
    return Collections.emptyList();
  }

  /**
   * Listener set with no listeners that reports the outer model's module;
   * getDefaultEntityListeners creates a new one on every call.
   */
  private class MyEntityListenerSet extends CommonModelElement.ModuleBase implements EntityListenerSet, JamElement {
    public List<? extends EntityListener> getEntityListeners() {
      return Collections.emptyList();
    }

    @Override
    @NotNull
    public Module getModule() {
      return EntityMappingsImpl.this.getModule();
    }
  }

  public EntityListenerSet getDefaultEntityListeners() {
    return new MyEntityListenerSet();
  }

  /**
   * Nothing is cached here: listener classes are looked up for the whole project, then each is
   * kept only if its file lies in the module-with-dependencies scope.
   */
  public List<EntityListenerImpl> getEntityListeners() {
    GlobalSearchScope searchScope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myModule);
    final ArrayList<EntityListenerImpl> result = new ArrayList<EntityListenerImpl>();
    for (final PsiClass psiClass : JpaUtil.getEntityListenerClasses(myModule.getProject())) {
      if (!searchScope.contains(psiClass.getContainingFile().getVirtualFile())) continue;

      // Classes for which the meta yields no JAM element are skipped, so the result can be shorter
      // than the candidate list.
      ContainerUtil.addIfNotNull(result, EntityListenerImpl.ENTITY_LISTENER_META.getJamElement(psiClass));
    }
    return result;
  }

  public List<EntityImpl> getEntities() {
    return myEntitiesValue.getValue();
  }

  public List<EmbeddableImpl> getEmbeddables() {
    return myEmbeddablesValue.getValue();
  }

  public List<MappedSuperclassImpl> getMappedSuperclasses() {
    return mySuperclassesValue.getValue();
  }

  /**
   * A class matches if its qualified name is in classNames, its directory's package is in
   * packageNames, or it sits in a jar whose name is in jarNames. Failing all of these, it matches
   * only when all three lists are null or empty and it lies in searchScope. Example: with
   * packageNames holding "a.b" and the other lists empty, a class in a.b matches, and a class in
   * a.c is rejected even inside searchScope.
   */
  public static Condition<PsiClass> createUnitMappingsCondition(@Nullable final GlobalSearchScope searchScope,
                                                                @Nullable final Collection<String> classNames,
                                                                final Collection<String> jarNames,
                                                                final Collection<String> packageNames) {
    return new Condition<PsiClass>() {
      public boolean value(PsiClass psiClass) {
        if (psiClass == null) return false;
        final String qName = psiClass.getQualifiedName();
        if (classNames != null && classNames.contains(qName)) return true;
        if (packageNames != null && !packageNames.isEmpty()) {
          final PsiDirectory dir = psiClass.getContainingFile().getContainingDirectory();
          final PsiPackage pack = dir == null ? null : JavaDirectoryService.getInstance().getPackage(dir);
          if (pack != null && packageNames.contains(pack.getQualifiedName())) return true;
        }
        // Read outside the jar branch because the final scope test also needs it.
        final VirtualFile file = psiClass.getContainingFile().getVirtualFile();
        if (jarNames != null && !jarNames.isEmpty()) {
          final JarFileSystem fs = JarFileSystem.getInstance();
          if (file != null && file.getFileSystem() == fs) {
            // The jar file itself is resolved, so jarNames is compared against plain jar file
            // names such as "lib.jar", not paths.
            final VirtualFile jarRoot = fs.getVirtualFileForJar(file);
            if (jarRoot != null && jarNames.contains(jarRoot.getName())) return true;
          }
        }
        // without any explicit class, package or jar lists, accept everything in the search scope
        return allEmpty(classNames, packageNames, jarNames) && searchScope != null && searchScope.contains(file);
      }
    };
  }

  /**
   * A null collection counts as empty, and a call with no arguments returns true.
   */
  public static boolean allEmpty(final Collection<String>... collections) {
    for (final Collection<String> collection : collections) {
      if (collection != null && !collection.isEmpty()) return false;
    }
    return true;
  }

  /**
   * The condition is not checked here; it is handed on together with this model.
   */
  public EntityMappings createCustomMappings(Condition<PsiClass> condition) {
    return new ScopedEntityMappingsImpl(this, condition);
  }

  /**
   * Returning null leaves access type undeclared at the level of the whole mapping.
   */
  public PropertyMemberType getDeclaredAccess() {
    return null;
  }

  @NotNull
  public List<? extends PersistenceListener> getPersistentListeners() {
    // The helper view returns the same freshly scanned list that getEntityListeners builds, not a
    // cached one.
    return getEntityListeners();
  }

  @NotNull
  public List<EntityImpl> getPersistentEntities() {
    return getEntities();
  }

  @NotNull
  public List<MappedSuperclassImpl> getPersistentSuperclasses() {
    return getMappedSuperclasses();
  }

  @NotNull
  public List<EmbeddableImpl> getPersistentEmbeddables() {
    return getEmbeddables();
  }
}
