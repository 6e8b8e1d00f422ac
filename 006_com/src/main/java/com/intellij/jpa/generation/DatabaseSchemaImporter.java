/*
 * Generates JPA entity mappings from a database schema the user picks in a dialog. beforeGenerate
 * shows the dialog and creates the target package directories. generate first collects the
 * affected PSI elements under a read action. It then builds an ordered list of Runnables and hands
 * them to PersistenceHelper's composite write command. The runnables share state through Refs and
 * maps: entities are created first, then their columns, equals/hashCode and id classes, then
 * relationships, and finally reference shortening and rearrangement. The static helpers derive
 * default relationships and unique attribute names from foreign keys.
 */
package com.intellij.jpa.generation;

import com.intellij.credentialStore.Credentials;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.DasUtil;
import com.intellij.ide.util.PackageUtil;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.generation.ui.DatabaseRelationshipData;
import com.intellij.jpa.generation.ui.DatabaseRelationshipData.Join;
import com.intellij.jpa.generation.ui.DatabaseRelationshipData.Role;
import com.intellij.jpa.generation.ui.DatabaseSchemaImportDialog;
import com.intellij.jpa.model.annotations.mapping.JamEntityMappings;
import com.intellij.jpa.model.common.MergedPersistenceMappings;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootModificationUtil;
import com.intellij.openapi.roots.TestSourcesFilter;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryUtil;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.manipulators.PersistenceMappingsManipulator;
import com.intellij.persistence.model.manipulators.PersistenceUnitManipulator;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.persistence.model.manipulators.PersistentRelationshipAttributeManipulator;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.codeStyle.arrangement.engine.ArrangementEngine;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceHelper;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileTargetContext;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.PsiFileReferenceHelper;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.xml.ModelMergerUtil;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * State lives in myDialog, myFacet and myDirectories, which beforeGenerate fills; every
 * dialog-backed getter and generate therefore need beforeGenerate to have run and returned true.
 */
public class DatabaseSchemaImporter implements JpaMappingGenerator {

  @NonNls public static final String ENTITY_PREFIX = "";
  @NonNls public static final String ENTITY_SUFFIX = "Entity";
  /**
   * Appended by getDefaultPrimaryKeyType to build the composite-id class name, e.g. "Order"
   * becomes "OrderPK".
   */
  @NonNls
  public static final String PRIMARY_KEY_SUFFIX = "PK";
  public static final Logger LOG = Logger.getInstance(DatabaseSchemaImporter.class.getName());
  /**
   * Source of every user choice read here; null until beforeGenerate creates it.
   */
  private DatabaseSchemaImportDialog myDialog;
  private PersistenceFacet myFacet;
  /**
   * Package name to directory, filled by ensurePackagesAreCreated and read by the entity runnables
   * to place each new class; a package missing here yields a null directory at generation time.
   */
  private final THashMap<String, PsiDirectory> myDirectories = new THashMap<String, PsiDirectory>();

  @Override
  public String getTitle() {
    return JpaMessages.message("action.name.generate.persistence.unit.by.database.schema");
  }

  /**
   * Returns a fresh instance with no dialog, facet or directory state rather than a copy of this
   * one.
   */
  @Override
  public JpaMappingGenerator clone() {
    return new DatabaseSchemaImporter();
  }

  /**
   * Captures the facet, shows the dialog and stops on any non-zero exit code, i.e. when the dialog
   * was not confirmed; the result then depends on whether every needed package directory could be
   * found or created.
   */
  @Override
  public boolean beforeGenerate(DataContext dataContext) {
    myFacet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    PersistencePackage unit = PersistenceDataKeys.PERSISTENCE_UNIT_CONTEXT.getData(dataContext);
    myDialog = new DatabaseSchemaImportDialog(myFacet, unit != null ? unit.getName().getValue() : null);
    myDialog.show();
    if (myDialog.getExitCode() != 0) return false;
    // The JPA API library is ensured only when the merged mappings include an annotation-based
    // implementation.
    if (ModelMergerUtil.getImplementation(getPersistenceMappings(), JamEntityMappings.class) != null) {
      ORMToAnnotationsConverter.ensureJpaApiLibraryExists(myFacet.getModule());
    }
    return ensurePackagesAreCreated();
  }

  /**
   * Requires a facet plus either a facet context or a unit context, and rejects a unit that lives
   * in a library.
   */
  @Override
  public boolean isAvailableOnDataContext(DataContext dataContext) {
    PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    PersistenceFacet facetContext = PersistenceDataKeys.PERSISTENCE_FACET_CONTEXT.getData(dataContext);
    PersistencePackage unit = PersistenceDataKeys.PERSISTENCE_UNIT_CONTEXT.getData(dataContext);
    // Parsed as facet == null || (facetContext == null && unit == null).
    if (facet == null || facetContext == null && unit == null) return false;
    if (unit != null && JamCommonUtil.isInLibrary(unit)) {
      return false;
    }
    return true;
  }

  protected DbDataSource getDataSource() {
    return myDialog.getDatasource();
  }

  /**
   * Returns the dialog's settings for a table, column or relationship role; callers read enabled,
   * name and type straight from it.
   */
  protected MappingInfo getInfo(Object obj) {
    return myDialog.getInfo(obj);
  }

  protected List<DatabaseRelationshipData.Role> getRelationships(DasTable tableData) {
    return myDialog.getRelationships(tableData);
  }

  protected PersistencePackage getPersistenceUnit() {
    return myDialog.getPersistenceUnit();
  }

  protected PersistenceMappings getPersistenceMappings() {
    return myDialog.getPersistenceMapping();
  }

  protected boolean isGenerateColumnProperties() {
    return myDialog.isGenerateColumnProperties();
  }

  private boolean isGenerateSeparateXmlPerEntity() {
    return myDialog.isGenerateSeparateXmlPerEntity();
  }

  /**
   * Affected elements are gathered under a read action before any runnable is built, so they
   * reflect the classes that already exist. No files are reported back: the result is always the
   * empty array.
   */
  @Override
  public VirtualFile[] generate() {

    List<PsiElement> affectedElements = new ArrayList<PsiElement>();
    ApplicationManager.getApplication().runReadAction(new Runnable() {
      public void run() {
        addAffectedElements(affectedElements);
      }
    });

    // Starts out empty; every runnable checks it for null before updating progress text.
    Ref<ProgressIndicator> indicatorRef = Ref.create(null);
    List<Runnable> runnableList = buildEntityMappings(indicatorRef);

    PersistenceHelper.getHelper().runCompositeWriteCommandAction(myFacet.getModule().getProject(),
                                                                 JpaMessages.message("command.generate.persistence.mappings", getTitle()),
                                                                 affectedElements, indicatorRef, runnableList.toArray(new Runnable[0]));

    return VirtualFile.EMPTY_ARRAY;
  }

  /**
   * Walks the enabled tables, takes the package of each qualified class name and finds or creates
   * its directory once per package. It returns false at the first package whose directory is null
   * or whose creation throws. For example, type "Order" with dialog package "com.shop" gives
   * "com.shop.Order" and the key "com.shop".
   */
  public boolean ensurePackagesAreCreated() {
    for (DasTable table : DasUtil.getTables(getDataSource())) {
      MappingInfo tableInfo = getInfo(table);
      if (!tableInfo.enabled) continue;
      String className = getQualifiedName(tableInfo.type);
      String packageName = StringUtil.getPackageName(className);
      if (!myDirectories.containsKey(packageName)) {
        try {
          PsiDirectory directory = PackageUtil.findOrCreateDirectoryForPackage(myFacet.getModule(), packageName, null, false);
          if (directory != null) {
            myDirectories.put(packageName, directory);
          }
          else {
            return false;
          }
        }
        catch (IncorrectOperationException e) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Collects the persistence unit element, each filtered mappings implementation and, for every
   * enabled table, the existing entity class plus its PK class when the id is composite; classes
   * not yet present are skipped by addIfNotNull.
   */
  public void addAffectedElements(Collection<PsiElement> result) {
    ContainerUtil.addIfNotNull(result, getPersistenceUnit().getIdentifyingPsiElement());
    for (PersistenceMappings mappings : ModelMergerUtil.getFilteredImplementations(getPersistenceMappings())) {
      ContainerUtil.addIfNotNull(result, mappings.getIdentifyingPsiElement());
    }
    PsiManager psiManager = PsiManager.getInstance(myFacet.getModule().getProject());
    GlobalSearchScope scope = GlobalSearchScope.moduleScope(myFacet.getModule());
    for (DasTable tableData : DasUtil.getTables(getDataSource())) {
      MappingInfo tableInfo = getInfo(tableData);
      if (!tableInfo.enabled) continue;

      String className = getQualifiedName(tableInfo.type);

      ContainerUtil.addIfNotNull(result, JavaPsiFacade.getInstance(psiManager.getProject()).findClass(className, scope));
      // A table counts as composite only when more than one enabled column is primary.
      boolean compositeId = calculateNumberOfIdAttributes(tableData) > 1;
      if (compositeId) {
        String pkClassName = getQualifiedName(getDefaultPrimaryKeyType(tableInfo.type));
        ContainerUtil.addIfNotNull(result, JavaPsiFacade.getInstance(psiManager.getProject()).findClass(pkClassName, scope));
      }
    }
  }

  /**
   * Connection config and credentials are read now, before the write command runs. The last
   * runnable registers every mappings implementation in the unit, sets connection properties and
   * may add a driver library dependency. It also stores the data source id on the unit.
   */
  public List<Runnable> buildEntityMappings(final Ref<ProgressIndicator> indicatorRef) {

    ArrayList<Runnable> result = new ArrayList<Runnable>();

    final PersistencePackage unit = getPersistenceUnit();
    final PersistenceMappings mappings = getPersistenceMappings();
    final RawConnectionConfig connectionInfo = getDataSource().getConnectionConfig();
    final Credentials credentials = DatabaseCredentials.getInstance().getCredentials(getDataSource());

    buildEntityMappings(unit, mappings, indicatorRef, result);

    result.add(new Runnable() {
      @Override
      public void run() {
        PersistenceUnitManipulator unitManipulator = PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(unit, PersistenceUnitManipulator.class);
        if (unitManipulator != null) {
          for (PersistenceMappings persistenceMappings : ModelMergerUtil.getFilteredImplementations(mappings)) {
            unitManipulator.ensureMappingIncluded(persistenceMappings);
          }

          // Without a connection config, both the connection properties and the driver dependency
          // step are skipped.
          if (connectionInfo != null) {
            unitManipulator.setConnectionProperties(getDataSource().getProject(), connectionInfo, credentials);
            String driverClass = connectionInfo.getDriverClass();
            if (StringUtil.isNotEmpty(driverClass)) {
              PsiClass existingClass = JavaPsiFacade.getInstance(myFacet.getModule().getProject()).findClass(driverClass,
                                                                                                             GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(
                                                                                                               myFacet.getModule()));
              // The library is added only when the driver class cannot be resolved in the module
              // with its dependencies and libraries, and only if a library containing it is found.
              if (existingClass == null) {
                Library library = LibraryUtil.findLibraryByClass(driverClass, myFacet.getModule().getProject());
                if (library != null) {
                  ModuleRootModificationUtil.addDependency(myFacet.getModule(), library);
                }
              }
            }
          }
        }
        // An id already set on the unit is kept.
        if (unit != null && myFacet.getDataSourceId(unit) == null) {
          myFacet.setDataSourceId(unit, getDataSource().getUniqueId());
        }
      }
    });
    return result;
  }

  /**
   * Appends runnables in phases: the access mode, then per table the entity, its columns,
   * equals/hashCode and id class, then all relationships, then rearrangement. The relationship
   * phase looks up target entities in entityMap, so it must come after every entity runnable.
   */
  public void buildEntityMappings(final PersistencePackage unit,
                                   final PersistenceMappings mappings,
                                   final Ref<ProgressIndicator> indicatorRef,
                                   final ArrayList<Runnable> result) {
    final ArrangementEngine rearranger = ArrangementEngine.getInstance();

    final boolean generateColumnProperties = isGenerateColumnProperties();
    final boolean singleXmlPerEntity = isGenerateSeparateXmlPerEntity();
    // Only used when a separate XML file per entity is requested; it takes the first entry the
    // supported-formats iterator yields, and an empty map would make next() throw.
    final Map.Entry<ConfigFileMetaData, Class<? extends PersistenceMappings>> choosenXmlFormat =
      singleXmlPerEntity ? myFacet.getSupportedDomMappingFormats().entrySet().iterator().next() : null;

    final PsiElementFactory elementFactory = JavaPsiFacade.getInstance(unit.getPsiManager().getProject()).getElementFactory();
    // Filled by the entity runnables and read by the relationship and rearrangement runnables;
    // MappingInfo does not override equals, so lookups work by instance identity and rely on
    // getInfo returning the same object for the same table.
    final THashMap<MappingInfo, PersistentObjectManipulator<PersistentEntity>> entityMap = new THashMap<MappingInfo, PersistentObjectManipulator<PersistentEntity>>();
    // Set by the first runnable and read by every attribute and relationship runnable added after
    // it.
    final Ref<PropertyMemberType> accessModeRef = Ref.create(null);
    result.add(new Runnable() {
      public void run() {
        PropertyMemberType mappingAccess = mappings == null ? null : mappings.getModelHelper().getDeclaredAccess();
        PropertyMemberType unitAccess = myFacet.getPersistenceUnitDefaults(unit).getAccess();
        // The declared mappings access wins, then the unit default, then GETTER; e.g. no mappings
        // and a unit access of FIELD gives FIELD.
        accessModeRef.set(mappingAccess != null? mappingAccess : unitAccess != null ? unitAccess : PropertyMemberType.GETTER);
      }
    });
    for (final DasTable tableData : DasUtil.getTables(getDataSource())) {
      final MappingInfo tableInfo = getInfo(tableData);
      if (!tableInfo.enabled) continue;

      // Decided when the list is built, from dialog state, not when the runnables run.
      boolean compositeId = calculateNumberOfIdAttributes(tableData) > 1;

      // Stays null when no mappings or entity manipulator is found; all later runnables for this
      // table then return early.
      final Ref<PersistentObjectManipulator<PersistentEntity>> entityManipulatorRef = Ref.create(null);

      // Filled by the column runnables for primary columns and consumed by the id class runnable.
      final List<PersistentAttribute> idAttributes = new ArrayList<PersistentAttribute>();
      result.add(new Runnable() {
        public void run() {
          try {
            ProgressIndicator indicator = indicatorRef.get();
            if (indicator != null) {
              indicator.setText(JpaMessages.message("message.generating.1", getQualifiedName(tableInfo.type)));
            }
            String fqName = getQualifiedName(tableInfo.type);
            // Directory prepared by ensurePackagesAreCreated for this package.
            PsiDirectory psiDirectory = myDirectories.get(StringUtil.getPackageName(fqName));

            // With per-entity XML, this may create a new mapping file and merge it with the
            // selected mappings.
            PersistenceMappings currentMappings = getCurrentMappings(
              mappings, singleXmlPerEntity, choosenXmlFormat, psiDirectory, tableInfo.type, myFacet);

            PersistenceMappingsManipulator<PersistenceMappings> mappingsManipulator = PersistenceHelper.getHelper()
              .getManipulatorsRegistry().getManipulator(currentMappings, PersistenceMappingsManipulator.class);

            if (mappingsManipulator == null) return;

            // The class gets the short name ("com.shop.Order" becomes "Order") and the entity is
            // bound to the table name from the dialog.
            PersistentEntity entity = mappingsManipulator.addEntity(psiDirectory, unit, PsiNameHelper.getShortClassName(fqName), tableInfo.name);

            PersistentObjectManipulator<PersistentEntity> entityManipulator =
              PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(entity, PersistentObjectManipulator.class);


            if (entityManipulator == null) return;

            entityManipulator.setTable(tableData);
            // The entity is registered in entityMap and in the ref only after the table is set, so
            // later phases see only fully set-up entities.
            entityMap.put(tableInfo, entityManipulator);

            entityManipulator.setGenerateColumnProperties(generateColumnProperties);

            entityManipulatorRef.set(entityManipulator);
          }
          catch (IncorrectOperationException e) {
            // Rethrown wrapped in a RuntimeException.
            throw new RuntimeException(e);
          }
        }


      });

      // Backing fields of the added attributes, used later to build equals and hashCode.
      final ArrayList<PsiField> fields = new ArrayList<PsiField>();
      // One runnable per enabled column, each run after this table's entity runnable.
      for (final DasColumn fieldData : DasUtil.getColumns(tableData)) {
        final MappingInfo fieldInfo = getInfo(fieldData);
        if (!fieldInfo.enabled) continue;

        result.add(new Runnable() {
          public void run() {
            try {
              ProgressIndicator indicator = indicatorRef.get();
              if (indicator != null) {
                indicator.setText(JpaMessages.message("message.generating.1", getQualifiedName(tableInfo.type)));
                indicator.setText2(JpaMessages.message("message.adding.1", fieldInfo.name));
              }

              if (entityManipulatorRef.isNull()) return;

              PersistentObjectManipulator<PersistentEntity> entityManipulator =
                entityManipulatorRef.get();
              PersistentEntity entity = entityManipulator.getManipulatorTarget();
              PsiClass context = entity.getClazz().getValue();
              PropertyMemberType accessMode = accessModeRef.get();

              PersistentAttribute attribute;
              // Primary columns become id attributes, with compositeId telling the manipulator
              // whether several share the id, and are also recorded for the id class.
              if (DasUtil.isPrimary(fieldData)) {
                attribute = entityManipulator.addIdAttribute(
                  compositeId,
                  fieldInfo.name, elementFactory.createTypeFromText(fieldInfo.type, context),
                  accessMode, Collections.singleton(fieldData));
                  idAttributes.add(attribute);
              }
              else {
                attribute =
                  entityManipulator.addAttribute(fieldInfo.name, elementFactory.createTypeFromText(fieldInfo.type, context), accessMode, Collections.singleton(fieldData));
              }
              // Maps the generated member, either a getter or a field depending on the access
              // mode, back to its field; attributes without a field are skipped.
              ContainerUtil.addIfNotNull(fields, PropertyUtilBase.findPropertyFieldByMember(attribute.getPsiMember()));
            }
            catch (IncorrectOperationException e) {
              throw new RuntimeException(e);
            }
          }
        });
      }

      result.add(new Runnable() {
        public void run() {
          // Tables whose columns produced no fields get no equals/hashCode.
          if (fields.isEmpty()) return;
          ProgressIndicator indicator = indicatorRef.get();
          if (indicator != null) {
            indicator.setText(JpaMessages.message("message.generating.1", getQualifiedName(tableInfo.type)));
            final String equalsHashCode = "equals()" + " / " + "hashCode()";
            indicator.setText2(JpaMessages.message("message.adding.1", equalsHashCode));
          }
          if (entityManipulatorRef.isNull()) return;
          PersistentObjectManipulator<PersistentEntity> entityManipulator =
            entityManipulatorRef.get();
          PsiClass psiClass = entityManipulator.getManipulatorTarget().getClazz().getValue();
          if (psiClass != null) {
            ORMToAnnotationsConverter.ensureEqualsAndHashCodeImplemented(psiClass, fields);
          }
        }
      });

      // Composite ids get an id class named after the entity plus "PK", e.g. "com.shop.OrderPK",
      // built from the collected id attributes and then shortened and rearranged like the
      // entities.
      if (compositeId) {
        result.add(new Runnable() {
          public void run() {
            ProgressIndicator indicator = indicatorRef.get();
            if (indicator != null) {
              indicator.setText(JpaMessages.message("message.generating.1", getQualifiedName(tableInfo.type)));
              indicator.setText2(JpaMessages.message("message.generating.1", getDefaultPrimaryKeyType(tableInfo.type)));
            }
            if (entityManipulatorRef.isNull()) return;

            PersistentObjectManipulator<PersistentEntity> entityManipulator =
              entityManipulatorRef.get();
            try {
              entityManipulator.setIdClass(getQualifiedName(getDefaultPrimaryKeyType(tableInfo.type)));
              PsiClass aClass = entityManipulator.ensureIdClassExists(idAttributes);
              // No class returned means nothing to tidy up.
              if (aClass == null) return;

              shortenReferencesAndRearrange(aClass, rearranger, indicator);

            } catch (IncorrectOperationException e) {
              throw new RuntimeException(e);
            }
          }
        });
      }
    }

    // Second pass over the tables: every relationship runnable comes after all entity runnables,
    // so entityMap holds every entity that was created.
    for (final DasTable tableData : DasUtil.getTables(getDataSource())) {
      final MappingInfo tableInfo = getInfo(tableData);
      if (!tableInfo.enabled) continue;
      for (final DatabaseRelationshipData.Role relationData : getRelationships(tableData)) {
        final MappingInfo relationInfo = getInfo(relationData);
        if (!relationInfo.enabled) continue;
        // Roles with an empty attribute name are not generated.
        if (relationInfo.name.length() == 0) continue;
        final MappingInfo relationInfoOpposite = getInfo(relationData.getOppositeRole());

        // The target entity is looked up through the opposite role's table settings.
        final MappingInfo targetEntityInfo= getInfo(relationData.getOppositeRole().getTable());

        result.add(new Runnable() {
          public void run() {
            ProgressIndicator indicator = indicatorRef.get();
            if (indicator != null) {
              indicator.setText(JpaMessages.message("message.generating.1", getQualifiedName(tableInfo.type)));
              indicator.setText2(JpaMessages.message("message.adding.1", relationInfo.name));
            }

            PersistentObjectManipulator<PersistentEntity> entityManipulator = entityMap.get(tableInfo);
            // Tables whose entity creation bailed out get no relationship attributes.
            if (entityManipulator == null) return;
            PersistentEntity targetEntity = entityMap.get(targetEntityInfo).getManipulatorTarget();

            // The type comes from which of the two roles holds a collection: first this role, then
            // the opposite one.
            RelationshipType relationshipType =
              RelationshipType.getRelationshipType(relationData.getContainerType() != null, relationData.getOppositeRole().getContainerType() != null);
            final boolean isRelationshipSource = relationData == relationData.getRelationship().getSource();
            // The source role owns unless the type is ONE_TO_MANY, and the target role owns only
            // for MANY_TO_ONE; e.g. both roles of a ONE_TO_ONE make only the source the owner.
            boolean isRelationshipOwner =
              isRelationshipSource && relationshipType != RelationshipType.ONE_TO_MANY ||
              !isRelationshipSource && relationshipType == RelationshipType.MANY_TO_ONE;

            PropertyMemberType accessMode = accessModeRef.get();
            assert targetEntity != null: "target entity null";
            try {
              // Receives the opposite role's attribute name and the inverted ownership flag, along
              // with the container type and access mode.
              PersistentRelationshipAttribute attribute = entityManipulator
                .addRelationshipAttribute(targetEntity, relationshipType, relationData.getContainerType(), relationInfo.name,
                relationInfoOpposite.name, !isRelationshipOwner, true, null, Collections.emptyList(), accessMode);
              PersistentRelationshipAttributeManipulator attributeManipulator =
                PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(attribute, PersistentRelationshipAttributeManipulator.class);

              if (attributeManipulator == null) return;

              // A map key column, when present, is named after its dialog name and carries the
              // same inverted ownership flag.
              DasColumn mapKey = relationData.getMapKey();
              if (mapKey != null) {
                attributeManipulator.setMapKeyColumn(getInfo(mapKey).name, mapKey, !isRelationshipOwner);
              }

              DasTable dsJoinTable = relationData.getRelationship().getJoinTable();

              // With a join table, each Join maps a join-table column to an entity column. The
              // maps are passed swapped for the target role, so the first map always belongs to
              // this role's table.
              if (dsJoinTable != null) {
                LinkedHashMap<DasColumn, DasColumn> sourceColumns = new LinkedHashMap<DasColumn, DasColumn>();
                LinkedHashMap<DasColumn, DasColumn> targetColumns = new LinkedHashMap<DasColumn, DasColumn>();
                for (DatabaseRelationshipData.Join join : relationData.getRelationship().getJoins()) {
                  if (join.getSource() != null) {
                    sourceColumns.put(join.getSourceJoin(), join.getSource());
                  }
                  if (join.getTarget() != null) {
                    targetColumns.put(join.getTargetJoin(), join.getTarget());
                  }
                }
                attributeManipulator.setJoinTable(!isRelationshipOwner, dsJoinTable,
                  isRelationshipSource ? sourceColumns : targetColumns,
                  isRelationshipSource ?  targetColumns : sourceColumns);
              } else {
                // Without a join table, the keys are this role's columns and the values the
                // opposite table's. E.g. orders.customer_id to customers.id gives {customer_id:
                // id} for the source role and {id: customer_id} for the target role.
                LinkedHashMap<DasColumn, DasColumn> sourceColumns = new LinkedHashMap<DasColumn, DasColumn>();
                for (DatabaseRelationshipData.Join join : relationData.getRelationship().getJoins()) {
                  if (isRelationshipSource && join.getSource() != null) {
                    sourceColumns.put(join.getSource(), join.getTarget());
                  } else if (!isRelationshipSource && join.getTarget() != null) {
                    sourceColumns.put(join.getTarget(), join.getSource());
                  }
                }
                attributeManipulator.setJoinColumns(!isRelationshipOwner, sourceColumns);
              }
            } catch (IncorrectOperationException e) {
              throw new RuntimeException(e);
            }
          }
        });
      }
    }

    // Last pass: runs after all attributes and relationships exist, so each entity class is
    // shortened and rearranged in its final form.
    for (final DasTable tableData : DasUtil.getTables(getDataSource())) {
      final MappingInfo tableInfo = getInfo(tableData);
      if (!tableInfo.enabled) continue;

      result.add(new Runnable() {
        public void run() {
          PersistentObjectManipulator<PersistentEntity> manipulator = entityMap.get(tableInfo);
          if (manipulator == null) return;
          PsiClass aClass = manipulator.getManipulatorTarget().getClazz().getValue();
          if (aClass == null) return;

          shortenReferencesAndRearrange(aClass, rearranger, indicatorRef.get());
        }
      });
    }
  }

  /**
   * Replaces fully qualified references with imports, then commits postponed PSI changes into the
   * document before arranging the whole file, so the arrangement sees the current text. The file
   * must have a document, or assertNotNull fails.
   */
  private static void shortenReferencesAndRearrange(@NotNull final PsiClass aClass, @NotNull final ArrangementEngine rearranger,
                                                    @Nullable final ProgressIndicator indicator) {

    final PsiFile file = aClass.getContainingFile();
    final Project project = file.getProject();
    final String name = aClass.getName();
    JavaCodeStyleManager.getInstance(project).shortenClassReferences(aClass);

    final PsiDocumentManager docManager = PsiDocumentManager.getInstance(project);
    Document document = ObjectUtils.assertNotNull(docManager.getDocument(file));
    docManager.doPostponedOperationsAndUnblockDocument(document);

    if (indicator != null) {
      indicator.setText2(JpaMessages.message("message.rearranging.1", name));
    }

    rearranger.arrange(file, Collections.singleton(file.getTextRange()));
  }

  /**
   * With one XML per entity, the file name is the given type plus the extension after the first
   * dot of the format's default name, e.g. "Order" and "orm.xml" give "Order.xml". When the file
   * is created and parsed it is merged with the given mappings, or stands alone if they are null.
   * Otherwise the given mappings are returned unchanged.
   */
  @Nullable
  static PersistenceMappings getCurrentMappings(
    PersistenceMappings mappings,
    boolean singleXmlPerEntity,
    Map.Entry<ConfigFileMetaData, Class<? extends PersistenceMappings>> choosenXmlFormat,
    PsiDirectory psiDirectory,
    String shortName,
    PersistenceFacet facet) {
    PersistenceMappings currentMappings;
    if (singleXmlPerEntity) {
      final ConfigFileMetaData metaData = choosenXmlFormat.getKey();
      final String mappingName = shortName + "." + metaData.getFileName().substring(metaData.getFileName().indexOf(".") + 1);
      final String url = findSuitableConfigDirectory(psiDirectory).getUrl() + "/" + mappingName;

      final VirtualFile file = ConfigFileFactory.getInstance().createFile(psiDirectory.getProject(), url, metaData.getDefaultVersion(), true);
      final PsiFile createdPsiFile = file == null? null : psiDirectory.getManager().findFile(file);

      final PersistenceMappings fileMappings = JamCommonUtil.getRootElement(createdPsiFile, choosenXmlFormat.getValue());
      currentMappings = fileMappings == null? mappings : mappings == null? fileMappings :
                        new MergedPersistenceMappings(facet, Arrays.asList(mappings, fileMappings));
    }
    else {
      currentMappings = mappings;
    }
    return currentMappings;
  }

  /**
   * Prefers the first target context the file reference helper offers for the directory, unless it
   * lies in test sources; otherwise the package directory itself.
   */
  private static VirtualFile findSuitableConfigDirectory(PsiDirectory psiDirectory) {
    final PsiFileReferenceHelper helper = FileReferenceHelper.EP_NAME.findExtension(PsiFileReferenceHelper.class);
    if (helper != null) {
      final FileTargetContext item = ContainerUtil.getFirstItem(helper.getTargetContexts(psiDirectory.getProject(), psiDirectory.getVirtualFile(), true));
      if (item != null && !TestSourcesFilter.isTestSources(item.getFileSystemItem().getVirtualFile(), psiDirectory.getProject())) {
        return item.getFileSystemItem().getVirtualFile();
      }
    }
    return psiDirectory.getVirtualFile();
  }

  /**
   * Counts only enabled primary-key columns, so disabled key columns do not make an id composite.
   */
  private int calculateNumberOfIdAttributes(DasTable tableData) {
    int idAttributeNumber = 0;
    for (DasColumn fieldData : DasUtil.getColumns(tableData)) {
      MappingInfo fieldInfo = getInfo(fieldData);
      if (!fieldInfo.enabled) continue;
      if (!DasUtil.isPrimary(fieldData)) continue;
      idAttributeNumber++;
    }
    return idAttributeNumber;
  }

  /**
   * Prefixes the dialog package only to a name without a dot and only when the package is
   * non-empty: "Order" with "com.shop" becomes "com.shop.Order", while "a.B" is left unchanged.
   */
  private String getQualifiedName(String type) {
    String packageName = myDialog.getPackageName();
    return type.indexOf('.') == -1 && packageName.length() > 0 ?
           packageName + '.' + type : type;
  }

  public static String getDefaultPrimaryKeyType(String entityName) {
    return entityName + PRIMARY_KEY_SUFFIX;
  }

  /**
   * Null becomes "unnamed" before fixing. Words containing an underscore are dropped and the
   * others lower-cased; all words are capitalized, except the first one when capitalize is false.
   * E.g. the words order and item give "orderItem", or "OrderItem" when capitalized. An empty
   * result becomes "value" or "Value".
   */
  @NonNls
  public static String getPrettyName(String name, boolean capitalize, PsiNameHelper psiNameHelper) {

    name = ORMToAnnotationsConverter.fixPropertyName(name == null? "unnamed" : name, psiNameHelper);

    StringBuilder sb = new StringBuilder(name.length());
    for (String partAsIs : NameUtil.nameToWords(name)) {
      if (!partAsIs.contains("_")) {
        String part = StringUtil.toLowerCase(partAsIs);
        sb.append(sb.length() == 0 && !capitalize? part : StringUtil.capitalize(part));
      }
    }
    String prettyName = sb.toString();
    return prettyName.length() > 0 ? prettyName : capitalize? "Value" : "value";
  }

  /**
   * Lower camel-case attribute name for a column.
   */
  public static String getPrettyFieldName(DasColumn fieldData, PsiNameHelper psiNameHelper) {
    return getPrettyName(fieldData.getName(), false, psiNameHelper);
  }

  /**
   * Builds each table's set of taken names from its pretty column names and existing role
   * attributes, then derives one relationship per foreign key. Keys that yield no relationship are
   * skipped. Both roles of every result are appended to relationsMap, so the passed map is changed
   * in place.
   */
  public static List<DatabaseRelationshipData> calculateDefaultRelationships(Iterable<? extends DasTable> tables,
                                                                             Map<DasTable, List<Role>> relationsMap,
                                                                             PsiNameHelper psiNameHelper) {
    THashMap<DasTable, Set<String>> globalNamesMap = new THashMap<DasTable, Set<String>>();
    for (DasTable table : tables) {
      HashSet<String> uniqueNames = new HashSet<String>();
      for (DasColumn tableFieldData : DasUtil.getColumns(table)) {
        uniqueNames.add(getPrettyFieldName(tableFieldData, psiNameHelper));
      }
      List<Role> roles = relationsMap.get(table);
      if (roles != null) {
        for (Role role : roles) {
          uniqueNames.add(role.getAttribute());
        }
      }
      globalNamesMap.put(table, uniqueNames);
    }

    ArrayList<DatabaseRelationshipData> result = new ArrayList<DatabaseRelationshipData>();
    for (DasTable sourceTable : tables) {
      int count = 0;
      for (DasForeignKey key : DasUtil.getForeignKeys(sourceTable)) {
        // Unnamed keys are numbered per table starting at "ref1", because the counter is
        // pre-incremented.
        String relationName = StringUtil.isNotEmpty(key.getName()) ? key.getName(): "ref" + ++count;
        ContainerUtil.addIfNotNull(result, calculateRelationship(psiNameHelper, globalNamesMap, sourceTable, relationName, key));
      }
    }
    for (DatabaseRelationshipData relation : result) {
      addToMap(relationsMap, relation.getSource().getTable(), relation.getSource());
      addToMap(relationsMap, relation.getTarget().getTable(), relation.getTarget());
    }
    return result;
  }

  /**
   * Pairs the foreign key's columns with the referenced columns in step, stopping at the shorter
   * list. Any unresolved table or column logs a warning and yields null. The pairs decide which
   * side becomes the source role, the container types, and whether both roles get names.
   */
  @Nullable
  public static DatabaseRelationshipData calculateRelationship(PsiNameHelper psiNameHelper,
                                                                THashMap<DasTable, Set<String>> globalNamesMap,
                                                                DasTable sourceTable,
                                                                String relationName,
                                                                DasForeignKey foreignKey) {

    DasTable targetTable = foreignKey.getRefTable();
    if (targetTable == null) {
      LOG.warn("relationship \"" + relationName + "\" is not properly configured, referenced table '" + foreignKey.getRefTableName() + "' not found.");
      return null;
    }
    boolean allSourceArePrimary = true;
    boolean allTargetsArePrimary = true;
    THashSet<DasColumn> sourceFields = new THashSet<DasColumn>();
    THashSet<DasColumn> targetFields = new THashSet<DasColumn>();
    MultiRef.It<? extends DasTypedObject> colIt = foreignKey.getColumnsRef().iterate();
    MultiRef.It<? extends DasTypedObject> refIt = foreignKey.getRefColumns().iterate();
    while (colIt.hasNext() && refIt.hasNext()) {
      colIt.next(); refIt.next();
      DasColumn sourceColumn = (DasColumn)colIt.resolve();
      DasColumn targetColumn = (DasColumn)refIt.resolve();
      if (targetColumn == null || sourceColumn == null) {
        LOG.warn("relationship \"" + relationName + "\" is not properly configured");
        return null;
      }
      if (!DasUtil.isPrimary(targetColumn)) {
        allTargetsArePrimary = false;
      }
      if (!DasUtil.isPrimary(sourceColumn)) {
        allSourceArePrimary = false;
      }
      sourceFields.add(sourceColumn);
      targetFields.add(targetColumn);
    }

    List<DasColumn> targetKeys = getPrimaryKeys(targetTable);
    List<DasColumn> sourceKeys = getPrimaryKeys(sourceTable);

    boolean switchOwner;
    boolean bidirectional;
    DatabaseRelationshipData relation = new DatabaseRelationshipData();
    Role source = relation.getSource();
    Role target = relation.getTarget();
    // Example: orders.customer_id referencing the single-column key customers.id covers the whole
    // key. That makes the relation bidirectional with orders as source; customer_id is not orders'
    // primary key, so the customers role gets a collection.
    if (!allTargetsArePrimary || targetKeys.size() != targetFields.size()) {
      // the key does not cover the whole primary key of the referenced table: the sides are swapped
      switchOwner = true;
      bidirectional = false;
      source.setContainerType(null);
      target.setContainerType(JavaContainerType.COLLECTION);
    } else {
      switchOwner = false;
      bidirectional = true;
      // Source columns that are exactly the source table's primary key make it one-to-one: neither
      // role gets a collection.
      if (allSourceArePrimary && sourceKeys.size() == sourceFields.size()) {
        source.setContainerType(null);
        target.setContainerType(null);
      } else {
        source.setContainerType(null);
        target.setContainerType(JavaContainerType.COLLECTION);
      }
    }
    source.setTable(switchOwner? targetTable : sourceTable);
    target.setTable(switchOwner? sourceTable : targetTable);

    // Second walk builds the joins; when sides were swapped, the referenced column is placed first
    // so each join starts from the source role's table.
    colIt = foreignKey.getColumnsRef().iterate();
    refIt = foreignKey.getRefColumns().iterate();
    while (colIt.hasNext() && refIt.hasNext()) {
      colIt.next(); refIt.next();
      DasColumn sourceColumn = (DasColumn)colIt.resolve();
      DasColumn targetColumn = (DasColumn)refIt.resolve();
      Join join;
      if (switchOwner) {
        join = new Join(targetColumn, null, null, sourceColumn);
      } else {
        join = new Join(sourceColumn, null, null, targetColumn);
      }
      relation.getJoins().add(join);
    }

    configureUniqueReferenceName(relationName, source, globalNamesMap, psiNameHelper);

    // A one-directional relation only names its source role.
    if (bidirectional) {
      configureUniqueReferenceName(relationName, target, globalNamesMap, psiNameHelper);
    }
    return relation;
  }

  /**
   * Names a role after the opposite table, pluralized for a collection. The suffix is "By" plus
   * the column of this role's side when the relation has one join, nothing when only one foreign
   * key links the tables, and otherwise "By" plus the relation name. The name is then made unique
   * among the source table's names, e.g. "ordersById" when that column is named id.
   */
  public static void configureUniqueReferenceName(String relationName, Role role, Map<DasTable, Set<String>> globalNamesMap, PsiNameHelper psiNameHelper) {
    boolean isMany = role.getContainerType() != null;
    DasTable sourceTable = role.getTable();
    DasTable targetTable = role.getOppositeRole().getTable();

    String baseName = getPrettyName(targetTable.getName(), false, psiNameHelper);

    boolean isUnique = isUniqueReference(sourceTable, targetTable);

    String DELIMITER = "By";
    String ending;
    if (role.getRelationship().getJoins().size() == 1) {
      Join join = role.getRelationship().getJoins().get(0);
      DasColumn tableFieldData = role.getRelationship().getSource() == role? join.getSource() : join.getTarget();

      ending = DELIMITER + getPrettyName(tableFieldData.getName(), true, psiNameHelper);
    } else if (isUnique) {
      ending = "";
    } else {
      ending = DELIMITER + getPrettyName(relationName, true, psiNameHelper);
    }

    String result = (isMany ? StringUtil.pluralize(baseName) : baseName) + ending;
    role.setAttribute(makeNameUnique(result, globalNamesMap.get(sourceTable)));
  }

  /**
   * Counts this table's foreign keys whose referenced table is the same instance; zero or one
   * counts as unique.
   */
  public static boolean isUniqueReference(DasTable sourceTable, DasTable targetTable) {
    int count = 0;
    for (DasForeignKey key : DasUtil.getForeignKeys(sourceTable)) {
      if (key.getRefTable() == targetTable) {
        count++;
      }
    }
    return count <= 1;
  }

  /**
   * Appends "_0", "_1" and so on until free, e.g. "orders" already taken gives "orders_0". The
   * chosen name is added to the set, so later calls on the same set avoid it too.
   */
  public static String makeNameUnique(String name, Set<? super String> uniqueNames) {
    String uniqueName = name;
    int cnt = 0;
    while (uniqueNames.contains(uniqueName)) {
      uniqueName = name + "_" + (cnt);
      cnt++;
    }
    uniqueNames.add(uniqueName);
    return uniqueName;
  }

  /**
   * Primary-key columns in table column order.
   */
  public static List<DasColumn> getPrimaryKeys(DasTable targetTable) {
    ArrayList<DasColumn> primaryKeys = new ArrayList<DasColumn>();
    for (DasColumn tableFieldData : DasUtil.getColumns(targetTable)) {
      if (DasUtil.isPrimary(tableFieldData)) {
        primaryKeys.add(tableFieldData);
      }
    }
    return primaryKeys;
  }

  /**
   * Creates the list for a key on first use.
   */
  public static <K, V> void addToMap(Map<K, List<V>> map, K key, V value) {
    List<V> list = map.get(key);
    if (list == null) {
      map.put(key, list = new ArrayList<V>());
    }
    list.add(value);
  }

  /**
   * Removes one matching value; a missing key is a no-op and an emptied list stays in the map.
   */
  public static <K, V> void removeFromMap(Map<K, List<V>> map, K key, V value) {
    List<V> list = map.get(key);
    if (list != null) {
      list.remove(value);
    }
  }

  /**
   * Per-object dialog settings: enabled filters what is generated, name becomes the table or
   * attribute name, and type the class or Java type text. Without equals or hashCode, maps keyed
   * by it compare instances.
   */
  public static class MappingInfo {
    public String errorMessage;
    public boolean enabled;
    public String name;
    public String type;

    public MappingInfo(boolean enabled, String name, String type) {
      this.enabled = enabled;
      this.name = name;
      this.type = type;
    }

  }
}
