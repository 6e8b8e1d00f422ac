/*
 * Implements the JPA facet of a module: it finds persistence.xml descriptors in the module and in
 * library and SDK class roots, merges them into one Persistence model, and exposes units from
 * there, from extension providers, or an implicit unit. For each unit it builds entity mappings by
 * combining ORM XML mappings with annotation mappings filtered by a per-unit class condition, and
 * it derives schema, catalog and access defaults. Most derived values are cached through
 * CachedValuesManager, either on the facet or as user data on the unit. Per-unit naming strategy
 * and data source ids live in string maps keyed by unit name, which UnitSettingMap keeps in step
 * with renamed and removed units.
 */
package com.intellij.jpa.facet;

import com.intellij.database.psi.DbPsiFacade;
import com.intellij.facet.Facet;
import com.intellij.facet.FacetFinder;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetManagerListener;
import com.intellij.facet.FacetType;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.common.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.javaee.model.xml.persistence.mapping.AccessType;
import com.intellij.javaee.model.xml.persistence.mapping.PersistenceUnitDefaults;
import com.intellij.jpa.JpaInspectionToolProvider;
import com.intellij.jpa.highlighting.HibernateModelValidator;
import com.intellij.jpa.highlighting.JpaModelValidator;
import com.intellij.jpa.model.ImplicitPersistenceUnit;
import com.intellij.jpa.model.annotations.mapping.EntityMappingsImpl;
import com.intellij.jpa.model.common.MergedPersistenceMappings;
import com.intellij.jpa.model.xml.impl.converters.PersistentUnitFileConverterImpl;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.util.JpaCommonUtil;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.extensions.PersistencePackagesProvider;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.facet.PersistencePackageDefaults;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.persistence.model.validators.ModelValidator;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileAdapter;
import com.intellij.util.descriptors.ConfigFileContainer;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomService;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.GenericValueUtil;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaFacetImpl extends JpaFacet {
  /**
   * Shared annotation-based mapping root. refreshModel creates it when units exist (or in
   * unit-test mode) and drops it when none do, so it can be null.
   */
  private EntityMappingsImpl myAnnotationsPersistenceRoot;
  /**
   * Cache of persistence.xml files found in library and SDK roots, created on first use by
   * findPersistenceXmlsInLibraries.
   */
  private CachedValue<List<XmlFile>> myMyCachedXmls;
  /**
   * Holds the configured persistence.xml and orm.xml descriptors and is disposed together with the
   * facet.
   */
  private final ConfigFileContainer myDescriptorsContainer;
  /**
   * Configuration maps of unit name to naming strategy and to data source id, wrapped so a stored
   * setting follows its unit when the unit is renamed.
   */
  private final UnitSettingMap myUnitNamingStrategyMap;
  private final UnitDataSourceMap myUnitDataSourceMap;

  /**
   * User-data keys under which per-unit cached values are stored on the unit itself, so each unit
   * computes its condition and defaults once until the cache is invalidated.
   */
  private final static Key<CachedValue<Condition<PsiClass>>> ANNO_MAPPINGS_CONDITION = Key.create("ANNO_MAPPINGS_CONDITION");
  private final static Key<CachedValue<PersistencePackageDefaults>> PERSISTENCE_UNIT_DEFAULTS = Key.create("PERSISTENCE_UNIT_DEFAULTS");

  public JpaFacetImpl(@NotNull FacetType<JpaFacet, JpaFacetConfiguration> facetType,
                      @NotNull Module module,
                      String name,
                      @NotNull JpaFacetConfiguration configuration,
                      Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
    myUnitDataSourceMap = new UnitDataSourceMap(configuration.getUnitToDataSourceMap(), this);

    myDescriptorsContainer = ConfigFileFactory.getInstance().
      createConfigFileContainer(getModule().getProject(), configuration.getDescriptorsConfiguration().getMetaDataProvider(),
                                configuration.getDescriptorsConfiguration());

    // Any descriptor change is republished as a facet configuration change on the module's bus, so
    // listeners of the facets topic also see edits to persistence.xml or orm.xml.
    myDescriptorsContainer.addListener(new ConfigFileAdapter() {
      protected void configChanged(ConfigFile configFile) {
        getModule().getMessageBus().syncPublisher(FacetManager.FACETS_TOPIC).facetConfigurationChanged(
          JpaFacetImpl.this);
      }
    });
    myUnitNamingStrategyMap = new UnitSettingMap(configuration.getUnitToNamingStrategyMap(), this);


    // Disposing the facet therefore also disposes the container and the listener added above.
    Disposer.register(this, myDescriptorsContainer);
  }

  public void initFacet() {
    // Hooks DOM and JAM change listeners to the descriptor container built in the constructor, so
    // it relies on construction having finished.
    JavaeeUtil.installDomAndJamListeners(this, myDescriptorsContainer);
  }

  @Nullable
  @Override
  public ConfigFile getMainDeploymentDescriptor() {
    return myDescriptorsContainer.getConfigFile(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA);
  }

  @Override
  public ConfigFile getDefaultORMDescriptor() {
    return myDescriptorsContainer.getConfigFile(JavaeePersistenceDescriptorsConstants.ORM_XML_META_DATA);
  }

  @Override
  public ConfigFile[] getDescriptors() {
    return myDescriptorsContainer.getConfigFiles();
  }

  @Nullable
  @Override
  public Persistence getPersistenceRoot() {
    // Only the module's own configured persistence.xml; library copies are added by
    // getPersistenceXmls.
    final XmlFile xmlFile = getPersistenceXmlInModule();
    if (xmlFile != null) {
      return JamCommonUtil.getRootElement(xmlFile, Persistence.class);
    }
    return null;
  }

  @Nullable
  @Override
  public Persistence getMergedPersistenceRoot() {
    List<XmlFile> files = getPersistenceXmls();
    // No persistence.xml in the module or its libraries gives no root.
    if (files.isEmpty()) return null;
    // With several files, roots are collected in order, files without a Persistence root and
    // duplicates are dropped, and the rest are merged into one view; a single file is returned
    // unmerged.
    if (files.size() > 1) {
      LinkedHashSet<Persistence> roots = new LinkedHashSet<>();
      for (XmlFile file : files) {
        ContainerUtil.addIfNotNull(roots, JamCommonUtil.getRootElement(file, Persistence.class));
      }
      return DomService.getInstance().createModelMerger().mergeModels(Persistence.class, roots);
    }
    return JamCommonUtil.getRootElement(files.get(0), Persistence.class);
  }


  @Override
  @Nullable
  public EntityMappings getAnnotationEntityMappings() {
    // Creates or drops the annotation root by whether any unit exists, so outside unit-test mode
    // the result is null for a module without units.
    refreshModel();
    return myAnnotationsPersistenceRoot;
  }

  @Override
  @NotNull
  public List<PersistencePackage> getPersistenceUnits() {
    List<PersistencePackage> result = new ArrayList<>();
    result.addAll(getExplicitPersistenceUnits());
    result.addAll(getExtensionPersistenceUnits());
    // The implicit unit is added only when neither persistence.xml nor any provider supplies a
    // unit; for example two explicit units and one extension unit give a list of three with no
    // implicit unit.
    if (result.isEmpty()) {
      ContainerUtil.addIfNotNull(result, getImplicitPersistenceUnit());
    }
    return result;
  }

  @NotNull
  public List<PersistencePackage> getExplicitPersistenceUnits() {
    List<PersistencePackage> result = new ArrayList<>();
    final Persistence persistence = getMergedPersistenceRoot();
    if (persistence != null) {
      result.addAll(persistence.getPersistenceUnits());
    }
    return result;
  }

  @Nullable
  private ImplicitPersistenceUnit getImplicitPersistenceUnit() {
    // Cached on the facet and rebuilt when project roots, the set of JPA facets or Java structure
    // change.
    return CachedValuesManager.getManager(getModule().getProject()).getCachedValue(this, () -> CachedValueProvider.Result
      .create(new ImplicitPersistenceUnit(this), getDependencies(getModule().getProject())));
  }

  @NotNull
  private static Object[] getDependencies(@NotNull Project project) {
    return new Object[]{ProjectRootManager.getInstance(project),
      FacetFinder.getInstance(project).getAllFacetsOfTypeModificationTracker(JpaFacet.ID),
      PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT};
  }

  @NotNull
  private List<PersistencePackage> getExtensionPersistenceUnits() {
    // Flattens the units of every registered provider, in extension order.
    return ContainerUtil.concat(PersistencePackagesProvider.EP_NAME.getExtensionList(), provider -> provider.getPersistencePackages(this));
  }

  @Override
  public String getNamingStrategy(@NotNull PersistencePackage unit) {
    return myUnitNamingStrategyMap.getSettingValue(unit);
  }

  public void setNamingStrategy(@NotNull PersistencePackage unit, String strategy) {
    myUnitNamingStrategyMap.setSettingValue(unit, strategy);
  }


  @Override
  @NotNull
  public PersistenceMappings getEntityMappings(@NotNull PersistencePackage unit) {
    // Requires a valid unit; refreshModel runs first so the annotation root matches the current
    // unit count.
    assert unit.isValid();
    refreshModel();
    Collection<com.intellij.javaee.model.xml.persistence.mapping.EntityMappings> domMappings =
      PersistenceCommonUtil.getDomEntityMappings(com.intellij.javaee.model.xml.persistence.mapping.EntityMappings.class, unit, this);
    final EntityMappings annoMappings = getAnnotationEntityMappings(unit);
    // Only annotation mappings exist: they are returned as they are, with no merge wrapper.
    if (annoMappings != null && domMappings.isEmpty()) {
      return annoMappings;
    }

    ArrayList<PersistenceMappings> mappings = new ArrayList<>(domMappings);
    if (annoMappings != null) {
      // Annotation mappings are placed ahead of the XML mappings in the merged list.
      mappings.add(0, annoMappings);
    }
    // Neither source gives mappings: a mock EntityMappings element is returned instead, so the
    // result is never null.
    if (mappings.isEmpty()) {
      return DomManager.getDomManager(getModule().getProject()).createMockElement(
        com.intellij.javaee.model.xml.persistence.mapping.EntityMappings.class, getModule(), true);
    }

    return new MergedPersistenceMappings(this, mappings);
  }

  @Override
  @Nullable
  public EntityMappings getAnnotationEntityMappings(@NotNull PersistencePackage unit) {
    // Narrows the shared annotation root to the classes the unit's condition accepts; null while
    // the root is absent.
    return myAnnotationsPersistenceRoot == null ? null :
           myAnnotationsPersistenceRoot.createCustomMappings(getAnnoMappingsCondition(this, unit).getValue());
  }

  @NotNull
  public static CachedValue<Condition<PsiClass>> getAnnoMappingsCondition(PersistenceFacet facet, final PersistencePackage unit) {
    // Stored on the unit itself, so the facet passed on the first call is the one whose module the
    // condition is built against; the value is rebuilt after out-of-code-block PSI changes.
    CachedValue<Condition<PsiClass>> cachedCondition = unit.getUserData(ANNO_MAPPINGS_CONDITION);
    if (cachedCondition == null) {
      unit.putUserData(ANNO_MAPPINGS_CONDITION,
                       cachedCondition = CachedValuesManager.getManager(facet.getModule().getProject()).createCachedValue(() -> {
                         Condition<PsiClass> result;
                         // Units from persistence.xml use the XML-aware rules; other package kinds
                         // use the model helper's class, package and jar lists.
                         if (unit instanceof PersistenceUnit) {
                           result = createAnnoMappingsCondition((PersistenceUnit)unit, facet.getModule());
                         }
                         else {
                           result = createAnnoMappingsConditionDefault(unit);
                         }
                         return new CachedValueProvider.Result<>(result, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
                       }, false));
    }
    return cachedCondition;
  }

  private static Condition<PsiClass> createAnnoMappingsConditionDefault(PersistencePackage unit) {
    Collection<String> classNames = GenericValueUtil.getClassStringCollection(unit.getModelHelper().getClasses(), new THashSet<>());
    Collection<String> packages = GenericValueUtil.getStringCollection(unit.getModelHelper().getPackages(), new THashSet<>());
    Collection<String> jarFiles = GenericValueUtil.getStringCollection(unit.getModelHelper().getJarFiles(), new THashSet<>());

    // When nothing is listed, exclude-unlisted-classes decides: true means no class belongs to the
    // unit, anything else means every class does.
    if (EntityMappingsImpl.allEmpty(classNames, packages, jarFiles)) {
      if (Boolean.TRUE.equals(unit.getModelHelper().getExcludeUnlistedClasses().getValue())) {
        return Conditions.alwaysFalse();
      }
      else {
        return Conditions.alwaysTrue();
      }
    }

    return EntityMappingsImpl.createUnitMappingsCondition(null, classNames, jarFiles, packages);
  }

  private static Condition<PsiClass> createAnnoMappingsCondition(PersistenceUnit unit, final Module module) {
    Condition<PsiClass> result;
    // If unlisted classes are excluded, membership comes from the listed classes and jars; if the
    // unit has no module, from a search scope; otherwise every class matches.
    boolean significantAnnotatedElements = JpaUtil.isExcludeUnlistedClasses(unit);
    if (significantAnnotatedElements || unit.getModule() == null) {
      Collection<String> mappedClasses = null;
      Collection<String> packagesNames = null;
      if (significantAnnotatedElements) {
        mappedClasses = GenericValueUtil.getClassStringCollection(unit.getClasses(), new THashSet<>());
        packagesNames = GenericValueUtil.getStringCollection(unit.getJarFiles(), new THashSet<>());
        // keep only the jar file names, without their paths
        for (String file : new ArrayList<>(packagesNames)) {
          packagesNames.remove(file);
          // For example lib/model.jar becomes model.jar, and a name without a slash gives
          // lastIndexOf of -1, so substring(0) keeps it whole.
          packagesNames.add(file.substring(file.lastIndexOf('/') + 1));
        }
      }

      // Exclusion passes no scope plus the collected names; otherwise the ORM class search scope
      // built from the module and the unit's file is used with no name lists.
      result = EntityMappingsImpl.createUnitMappingsCondition(
        significantAnnotatedElements
        ? null
        : JpaCommonUtil.getORMClassesSearchScope(module.getProject(), module, unit.getXmlTag().getContainingFile()), mappedClasses,
        packagesNames, null);
    }
    else {
      result = Conditions.alwaysTrue();
    }
    return result;
  }

  @Override
  public ConfigFileContainer getDescriptorsContainer() {
    return myDescriptorsContainer;
  }

  @Override
  @NotNull
  public List<com.intellij.javaee.model.xml.persistence.mapping.EntityMappings> getDefaultEntityMappings(@NotNull PersistencePackage unit) {
    com.intellij.javaee.model.xml.persistence.mapping.EntityMappings entityMappings;
    final ConfigFile ormDescriptor = getDefaultORMDescriptor();
    // No orm.xml is configured in the facet, so the default orm.xml path is resolved relative to
    // the unit's own file, which is null when the unit has no file.
    if (ormDescriptor == null) {
      final PsiFile containingFile = unit.getContainingFile();
      final VirtualFile xmlVf = containingFile == null ? null : containingFile.getVirtualFile();
      entityMappings = PersistentUnitFileConverterImpl.findEntityMappings(
        JavaeeUtil.getDefaultDescriptorPath(JavaeePersistenceDescriptorsConstants.ORM_XML_META_DATA),
        xmlVf,
        PsiManager.getInstance(getModule().getProject()),
        getModule());
    }
    else {
      entityMappings =
        JamCommonUtil.getRootElement(ormDescriptor.getXmlFile(), com.intellij.javaee.model.xml.persistence.mapping.EntityMappings.class);
    }
    // Zero or one mapping root, never null.
    return entityMappings != null ? Collections.singletonList(entityMappings) : Collections.emptyList();
  }

  @Override
  @NotNull
  public Class<PersistenceUnit> getPersistenceUnitClass() {
    return PersistenceUnit.class;
  }

  @Override
  @NotNull
  public Map<ConfigFileMetaData, Class<? extends PersistenceMappings>> getSupportedDomMappingFormats() {
    return Collections.singletonMap(JavaeePersistenceDescriptorsConstants.ORM_XML_META_DATA,
                                    com.intellij.javaee.model.xml.persistence.mapping.EntityMappings.class);
  }

  @Override
  public String getDataSourceId(@NotNull PersistencePackagePointer unit) {
    // Looks up by the pointer's element name directly, without the unit-to-name cache.
    return myUnitDataSourceMap.getSettingValue(unit.getElementName());
  }

  @Override
  public String getDataSourceId(@NotNull PersistencePackage unit) {
    return myUnitDataSourceMap.getDataSourceID(unit);
  }

  @Override
  public void setDataSourceId(@NotNull PersistencePackage unit, String dataSourceId) {
    myUnitDataSourceMap.setDataSourceID(unit, dataSourceId);
  }

  @Override
  public Language getQlLanguage() {
    // Hibernate is checked before EclipseLink, so HQL is chosen if both checks pass, and JPQL if
    // neither does.
    return JpaUtil.isHibernateProvider(this)
           ? JpqlLanguage.HQL
           : JpaUtil.isEclipseLinkProvider(this)
             ? JpqlLanguage.EQL
             : JpqlLanguage.JPQL;
  }

  @NotNull
  @Override
  public ModelValidator getModelValidator(@Nullable PersistencePackage unit) {
    final PersistenceModelBrowser browser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(this, unit, null);
    // The Hibernate validator is picked only for persistence.xml units with a Hibernate provider;
    // null and other units get the JPA validator.
    return unit instanceof PersistenceUnit && JpaUtil.isHibernateProvider(this, unit)
           ? new HibernateModelValidator(browser)
           : new JpaModelValidator(browser);
  }

  @Override
  @NotNull
  public Class[] getInspectionToolClasses() {
    return new JpaInspectionToolProvider().getInspectionClasses();
  }

  @Override
  @NotNull
  public PersistencePackageDefaults getPersistenceUnitDefaults(@NotNull PersistencePackage unit) {
    // Requires a valid unit; the cached value is created on the first call and then reused from
    // the unit's user data.
    assert unit.isValid();
    CachedValue<PersistencePackageDefaults> cachedValue = unit.getUserData(PERSISTENCE_UNIT_DEFAULTS);
    if (cachedValue == null) {
      cachedValue = CachedValuesManager.getManager(unit.getPsiManager().getProject()).createCachedValue(() -> {
        Collection<com.intellij.javaee.model.xml.persistence.mapping.EntityMappings> mappings =
          PersistenceCommonUtil.getDomEntityMappings(com.intellij.javaee.model.xml.persistence.mapping.EntityMappings.class, unit, this);
        String _schema = null;
        String _catalog = null;
        PropertyMemberType _access = null;
        // The first mapping file that really has a persistence-unit-defaults element in XML wins
        // and later files are not read; schema and catalog may still be null there.
        for (com.intellij.javaee.model.xml.persistence.mapping.EntityMappings mapping: mappings) {
          final PersistenceUnitDefaults defaults = mapping.getPersistenceUnitMetadata().getPersistenceUnitDefaults();
          if (!DomUtil.hasXml(defaults)) {
            continue;
          }

          _schema = defaults.getSchema().getValue();
          _catalog = defaults.getCatalog().getValue();
          final AccessType type = defaults.getAccess().getValue();
          // FIELD maps to FIELD, any other declared access to GETTER, and no declared access to
          // null.
          _access = type == null
                   ? null
                   : type == AccessType.FIELD
                     ? PropertyMemberType.FIELD
                     : PropertyMemberType.GETTER;
          break;
        }

        // Recomputed when the facet's modification tracker changes or when the unit's file or any
        // mapping file changes; null files are skipped.
        Set<Object> deps = new HashSet<>();
        deps.add(getModificationTracker());
        ContainerUtil.addIfNotNull(deps, unit.getContainingFile());
        for (com.intellij.javaee.model.xml.persistence.mapping.EntityMappings mapping: mappings) {
          ContainerUtil.addIfNotNull(deps, mapping.getContainingFile());
        }

        // Copied into final locals so the anonymous result can capture them.
        final String schema = _schema;
        final String catalog = _catalog;
        final PropertyMemberType access = _access;
        final PersistencePackageDefaults result = new PersistencePackageDefaults() {
          @Override
          @Nullable
          public String getSchema() {
            return schema;
          }

          @Override
          @Nullable
          public String getCatalog() {
            return catalog;
          }

          @Override
          @Nullable
          public PropertyMemberType getAccess() {
            return access;
          }
        };
        return new CachedValueProvider.Result<>(result, deps.toArray());
      }, false);
      unit.putUserData(PERSISTENCE_UNIT_DEFAULTS, cachedValue);
    }
    return cachedValue.getValue();
  }

  private void refreshModel() {
    final List<PersistencePackage> allPersistenceUnits = getPersistenceUnits();
    // Unit-test mode keeps the root even when there are no units.
    if (!allPersistenceUnits.isEmpty() || ApplicationManager.getApplication().isUnitTestMode()) {
      if (myAnnotationsPersistenceRoot == null) {
        myAnnotationsPersistenceRoot = new EntityMappingsImpl(getModule());
      }
    }
    else {
      if (myAnnotationsPersistenceRoot != null) {
        myAnnotationsPersistenceRoot = null;
      }
    }
  }

  public List<XmlFile> getPersistenceXmls() {
    final XmlFile localPersistenceXml = getPersistenceXmlInModule();
    final List<XmlFile> globalXmls = findPersistenceXmlsInLibraries();

    // The module's own file comes first, then library files in root order; for example a local
    // file and two library files give local, lib1, lib2.
    if (localPersistenceXml == null) return globalXmls;
    if (globalXmls.isEmpty()) return Collections.singletonList(localPersistenceXml);
    List<XmlFile> result = new ArrayList<>(globalXmls.size() + 1);
    result.add(localPersistenceXml);
    result.addAll(globalXmls);
    return result;
  }

  @Nullable
  public XmlFile getPersistenceXmlInModule() {
    // Null when no persistence.xml descriptor is configured or its XML file can't be resolved.
    ConfigFile persistenceDescriptor = getMainDeploymentDescriptor();
    if (persistenceDescriptor != null) {
      XmlFile result = persistenceDescriptor.getXmlFile();
      if (result != null) {
        return result;
      }
    }
    return null;
  }

  public List<XmlFile> findPersistenceXmlsInLibraries() {
    final Module module = getModule();
    // The cached value is created once and held by the facet for later calls.
    if (myMyCachedXmls == null) {
      final CachedValuesManager cachedValuesManager = CachedValuesManager.getManager(module.getProject());
      myMyCachedXmls = cachedValuesManager.createCachedValue(() -> {
        final List<XmlFile> resourceFiles = new ArrayList<>();
        // Checks the default persistence.xml location in every library and SDK class root of the
        // module.
        final VirtualFile[] files = OrderEnumerator.orderEntries(module).getAllLibrariesAndSdkClassesRoots();
        for (VirtualFile file : files) {
          VirtualFile candidate =
            file.findFileByRelativePath(JavaeeUtil.getDefaultDescriptorPath(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA));
          if (candidate != null) {
            PsiFile psiFile = PsiManager.getInstance(module.getProject()).findFile(candidate);
            String rootTagNS = JavaeeUtil.getRootTagNS(psiFile, "persistence");
            // Keeps the file only if getRootTagNS, given the tag name persistence, yields an empty
            // namespace or the one compared here; a null result rejects it.
            if (rootTagNS != null && (rootTagNS.isEmpty() || "http://java.sun.com/xml/ns/persistence".equals(rootTagNS))) {
              resourceFiles.add((XmlFile)psiFile);
            }
          }
        }

        Object[] objects = resourceFiles.toArray();
        // Invalidated when any found file changes or the project roots change, so added or removed
        // libraries are picked up.
        return CachedValueProvider.Result.create(resourceFiles, ArrayUtil.append(objects, ProjectRootManager.getInstance(module.getProject())));
      }, false);
    }
    return myMyCachedXmls.getValue();
  }

  /**
   * Maps unit names to per-unit string settings kept in the facet configuration. Callers pass
   * units, whose names are resolved and cached; after each facet modification the map is rewritten
   * so a setting follows its unit through renames and is dropped when the unit disappears.
   */
  public static class UnitSettingMap {
    /**
     * The configuration's own map, changed in place, so edits here become the persisted state.
     */
    private final Map<String, String> myConfigurationMap;
    private final PersistenceFacet myFacet;
    /**
     * Cache of unit to name, concurrent because reads happen outside the synchronized refresh.
     */
    private final Map<PersistencePackage, String> myUnitNameMapping = ContainerUtil.newConcurrentMap();
    /**
     * Facet modification count at the last refresh, where -1 marks that none has run; volatile so
     * the unlocked check in refreshPersistenceUnits reads the latest value.
     */
    private volatile long myModCount = -1;

    public UnitSettingMap(Map<String, String> state, PersistenceFacet facet) {
      myConfigurationMap = state;
      myFacet = facet;
    }

    @Nullable
    public String getSettingValue(@NotNull PersistencePackage unit) {
      refreshPersistenceUnits();
      // Refreshes first, so a unit renamed since the last check is found under its new name.
      return myConfigurationMap.get(getAndCacheName(unit));
    }

    @Nullable
    public String getSettingValue(@NotNull String unitName) {
      refreshPersistenceUnits();
      return myConfigurationMap.get(unitName);
    }

    public synchronized void setSettingValue(@NotNull PersistencePackage unit, @Nullable String value) {
      final String unitName = getAndCacheName(unit);
      // Units without a name get no stored value.
      if (StringUtil.isNotEmpty(unitName)) {
        myConfigurationMap.put(unitName, value);
      }
    }

    private void refreshPersistenceUnits() {
      // Cheap check outside the lock; the full refresh runs only when the facet's count differs
      // from the one last recorded.
      if (myModCount != myFacet.getModificationTracker().getModificationCount()) {
        refreshImpl();
      }
    }

    private synchronized void refreshImpl() {
      myModCount = myFacet.getModificationTracker().getModificationCount();

      final List<PersistencePackage> staleUnits = new ArrayList<>();
      final List<String> cleanUpDataSources = new ArrayList<>();
      // Invalid units are collected first, and their cached names become candidates for removal
      // from the configuration.
      for (PersistencePackage unit : myUnitNameMapping.keySet()) {
        if (!unit.isValid()) {
          staleUnits.add(unit);
          ContainerUtil.addIfNotNull(cleanUpDataSources, myUnitNameMapping.get(unit));
        }
      }


      for (PersistencePackage unit : myFacet.getPersistenceUnits()) {
        // The cached name is taken out before getAndCacheName, so prevName is the name this unit had at
        // the last refresh and the current name is read afresh. It is null for a unit seen for the first time.
        final String prevName = myUnitNameMapping.remove(unit);
        String unitName = getAndCacheName(unit);
        // For example a unit renamed from a to b, with a mapped to ds1: prevName is a, unitName is
        // b and prevValue is ds1, so a is removed and b gets ds1.
        final String prevValue = StringUtil.isEmpty(prevName) ? null : myConfigurationMap.get(prevName);

        if (StringUtil.isNotEmpty(unitName)) {
          if (prevName != null && !unitName.equals(prevName)) {
            myConfigurationMap.remove(prevName);
          }

          // A current unit that still uses a name keeps it from being removed, even if an invalid
          // unit also had that name.
          cleanUpDataSources.remove(unitName);
          // An existing value is kept; otherwise the stored value for the current name or, failing
          // that, the subclass default is used, which may store null.
          myConfigurationMap.put(unitName, ObjectUtils.chooseNotNull(prevValue, getValueInner(unit)));
        }
      }

      // Removal comes last, after names reused by current units were taken out of
      // cleanUpDataSources.
      myUnitNameMapping.keySet().removeAll(staleUnits);
      myConfigurationMap.keySet().removeAll(cleanUpDataSources);
    }

    @NotNull
    private String getAndCacheName(@NotNull PersistencePackage unit) {
      // Names are cached only when non-empty, so an unnamed unit is looked up again on each call.
      String unitName = myUnitNameMapping.get(unit);
      if (unitName == null) {
        unitName = PersistencePackageAsVirtualFileImpl.getElementName(unit);
        if (StringUtil.isNotEmpty(unitName)) {
          myUnitNameMapping.put(unit, unitName);
        }
      }
      return unitName;
    }

    @Nullable
    private String getValueInner(@NotNull PersistencePackage unit) {
      // An empty or missing stored value falls back to the subclass default.
      String value = myConfigurationMap.get(getAndCacheName(unit));
      if (StringUtil.isEmpty(value)) {
        value = getDefaultSettingValue(unit);
      }
      return value;
    }

    @Nullable
    protected String getDefaultSettingValue(@NotNull PersistencePackage unit) {
      return null;
    }
  }

  /**
   * Data source setting per unit, defaulting to the id of a database data source named in the
   * unit's model.
   */
  public static class UnitDataSourceMap extends UnitSettingMap {

    public UnitDataSourceMap(Map<String, String> state, PersistenceFacet facet) {
      super(state, facet);
    }

    public String getDataSourceID(@NotNull PersistencePackage unit) {
      return getSettingValue(unit);
    }

    public void setDataSourceID(@NotNull PersistencePackage unit, String value) {
      setSettingValue(unit, value);
    }

    @Override
    @Nullable
    protected String getDefaultSettingValue(@NotNull PersistencePackage packageInfo) {
      // A missing data source name, or one with a null value, gives no default.
      GenericValue<String> dataSourceName = packageInfo.getModelHelper().getDataSourceName();
      String name = dataSourceName != null ? dataSourceName.getValue() : null;
      if (name == null) {
        return null;
      }
      DbPsiFacade facade = DbPsiFacade.getInstance(packageInfo.getPsiManager().getProject());
      // The first project data source whose name equals the unit's gives its unique id; null when
      // none matches.
      return JBIterable.from(facade.getDataSources())
        .filter(source -> name.equals(source.getName()))
        .map(source -> source.getUniqueId())
        .first();
    }
  }
}
