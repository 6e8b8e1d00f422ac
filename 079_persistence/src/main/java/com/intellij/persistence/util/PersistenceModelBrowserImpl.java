/*
 * Answers questions about a persistence model built over IDE code: which persistent objects a
 * class plays roles for, their attributes along the superclass chain, the opposite side of a
 * relationship, entity listeners, facets and persistence units. Most methods return lazy
 * ExecutorsQuery objects whose executors run only when the query is iterated and stop as soon as
 * the consumer processor returns false. An optional role filter kept on the instance narrows which
 * class roles yield objects or listeners. Two caches live in user data: a per-class map from
 * members and objects to attributes, and a per-project map from mapping XML files to units, each
 * rebuilt when its dependencies change.
 */
package com.intellij.persistence.util;

import com.intellij.facet.FacetFinder;
import com.intellij.facet.FacetType;
import com.intellij.jam.JamElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.facet.PersistenceFacetType;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ArrayQuery;
import com.intellij.util.EmptyQuery;
import com.intellij.util.ExecutorsQuery;
import com.intellij.util.Processor;
import com.intellij.util.Query;
import com.intellij.util.QueryExecutor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomUtil;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PersistenceModelBrowserImpl implements PersistenceModelBrowser {
  /**
   * Shared browser with no role filter; setRoleFilter asserts it is never called on this object,
   * so a filtered browser has to be a separate instance.
   */
  public static final PersistenceModelBrowserImpl INSTANCE = new PersistenceModelBrowserImpl();
  /**
   * Null accepts every role. The executors below read this field when the query is iterated, not
   * when it is built, so a filter set later still applies to queries built earlier.
   */
  private Condition<? super PersistenceClassRole> myFilter;

  @NotNull
  public PersistenceModelBrowser setRoleFilter(final Condition<? super PersistenceClassRole> filter) {
    // Keeps the shared instance unfiltered; the check runs only when assertions are enabled.
    assert this != INSTANCE;
    myFilter = filter;
    return this;
  }

  public boolean acceptsRole(final PersistenceClassRole role) {
    return myFilter == null || myFilter.value(role);
  }

  @NotNull
  public Query<PersistentObject> queryPersistentObjectHierarchy(final PersistentObject aClass) {
    // Yields the given object first, then the persistent objects of each superclass, walking
    // upward.
    return new ExecutorsQuery<PersistentObject, PersistentObject>(aClass, Collections.singletonList(new QueryExecutor<PersistentObject, PersistentObject>() {
      public boolean execute(@NotNull final PersistentObject queryParameters, @NotNull final Processor<? super PersistentObject> consumer) {
        final PsiClass firstClass = queryParameters.getClazz().getValue();
        // Without a resolved class there is no hierarchy to walk, so only the object itself is
        // reported.
        if (firstClass == null) return consumer.process(queryParameters);
        if (!consumer.process(queryParameters)) return false;
        // Set when the superclass walk reaches the starting class again, which means the hierarchy
        // is cyclic.
        final Ref<Boolean> first = Ref.create(Boolean.FALSE);
        final Collection<PsiClass> superClasses = new SmartList<PsiClass>();
        Processor<PsiClass> processor = aClass -> {
          // the hierarchy looped back to the starting class
          if (firstClass.equals(aClass)) {
            first.set(Boolean.TRUE);
            return false;
          }
          // Each superclass contributes all its persistent objects of any role type, under the
          // role filter; a false from forEach means the consumer asked to stop.
          return queryPersistentObjects(aClass).forEach(consumer);
        };
        // When the walk reports it was stopped, the result is true only if the stop came from
        // reaching the starting class. A cyclic hierarchy therefore ends the query normally, while
        // a stop requested by the consumer passes false back.
        if (JamCommonUtil.processSuperClassList(firstClass.getSuperClass() , superClasses, processor)) return true;
        return first.get().booleanValue();
      }
    }));
  }

  @NotNull
  public Query<PersistentAttribute> queryAttributes(final PersistentObject persistentObject) {
    final QueryExecutor<PersistentAttribute, PersistentObject>
      queryExecutor = new QueryExecutor<PersistentAttribute, PersistentObject>() {
        public boolean execute(@NotNull final PersistentObject queryParameters, @NotNull final Processor<? super PersistentAttribute> consumer) {
          // The name set lives for one execution. Because the hierarchy query yields the subclass
          // before its superclasses, the lowest getter with a given name is the one kept.
          final THashSet<String> visitedNames = new THashSet<>();
          return queryPersistentObjectHierarchy(queryParameters).forEach((Processor<PersistentObject>)object -> {
            for (PersistentAttribute attribute : object.getObjectModelHelper().getAttributes()) {
              // skip annotated getters whose name was already seen lower in the hierarchy
              if (!((attribute instanceof JamElement) && (attribute.getPsiMember() instanceof PsiMethod)
                    && !visitedNames.add(attribute.getName().getValue()))) {
                // Fields and non-JAM attributes always pass; only JAM getter attributes are
                // deduplicated by name. Example: a subclass getter named name and a superclass
                // getter named name give one attribute, the subclass one.
                if (!consumer.process(attribute)) return false;
              }
            }
            return true;
          });
        }
      };
    return new ExecutorsQuery<PersistentAttribute, PersistentObject>(persistentObject, Collections.singletonList(queryExecutor));
  }

  @NotNull
  public Query<PersistentObject> queryTargetPersistentObjects(final PersistentRelationshipAttribute attr) {
    // A relationship target counts only through ENTITY roles of the target class; a null target
    // class gives an empty query.
    final Query<PersistentObject>
      query = queryPersistentObjects(PersistenceCommonUtil.getTargetClass(attr), PersistenceClassRoleEnum.ENTITY);
    return query;
  }

  @NotNull
  public Query<PersistentObject> queryTargetPersistentObjects(final PersistentEmbeddedAttribute attr) {
    // An attribute that is itself an embeddable is returned as its own single target.
    if (attr instanceof PersistentEmbeddable) {
      return new ArrayQuery<>((PersistentObject)attr);
    }
    final Query<PersistentObject>
      query = queryPersistentObjects(PersistenceCommonUtil.getTargetClass(attr), PersistenceClassRoleEnum.EMBEDDABLE);
    return query;
  }

  @NotNull
  public Query<PersistenceListener> queryPersistenceListeners(final PsiClass aClass) {
    if (aClass == null) {
      final Query<PersistenceListener> emptyQuery = EmptyQuery.getEmptyQuery();
      return emptyQuery;
    }
    return new ExecutorsQuery<>(aClass, Collections.singletonList(new QueryExecutor<PersistenceListener, PsiClass>() {
      public boolean execute(@NotNull final PsiClass queryParameters, @NotNull final Processor<? super PersistenceListener> consumer) {
        // Each role gives at most one listener; roles without one, or rejected by the filter, are
        // skipped.
        for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(queryParameters)) {
          final PersistenceListener listener = role.getEntityListener();
          if (listener != null && (myFilter == null || myFilter.value(role))) {
            if (!consumer.process(listener)) return false;
          }
        }
        return true;
      }
    }));
  }

  @NotNull
  public Query<PersistentObject> queryPersistentObjects(final PsiClass aClass) {
    // A null type places no restriction on the role type, only the role filter applies.
    final Query<PersistentObject> query = queryPersistentObjects(aClass, null);
    return query;
  }

  @NotNull
  public Query<PersistentObject> queryPersistentObjects(final PsiClass aClass, PersistenceClassRoleEnum type) {
    if (aClass == null) {
      final Query<PersistentObject> emptyQuery = EmptyQuery.getEmptyQuery();
      return emptyQuery;
    }
    return new ExecutorsQuery<PersistentObject, PsiClass>(aClass, Collections.singletonList(new QueryExecutor<PersistentObject, PsiClass>() {
      public boolean execute(@NotNull final PsiClass queryParameters, @NotNull final Processor<? super PersistentObject> consumer) {
        for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(queryParameters)) {
          final PersistentObject object = role.getPersistentObject();
          // An object is reported only if the role has one, the filter accepts the role, and the
          // role type matches when a type was requested.
          if (object != null && (myFilter == null || myFilter.value(role)) && (type == null || type == role.getType())) {
            if (!consumer.process(object)) return false;
          }
        }
        return true;
      }
    }));
  }

  @NotNull
  public Query<PersistentRelationshipAttribute> queryTheOtherSideAttributes(PersistentRelationshipAttribute attr, final boolean requireInverseCounterpart) {
    PsiMember member = attr.getPsiMember();
    // Without a PSI member or its containing class no relationship side can be matched, so the
    // query is empty.
    if (member == null) {
      final Query<PersistentRelationshipAttribute> emptyQuery = EmptyQuery.getEmptyQuery();
      return emptyQuery;
    }
    PsiClass psiClass1 = member.getContainingClass();
    if (psiClass1 == null) {
      final Query<PersistentRelationshipAttribute> emptyQuery = EmptyQuery.getEmptyQuery();
      return emptyQuery;
    }
    // One executor per target persistent object, combined into a single query. The targets are
    // found now, while the query is built, but their attributes are searched only when the query
    // is iterated.
    final SmartList<QueryExecutor<PersistentRelationshipAttribute, PersistentRelationshipAttribute>> queryExecutors = new SmartList<>();
    final Query<PersistentObject> query = queryTargetPersistentObjects(attr);
    for (final PersistentObject object : query) {
      queryExecutors.add(new QueryExecutor<PersistentRelationshipAttribute, PersistentRelationshipAttribute>() {
        public boolean execute(@NotNull final PersistentRelationshipAttribute queryParameters,
                               @NotNull final Processor<? super PersistentRelationshipAttribute> consumer) {
          // Delegates to the three-argument overload for one target object and stops when the
          // consumer does.
          return queryTheOtherSideAttributes(queryParameters, requireInverseCounterpart, object).forEach(consumer);
        }
      });
    }
    return new ExecutorsQuery<>(attr, queryExecutors);
  }

  @NotNull
  public Query<PersistentRelationshipAttribute> queryTheOtherSideAttributes(PersistentRelationshipAttribute attr, final boolean requireInverseCounterpart,
                                                                            PersistentObject object) {
    // With requireInverseCounterpart set, an attribute that is itself the inverse side gets no
    // match, since the counterpart must be inverse and two inverse sides do not pair.
    final boolean iInverse = attr.getAttributeModelHelper().isInverseSide();
    if (requireInverseCounterpart && iInverse) {
      final Query<PersistentRelationshipAttribute> emptyQuery = EmptyQuery.getEmptyQuery();
      return emptyQuery;
    }
    PsiMember member = attr.getPsiMember();
    if (member == null) {
      final Query<PersistentRelationshipAttribute> emptyQuery = EmptyQuery.getEmptyQuery();
      return emptyQuery;
    }
    final PsiClass iContainingClass = member.getContainingClass();
    if (iContainingClass == null) {
      final Query<PersistentRelationshipAttribute> emptyQuery = EmptyQuery.getEmptyQuery();
      return emptyQuery;
    }
    // Both names are captured once; the matching below compares them against each candidate
    // attribute of the target object.
    final String iName = attr.getName().getValue();
    final String mappedBy = attr.getAttributeModelHelper().getMappedByAttributeName();
    return new ExecutorsQuery<PersistentRelationshipAttribute, PersistentRelationshipAttribute>(attr, Collections.singletonList(new QueryExecutor<PersistentRelationshipAttribute, PersistentRelationshipAttribute>() {
      public boolean execute(@NotNull final PersistentRelationshipAttribute queryParameters,
                             @NotNull final Processor<? super PersistentRelationshipAttribute> consumer) {
        // A null target object yields nothing.
        if (object != null) {
          // Searches all attributes of the target object, including those inherited from its
          // persistent superclasses.
          return queryAttributes(object).forEach(attr1 -> {
            if (!(attr1 instanceof PersistentRelationshipAttribute)) return true;
            final PersistentRelationshipAttribute attr2 = (PersistentRelationshipAttribute)attr1;
            PsiClass containingClass = attr2.getTargetEntityClass().getValue();
            // A candidate must point back at the class that declares the given attribute; others
            // are skipped.
            if (!iContainingClass.getManager().areElementsEquivalent(iContainingClass, containingClass)) {
              return true;
            }
            final boolean requiresUs = attr2.getAttributeModelHelper().isInverseSide();
            // When an inverse counterpart is required, candidates that are not the inverse side
            // are skipped.
            if (requireInverseCounterpart && !requiresUs) return true;
            final String requiredName = attr2.getAttributeModelHelper().getMappedByAttributeName();
            // Matches when our mappedBy names the candidate, or the candidate's mappedBy names us.
            // Example: Order.items with mappedBy order matches LineItem.order by the first test,
            // and searching from LineItem.order finds Order.items by the second, since its
            // mappedBy order equals our name.
            if (((mappedBy != null && mappedBy.equals(attr1.getName().getValue())) || (requiredName != null && requiredName.equals(iName))) &&
                !consumer.process(attr2)) {
              return false;
            }
            return true;
          });
        }
        return true;
      }
    }));
  }

  /**
   * Key for the per-class attribute cache stored in the class's user data.
   */
  private static final Key<CachedValue<AttributeInfo>> MEMBER_PERSISTENT_ATTRIBUTES_KEY = Key.create("MEMBER_PERSISTENT_ATTRIBUTES_KEY");

  /**
   * memberAttributes maps each PSI member to its non-transient attributes from every role of the
   * class; objectAttributes maps each persistent object to its full attribute list, transient ones
   * included.
   */
  private static class AttributeInfo {
    Map<PsiMember, Collection<PersistentAttribute>> memberAttributes;
    Map<PersistentObject, Collection<? extends PersistentAttribute>> objectAttributes;
  }

  @Nullable
  private static AttributeInfo getAttributeInfo(final PsiClass psiClass) {
    if (psiClass == null || !psiClass.isValid()) {
      return null;
    }
    // The cache is stored on the original element when one exists, so an element and its original
    // share one cached value.
    final PsiClass originalClass = (PsiClass)psiClass.getOriginalElement();
    final PsiClass containingClass = originalClass != null ? originalClass : psiClass;
    CachedValue<AttributeInfo> data = containingClass.getUserData(MEMBER_PERSISTENT_ATTRIBUTES_KEY);
    // The cached value is created once per class and reused; later calls only read it, recomputing
    // when a dependency has changed.
    if (data == null) {
      data = CachedValuesManager.getManager(containingClass.getProject()).createCachedValue(() -> {
        final PersistenceClassRole[] persistenceRoles = PersistenceCommonUtil.getPersistenceRoles(containingClass);
        if (persistenceRoles.length == 0) {
          // A class with no roles caches null, dropped on any PSI modification.
          return new CachedValueProvider.Result<>(null, PsiModificationTracker.MODIFICATION_COUNT);
        }
        HashSet<Object> dependencyItemsList = new HashSet<>();
        // Dependencies are the class itself plus the modification tracker of each facet that owns
        // a role with a persistent object.
        dependencyItemsList.add(containingClass);
        AttributeInfo info = null;
        for (PersistenceClassRole role : persistenceRoles) {
          PersistentObject object = role.getPersistentObject();
          if (object != null) {
            // Created only when some role has a persistent object; if none does, null is cached
            // with only the class as dependency.
            if (info == null) {
              info = new AttributeInfo();
              info.memberAttributes = new THashMap<>();
              info.objectAttributes = new THashMap<>();
            }
            PersistenceFacet facet = role.getFacet();
            dependencyItemsList.add(facet.getModificationTracker());
            List<? extends PersistentAttribute> attributes = object.getObjectModelHelper().getAttributes();
            info.objectAttributes.put(object, attributes);
            for (PersistentAttribute attributeBase : attributes) {
              // Transient attributes stay out of the member map but remain in the object's full
              // list.
              if (attributeBase instanceof PersistentTransientAttribute) continue;
              final PsiMember member = attributeBase.getPsiMember();
              if (member == null) {
                continue;
              }

              Collection<PersistentAttribute> attrs = info.memberAttributes.get(member);
              if (attrs == null) {
                // A set per member, because one member can back attributes of several roles.
                attrs = new THashSet<>();
                info.memberAttributes.put(member, attrs);
              }
              attrs.add(attributeBase);
            }
          }
        }
        Object[] dependencyItems = dependencyItemsList.toArray();
        return new CachedValueProvider.Result<>(info, dependencyItems);
      }, false);
      containingClass.putUserData(MEMBER_PERSISTENT_ATTRIBUTES_KEY, data);
    }
    return data.getValue();
  }

  @NotNull
  public List<PersistentAttribute> getPersistenceAttributes(final PsiMember psiMember) {
    if (psiMember == null || !psiMember.isValid()) {
      final List<PersistentAttribute> list = Collections.emptyList();
      return list;
    }
    final PsiClass psiClass = psiMember.getContainingClass();
    final AttributeInfo attributeInfo = getAttributeInfo(psiClass);
    if (attributeInfo == null) {
      final List<PersistentAttribute> list = Collections.emptyList();
      return list;
    }
    final Collection<PersistentAttribute> attributes = attributeInfo.memberAttributes.get(psiMember);
    if (attributes == null) {
      return Collections.emptyList();
    }
    // Copied so callers cannot change the cached set.
    return new SmartList<PersistentAttribute>(attributes);
  }

  @NotNull
  public List<PersistentAttribute> getPersistenceAttributes(final PersistentObject object, final PsiMember psiMember) {
    // Returns early only when neither argument is usable; a valid member with a null object, or a
    // valid object with a null member, continues.
    if (object == null || !object.isValid()) {
      if (psiMember == null || !psiMember.isValid()) {
        final List<PersistentAttribute> list = Collections.emptyList();
        return list;
      }
    }
    // The member's class wins when a member is given; otherwise the object's class chooses the
    // cache.
    final PsiClass psiClass;
    if (psiMember != null) {
      psiClass = psiMember.getContainingClass();
    }
    else {
      psiClass = object.getClazz().getValue();
    }
    final AttributeInfo attributeInfo = getAttributeInfo(psiClass);
    if (attributeInfo == null) {
      final List<PersistentAttribute> list = Collections.emptyList();
      return list;
    }
    // A null argument is treated as not given rather than as not found.
    final Collection<PersistentAttribute> attributes1 = psiMember == null? null : attributeInfo.memberAttributes.get(psiMember);
    final Collection<? extends PersistentAttribute> attributes2 = object == null? null : attributeInfo.objectAttributes.get(object);
    if (attributes1 == null) {
      // Member not found: with only an object given, its full list is returned; a given but
      // unknown member gives an empty list.
      return (attributes2 == null || psiMember != null)? Collections.<PersistentAttribute>emptyList() : new ArrayList<PersistentAttribute>(attributes2);
    }
    else if (attributes2 == null) {
      // Object not found: with only a member given, its attributes are returned; a given but
      // unknown object gives an empty list.
      return object != null? Collections.<PersistentAttribute>emptyList() : new ArrayList<PersistentAttribute>(attributes1);
    }
    else {
      // Both found: the intersection, in the order of the object's list. Example: object
      // attributes a, b, c and member attributes b, d give b.
      final ArrayList<PersistentAttribute> result = new ArrayList<PersistentAttribute>(attributes2);
      result.retainAll(attributes1);
      return result;
    }
  }

  @Override
  @NotNull
  public List<PersistenceFacet> getPersistenceFacets(@NotNull final PersistencePackage unit) {
    ArrayList<PersistenceFacet> result = new ArrayList<PersistenceFacet>();
    Module module = unit.getModule();
    // A unit without a module is searched for across every persistence facet in the project.
    List<PersistenceFacet> facets = module == null? PersistenceCommonUtil.getAllPersistenceFacets(unit.getPsiManager().getProject()) : PersistenceCommonUtil.getAllPersistenceFacets(module);
    for (PersistenceFacet facet : facets) {
      // Only facets that list this unit among their own units are returned.
      if (facet.getPersistenceUnits().contains(unit)) {
        result.add(facet);
      }
    }
    return result;
  }

  /**
   * Key for the project-wide cache mapping each mapping XML file to the units that reference it.
   */
  private static final Key<CachedValue<Map<XmlFile, Collection<PersistencePackage>>>> PERSISTENCE_UNITS_KEY = Key.create("PERSISTENCE_UNITS_KEY");

  @Override
  @NotNull
  public List<PersistencePackage> getPersistenceUnits(final PersistenceMappings mappings) {
    // Annotation-based mappings belong to every unit of each facet in their module that has
    // annotation mappings.
    if (mappings instanceof JamElement) {
      final Module module = mappings.getModule();
      final ArrayList<PersistencePackage> result = new ArrayList<PersistencePackage>();
      for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(module)) {
        if (facet.getAnnotationEntityMappings() != null) {
          result.addAll(facet.getPersistenceUnits());
        }
      }
      return result;
    } else if (mappings instanceof DomElement) {
      XmlFile xmlFile = DomUtil.getFile((DomElement)mappings);
      // An invalid file gives an empty list before the cache is touched.
      if (!xmlFile.isValid()) {
        final List<PersistencePackage> list = Collections.emptyList();
        return list;
      }
      // Keyed by the original file so a copy of the file finds the same entry.
      xmlFile = (XmlFile)xmlFile.getOriginalFile();

      final Project project = xmlFile.getProject();
      CachedValue<Map<XmlFile, Collection<PersistencePackage>>> data = project.getUserData(PERSISTENCE_UNITS_KEY);
      if (data == null) {
        data = CachedValuesManager.getManager(xmlFile.getProject()).createCachedValue(() -> {
          // Dependencies are the modification trackers of every persistence facet type plus each
          // unit's containing file, so adding a facet or editing a unit descriptor rebuilds the
          // map.
          final Set<Object> depSet = new THashSet<>();
          final FacetFinder facetFinder = FacetFinder.getInstance(project);
          for (FacetType facetType : FacetType.EP_NAME.getExtensions()) {
            if (facetType instanceof PersistenceFacetType) {
              depSet.add(facetFinder.getAllFacetsOfTypeModificationTracker(facetType.getId()));
            }
          }
          final Map<XmlFile, Collection<PersistencePackage>> unitsByFile = new THashMap<XmlFile, Collection<PersistencePackage>>();
          for (final PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(project)) {

            for (PersistencePackage unit : facet.getPersistenceUnits()) {
              ContainerUtil.addIfNotNull(depSet, unit.getContainingFile());
              for (final PersistenceMappings domMappings : PersistenceCommonUtil
                .getDomEntityMappings(PersistenceMappings.class, unit, facet)) {
                final XmlFile mappingsFile = DomUtil.getFile((DomElement)domMappings);
                // One set per mapping file collects every unit whose mappings live in that file;
                // the set drops a unit met twice.
                Collection<PersistencePackage> persistenceUnits = unitsByFile.get(mappingsFile);
                if (persistenceUnits == null) {
                  persistenceUnits = new THashSet<PersistencePackage>();
                  unitsByFile.put(mappingsFile, persistenceUnits);
                }
                persistenceUnits.add(unit);
              }
            }
          }
          Object[] dependencyObjects = depSet.toArray();
          return new CachedValueProvider.Result<Map<XmlFile, Collection<PersistencePackage>>>(unitsByFile, dependencyObjects);
        }, false);
        project.putUserData(PERSISTENCE_UNITS_KEY, data);
      }
      final Map<XmlFile, Collection<PersistencePackage>> map = data.getValue();
      if (map == null) {
        final List<PersistencePackage> list = Collections.emptyList();
        return list;
      } else {
        final Collection<PersistencePackage> units = map.get(xmlFile);
        if (units == null) {
          final List<PersistencePackage> list = Collections.emptyList();
          return list;
        }
        return new ArrayList<PersistencePackage>(units);
      }
    }
    // Mappings that are neither JAM nor DOM elements fall through both branches and fail here.
    throw new AssertionError();
  }

  @NotNull
  public Query<PersistenceFacet> queryPersistenceFacets(PsiElement element) {
    if (element == null) {
      final Query<PersistenceFacet> emptyQuery = EmptyQuery.getEmptyQuery();
      return emptyQuery;
    }
    return new ExecutorsQuery<PersistenceFacet, PsiElement>(element, Collections.singletonList(new QueryExecutor<PersistenceFacet, PsiElement>() {

      public boolean execute(@NotNull final PsiElement queryParameters, @NotNull final Processor<? super PersistenceFacet> consumer) {
        // The captured element and the query parameter are the same object. A facet can be
        // reported more than once, since several checks below may each find it.
        final PsiFile containingFile = element.getContainingFile();
        // For XML, facets whose descriptors or units live in this file come first, then the facets
        // owning units of the mappings declared in the file.
        if (containingFile instanceof XmlFile) {
          final List<PersistenceFacet> persistenceFacets = PersistenceCommonUtil.getAllPersistenceFacets(element.getProject());
          for (PersistenceFacet facet : persistenceFacets) {
            for (ConfigFile configFile : facet.getDescriptors()) {
              if (element.getManager().areElementsEquivalent(configFile.getPsiFile(), containingFile)) {
                if (!consumer.process(facet)) return false;
              }
            }

            for (PersistencePackage unit : facet.getPersistenceUnits()) {
              if (element.getManager().areElementsEquivalent(unit.getContainingFile(), containingFile)) {
                if (!consumer.process(facet)) return false;
              }
            }
          }
          final DomFileElement<DomElement> fileElement = DomManager.getDomManager(element.getProject()).getFileElement((XmlFile)containingFile, DomElement.class);
          if (fileElement != null) {
            final DomElement rootElement = fileElement.getRootElement();
            if (rootElement instanceof PersistenceMappings) {
              final List<PersistencePackage> units = getPersistenceUnits((PersistenceMappings)rootElement);
              for (PersistencePackage unit : units) {
                if (!ContainerUtil.process(getPersistenceFacets(unit), consumer)) return false;
              }
            }
          }
        }
        else if (element.getLanguage() == StdFileTypes.JAVA.getLanguage()) {
          // For Java, every role of the enclosing class reports its facet, with no role filter
          // applied.
          PsiClass psiClass = (PsiClass)PsiTreeUtil.getParentOfType(element, PsiClass.class);
          if (psiClass != null) {
            PersistenceClassRole[] roles = PersistenceCommonUtil.getPersistenceRoles(psiClass);
            for (PersistenceClassRole role : roles) {
              if (!consumer.process(role.getFacet())) return false;
            }
          }
        }
        // In every case, all persistence facets of the element's module are reported last.
        final Module module = ModuleUtilCore.findModuleForPsiElement(element);
        if (module != null) {
          final List<PersistenceFacet> facets = PersistenceCommonUtil.getAllPersistenceFacets(module);
          return ContainerUtil.process(facets, consumer);
        }
        return true;
      }
    }));
  }

}
