/*
 * Indexes which persistence roles (entity, embeddable, mapped superclass, entity listener) each
 * class plays in every persistence facet of the project. It streams those roles, or the facets'
 * named queries, to a Processor. For each facet, one of two cached Info builders runs: one reads
 * only the mapping files of explicitly declared units, the other reads the merged mappings of all
 * units. Both go through processMappings, which records a role for each mapped class under a key
 * built by getFQN and adds lazy query producers. Every process method stops and returns false as
 * soon as the processor returns false.
 */
package com.intellij.persistence.roles;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetFinder;
import com.intellij.facet.FacetTypeId;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.AtomicNotNullLazyValue;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentSuperclass;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.persistence.model.helpers.PersistentEntityBaseModelHelper;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.ArrayUtil;
import com.intellij.util.NotNullFunction;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.xml.GenericValue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PersistenceRoleHolderImpl extends PersistenceRoleHolder {

  /**
   * Chooses which per-facet Info processRoles reads: the merged mappings of all units, or the XML
   * mapping files only.
   */
  private static final NotNullFunction<PersistenceFacet, Info> MERGED_GETTER = facet->getFacetMergedInfo(facet);
  private static final NotNullFunction<PersistenceFacet, Info> XML_GETTER = facet->getFacetXmlInfo(facet);
  private final Project myProject;

  public PersistenceRoleHolderImpl(@NotNull final Project project) {
    myProject = project;
  }

  @Override
  public boolean processAllRoles(@NotNull final PsiClass psiClass, @NotNull final Processor<PersistenceClassRole> processor) {
    return processRoles(psiClass, MERGED_GETTER, processor);
  }

  @Override
  public boolean processXmlRoles(@NotNull final PsiClass aClass, @NotNull final Processor<PersistenceClassRole> processor) {
    return processRoles(aClass, XML_GETTER, processor);
  }

  private boolean processRoles(@NotNull final PsiClass psiClass,
                               @NotNull final NotNullFunction<PersistenceFacet, Info> infoGetter,
                               @NotNull final Processor<PersistenceClassRole> processor) {
    // Roles are looked up by the same key that processClass stored them under, so a class is
    // matched per containing file.
    final String fqn = getFQN(psiClass);
    for (final PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(myProject)) {
      // MultiMap.get yields an empty collection for an unknown key, so a class with no roles
      // produces no processor calls.
      for (final PersistenceClassRole role : infoGetter.fun(facet).map.get(fqn)) {
        if (!processor.process(role)) return false;
      }
    }
    return true;
  }

  @Override
  public boolean processAllRoles(@NotNull final Processor<PersistenceClassRole> processor) {
    for (final PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(myProject)) {
      // values() flattens the roles of every class key, so each stored role of each facet is
      // passed in turn.
      for (final PersistenceClassRole role : MERGED_GETTER.fun(facet).map.values()) {
        if (!processor.process(role)) return false;
      }
    }
    return true;
  }

  @Override
  public boolean processMergedQueries(final PersistenceFacet facet, @NotNull final Processor<PersistenceQuery> processor) {
    // Each producer computes its query list on first use and keeps it, so later calls reuse the
    // same lists.
    for (final AtomicNotNullLazyValue<List<PersistenceQuery>> producer : MERGED_GETTER.fun(facet).queryProducers) {
      for (final PersistenceQuery query : producer.getValue()) {
        if (!processor.process(query)) return false;
      }
    }
    return true;
  }

  private static Info getFacetXmlInfo(final PersistenceFacet facet) {
    // A disposed module yields an empty Info that is not cached.
    if (facet.getModule().isDisposed()) return new Info();
    // The XML view is cached on the facet and rebuilt only when one of the collected dependencies
    // changes. These are the project roots, the facet-type tracker, the descriptors container, the
    // unit files, the helpers' own cache dependencies and each mapping file that was read.
    return CachedValuesManager.getManager(facet.getModule().getProject()).getCachedValue(facet, () -> {
      final Info info = new Info();
      final Set<Object> dependencies = new HashSet<>();
      final Project project = facet.getModule().getProject();
      dependencies.add(ProjectRootManager.getInstance(project));
      if (facet instanceof Facet) {
        final Facet f = (Facet)facet;
        final FacetTypeId typeId = f.getTypeId();
        dependencies.add(FacetFinder.getInstance(project).getAllFacetsOfTypeModificationTracker(typeId));
      }
      ContainerUtil.addIfNotNull(dependencies, facet.getDescriptorsContainer());
      for (final PersistencePackage unit : facet.getExplicitPersistenceUnits()) {
        ContainerUtil.addIfNotNull(dependencies, unit.getContainingFile());
        dependencies.addAll(unit.getModelHelper().getCacheDependencies());
        for (final GenericValue<PersistenceMappings> value : unit.getModelHelper().getMappingFiles(PersistenceMappings.class)) {
          final PersistenceMappings mappings = value.getValue();
          // A mapping file reference that does not resolve is skipped and adds no dependency.
          if (mappings == null) continue;
          ContainerUtil.addIfNotNull(dependencies, mappings.getContainingFile());
          processMappings(info, facet, unit, mappings);
        }
      }
      return new CachedValueProvider.Result<>(info, ArrayUtil.toObjectArray(dependencies));
    });
  }

  private static Info getFacetMergedInfo(final PersistenceFacet facet) {
    if (facet.getModule().isDisposed()) return new Info();
    // The merged view uses every unit except invalid ones. It is dropped on any out-of-code-block
    // PSI change instead of tracking individual files.
    return CachedValuesManager.getManager(facet.getModule().getProject()).getCachedValue(facet, () -> {
      final Info info = new Info();
      for (final PersistencePackage unit : facet.getPersistenceUnits()) {
        if (!unit.isValid()) continue;
        processMappings(info, facet, unit, facet.getEntityMappings(unit));
      }
      return new CachedValueProvider.Result<>(info, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
    });
  }

  /**
   * Adds a role to info for each entity, embeddable, mapped superclass and listener class in
   * mappings. Entities and mapped superclasses each add a query producer, while embeddables and
   * listeners add none. One more producer covers the queries declared at mapping level, so a
   * mapping with two entities and one superclass adds four producers.
   */
  private static void processMappings(final Info info, final PersistenceFacet facet, final PersistencePackage unit, final PersistenceMappings mappings) {
    final PersistenceMappingsModelHelper mappingsModelHelper = mappings.getModelHelper();
    final List<AtomicNotNullLazyValue<List<PersistenceQuery>>> producers = info.queryProducers;
    for (final PersistentEntity entity : mappingsModelHelper.getPersistentEntities()) {
      processClass(info, entity.getClazz().getValue(), PersistenceClassRoleEnum.ENTITY, entity, unit, facet);
      // The producer is added even when the entity's class does not resolve, because processClass
      // only skips the role.
      producers.add(createProducer(entity.getObjectModelHelper()));
    }
    for (final PersistentEmbeddable embeddable : mappingsModelHelper.getPersistentEmbeddables()) {
      processClass(info, embeddable.getClazz().getValue(), PersistenceClassRoleEnum.EMBEDDABLE, embeddable, unit, facet);
    }
    for (final PersistentSuperclass superclass : mappingsModelHelper.getPersistentSuperclasses()) {
      processClass(info, superclass.getClazz().getValue(), PersistenceClassRoleEnum.MAPPED_SUPERCLASS, superclass, unit, facet);
      producers.add(createProducer(superclass.getObjectModelHelper()));
    }
    for (final PersistenceListener listener : mappingsModelHelper.getPersistentListeners()) {
      processEntityListenerClass(info, listener.getClazz().getValue(), listener, unit, facet);
    }
    producers.add(createProducer(mappingsModelHelper));
  }

  public static void processEntityListenerClass(final Info info,
                                                final PsiClass psiClass,
                                                final PersistenceListener listener,
                                                final PersistencePackage unit,
                                                final PersistenceFacet facet) {
    // Listeners get the ENTITY_LISTENER role, which wraps the listener object itself.
    processClass(info, psiClass, new PersistenceClassRoleImpl(PersistenceClassRoleEnum.ENTITY_LISTENER, facet, unit, listener));
  }

  private static void processClass(final Info info,
                                   final PsiClass psiClass,
                                   final PersistenceClassRoleEnum classRoleEnum,
                                   final PersistentObject entity,
                                   final PersistencePackage unit,
                                   final PersistenceFacet facet) {
    processClass(info, psiClass, new PersistenceClassRoleImpl(classRoleEnum, facet, unit, entity));
  }

  private static void processClass(final Info info, final PsiClass psiClass, final PersistenceClassRole classRole) {
    // Checked for each class so that long index builds can be cancelled.
    ProgressManager.checkCanceled();
    // Classes that do not resolve are left out of the map.
    if (psiClass == null) return;
    final String fqn = getFQN(psiClass);
    // The set-backed MultiMap stores an equal role only once per key.
    info.map.putValue(fqn, classRole);
  }

  /**
   * Builds the lookup key: the qualified name, plus a colon and the file path when the class has a
   * backing file. For example, com.a.Foo in /src/com/a/Foo.java becomes
   * com.a.Foo:/src/com/a/Foo.java. This keeps same-named classes from different files apart.
   */
  private static String getFQN(@NotNull PsiClass psiClass) {
    final String name = psiClass.getQualifiedName();
    // getOriginalFile maps a non-physical copy of a file back to the file it was copied from, so
    // both produce the same key.
    final VirtualFile file = psiClass.getContainingFile().getOriginalFile().getVirtualFile();
    return file == null ? name : name + ":" + file.getPath();
  }

  /**
   * Lazily collects the mapping-level named queries followed by the named native queries, computed
   * at most once per producer.
   */
  private static AtomicNotNullLazyValue<List<PersistenceQuery>> createProducer(final PersistenceMappingsModelHelper h) {
    return new AtomicNotNullLazyValue<List<PersistenceQuery>>() {
      @NotNull
      @Override
      protected List<PersistenceQuery> compute() {
        final List<PersistenceQuery> list = new SmartList<>();
        list.addAll(h.getNamedQueries());
        list.addAll(h.getNamedNativeQueries());
        return list;
      }
    };
  }

  /**
   * Same as the other overload, but for the queries declared on one entity or mapped superclass.
   */
  private static AtomicNotNullLazyValue<List<PersistenceQuery>> createProducer(@NotNull final PersistentEntityBaseModelHelper h) {
    return new AtomicNotNullLazyValue<List<PersistenceQuery>>() {
      @NotNull
      @Override
      protected List<PersistenceQuery> compute() {
        final List<PersistenceQuery> list = new SmartList<>();
        list.addAll(h.getNamedQueries());
        list.addAll(h.getNamedNativeQueries());
        return list;
      }
    };
  }

  /**
   * Per-facet result: roles keyed by getFQN, and lazy producers for all named queries in the
   * facet's mappings.
   */
  private static class Info {
    final MultiMap<String, PersistenceClassRole> map = MultiMap.createSet();
    final List<AtomicNotNullLazyValue<List<PersistenceQuery>>> queryProducers = new SmartList<>();
  }
}
