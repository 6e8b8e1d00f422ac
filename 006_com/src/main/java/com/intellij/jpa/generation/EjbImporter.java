/*
 * Imports container-managed entity beans from a chosen EJB facet into a JPA persistence unit and
 * its mappings. beforeGenerate shows a dialog for the target unit, mappings, package and naming
 * options, plus a browse button that picks the EJB facet. Every later method reads the dialog and
 * the two facets stored in fields, so beforeGenerate must run first. generate gathers the elements
 * it will touch under a read action, then inside one write command makes sure the package
 * directories exist and builds the mappings. Building makes one pass that creates entities with
 * attributes, ids and named queries, then a second pass that adds relationships between them. The
 * returned array holds only the persistence unit's file, or is empty.
 */
package com.intellij.jpa.generation;

import com.intellij.ide.util.PackageUtil;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.Query;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.Multiplicity;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.generation.ui.FacetChooserDialog;
import com.intellij.jpa.generation.ui.ImportMappingsDialog;
import com.intellij.jpa.model.annotations.mapping.JamEntityMappings;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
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
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.manipulators.PersistenceMappingsManipulator;
import com.intellij.persistence.model.manipulators.PersistenceUnitManipulator;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.xml.ModelMergerUtil;
import com.intellij.util.xml.ui.CaptionComponent;

import gnu.trove.THashMap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;

import org.jetbrains.annotations.Nullable;

public class EjbImporter implements JpaMappingGenerator {
  /**
   * Holds the user's choices: target unit, mappings, package, entity name prefix and suffix, and
   * the separate-XML flag; it is set in beforeGenerate.
   */
  private ImportMappingsDialog myDialog;
  /**
   * Assigned only from the browse button's action listener, when the facet chooser closes with OK.
   */
  private EjbFacet myEjbFacet;
  private PersistenceFacet myFacet;
  /**
   * Maps a package name to its directory. ensurePackagesAreCreated fills it and
   * buildEntityMappings reads it, so each package is resolved once and later calls reuse the
   * entry.
   */
  private final THashMap<String, PsiDirectory> myDirectories = new THashMap<>();

  @Override
  public String getTitle() {
    return JpaMessages.message("action.name.generate.persistence.unit.by.entity.beans");
  }

  @Override
  public JpaMappingGenerator clone() {
    return new EjbImporter();
  }

  @Override
  public boolean beforeGenerate(DataContext dataContext) {
    myFacet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    final PersistencePackage unit = PersistenceDataKeys.PERSISTENCE_UNIT_CONTEXT.getData(dataContext);
    // Passes the context unit's name so the dialog can preselect it; it is null when the action
    // did not start from a unit.
    myDialog = new ImportMappingsDialog(myFacet, unit != null ? unit.getName().getValue() : null) {
          @Override
          public void setupTargetControls(final JLabel targetLabel, final TextFieldWithBrowseButton targetComponent, final CaptionComponent captionComponent) {
            setTitle(JpaMessages.message("dialog.title.import.entity.beans"));
            targetLabel.setText(JpaMessages.message("label.title.choose.ejb.facet"));
            captionComponent.setText(JpaMessages.message("caption.ejb.import.text"));
            captionComponent.setDescriptionText(JpaMessages.message("caption.ejb.import.description"));
            // The text cannot be typed, so the facet can only come from the chooser, which keeps
            // myEjbFacet and the displayed name in step.
            targetComponent.getTextField().setEditable(false);
            targetComponent.addActionListener(new ActionListener(){
              public void actionPerformed(ActionEvent e) {
                final FacetChooserDialog dialog = new FacetChooserDialog(EjbImporter.this.getProject(), EjbFacet.ID);
                dialog.setTitle(JpaMessages.message("label.title.choose.ejb.facet"));
                dialog.show();
                if (dialog.getExitCode() == DialogWrapper.OK_EXIT_CODE) {
                  myEjbFacet = (EjbFacet)dialog.getSelectedFacet();
                  // For example, module "app" with facet "EJB" displays as "app/EJB".
                  final String name = myEjbFacet.getModule().getName() + "/" + myEjbFacet.getName();
                  targetComponent.getTextField().setText(name);
                }
              }
            });
          }
        };
    myDialog.show();
    if (myDialog.getExitCode() != DialogWrapper.OK_EXIT_CODE) return false;

    // When the chosen mappings merge in an annotation-based implementation, the module needs the
    // JPA API library so the generated annotations resolve.
    if (ModelMergerUtil.getImplementation(getPersistenceMappings(), JamEntityMappings.class) != null) {
      ORMToAnnotationsConverter.ensureJpaApiLibraryExists(myFacet.getModule());
    }

    // Creating the directories here lets a failure cancel the action before any write command
    // starts. generate repeats the call, and cached packages are skipped then.
    return ensurePackagesAreCreated();
  }

  @Override
  public boolean isAvailableOnDataContext(DataContext dataContext) {
    final PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    final PersistenceFacet facetContext = PersistenceDataKeys.PERSISTENCE_FACET_CONTEXT.getData(dataContext);
    final PersistencePackage unit = PersistenceDataKeys.PERSISTENCE_UNIT_CONTEXT.getData(dataContext);
    // The action needs a persistence facet, a facet or unit context, a unit that is not from a
    // library, and at least one EJB facet in the project.
    if (facet == null) return false;
    if (facetContext == null && unit == null) return false;
    if (unit != null && JamCommonUtil.isInLibrary(unit)) return false;

    final Collection<EjbFacet> facets = JavaeeFacetUtil.getInstance().getJavaeeFacets(EjbFacet.ID, facet.getModule().getProject());
    return !facets.isEmpty();
  }

  /**
   * Gathers the unit, each merged mappings file and any existing classes that carry the new entity
   * or key class names, so the composite write command can account for them.
   */
  public void addAffectedElements(final Collection<PsiElement> result) {
    ContainerUtil.addIfNotNull(result, getPersistenceUnit().getIdentifyingPsiElement());
    for (final PersistenceMappings mappings : ModelMergerUtil.getFilteredImplementations(getPersistenceMappings())) {
      ContainerUtil.addIfNotNull(result, mappings.getIdentifyingPsiElement());
    }

    final PsiManager psiManager = PsiManager.getInstance(getProject());
    final GlobalSearchScope scope = GlobalSearchScope.moduleScope(myFacet.getModule());

    for (EntityBean entityBean : myEjbFacet.getMergedRoot().getEnterpriseBeans().getEntities()) {
      // Only container-managed beans are converted. The same filter is repeated in every loop over
      // the beans.
      if (entityBean.getPersistenceType().getValue() != PersistenceType.CONTAINER) {
        continue;
      }
      final String className = getNewClassName(entityBean.getEjbClass().getStringValue());
      if (className != null) {
        ContainerUtil.addIfNotNull(result, JavaPsiFacade.getInstance(psiManager.getProject()).findClass(className, scope));
      }

      // Key classes get empty prefix and suffix, so only the target package changes their name, as
      // in the IdClass set by buildEntityMappings.
      final String classNamePK = getNewClassName(entityBean.getPrimKeyClass().getStringValue(), "", "");
      if (classNamePK != null) {
        ContainerUtil.addIfNotNull(result, JavaPsiFacade.getInstance(psiManager.getProject()).findClass(classNamePK, scope));
      }
    }
  }

  private Project getProject() {
    return myFacet.getModule().getProject();
  }

  private PersistenceMappings getPersistenceMappings() {
    return myDialog.getPersistenceMapping();
  }

  private PersistencePackage getPersistenceUnit() {
    return myDialog.getPersistenceUnit();
  }

  private boolean isGenerateSeparateXmlPerEntity() {
    return myDialog.isGenerateSeparateXmlPerEntity();
  }

  public VirtualFile[] generate() {
    final List<PsiElement> affectedElements = new ArrayList<>();
    // The PSI and DOM models are read outside the write command, so the read must happen inside a
    // read action.
    ApplicationManager.getApplication().runReadAction(() -> addAffectedElements(affectedElements));

    // The lambda passes its result out through this Ref. It stays empty when package creation
    // fails.
    final Ref<VirtualFile[]> resultRef = Ref.create(VirtualFile.EMPTY_ARRAY);

    final Ref<ProgressIndicator> indicatorRef = Ref.create(null);
    PersistenceHelper.getHelper().runCompositeWriteCommandAction(getProject(),
                                 JpaMessages.message("command.generate.persistence.mappings", getTitle()),
                                 affectedElements,
                                 indicatorRef,
                                 () -> {
                                   try {
                                     if (!ensurePackagesAreCreated()) {
                                       return;
                                     }
                                     resultRef.set(buildEntityMappings());
                                   }
                                   catch (Exception e) {
                                     // Wraps checked exceptions because the runnable cannot
                                     // declare them.
                                     throw new RuntimeException(e);
                                   }
                                 });

    return resultRef.get();
  }

  public boolean ensurePackagesAreCreated() {
    // Returns false at the first package whose directory cannot be found or created. Directories
    // resolved before that failure stay cached.
    for (EntityBean ejb : myEjbFacet.getMergedRoot().getEnterpriseBeans().getEntities()) {
      if (ejb.getPersistenceType().getValue() != PersistenceType.CONTAINER) {
        continue;
      }
      final String fqName = getNewClassName(ejb.getEjbClass().getStringValue());
      if (fqName == null) {
        continue;
      }
      final String packageName = StringUtil.getPackageName(fqName);
      if (!myDirectories.containsKey(packageName)) {
        try {
          // The directory is resolved in the persistence facet's module, not the EJB module.
          final PsiDirectory directory = PackageUtil.findOrCreateDirectoryForPackage(myFacet.getModule(), packageName, null, false);
          if (directory == null) {
            return false;
          }
          myDirectories.put(packageName, directory);
        }
        catch (IncorrectOperationException e) {
          return false;
        }
      }
    }
    return true;
  }

  public VirtualFile[] buildEntityMappings() throws Exception {
    final PersistencePackage unit = getPersistenceUnit();
    final PersistenceMappings mappings = getPersistenceMappings();
    // When the unit supports manipulation, each merged mappings file is registered with it before
    // entities are added.
    final PersistenceUnitManipulator unitManipulator =
      PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(unit, PersistenceUnitManipulator.class);
    if (unitManipulator != null) {
      for (final PersistenceMappings persistenceMappings : ModelMergerUtil.getFilteredImplementations(mappings)) {
        unitManipulator.ensureMappingIncluded(persistenceMappings);
      }
    }

    buildEntityMappings(myFacet.getModule(), unit, mappings);

    // Generated entity files are not part of the result, only the unit's own file.
    final VirtualFile unitFile = unit.getContainingFile() == null ? null : unit.getContainingFile().getVirtualFile();
    return unitFile == null ? VirtualFile.EMPTY_ARRAY : new VirtualFile[]{unitFile};
  }

  @Nullable
  private String getNewClassName(final String className) {
    return getNewClassName(className, myDialog.getEntityNamePrefix(), myDialog.getEntityNameSuffix());
  }

  @Nullable
  private String getNewClassName(final String className, String prefix, String suffix) {
    return StringUtil.isEmpty(className) ? null : getQualifiedName(prefix + PsiNameHelper.getShortClassName(className) + suffix);
  }

  private String getQualifiedName(String type) {
    // Adds the dialog's package only when the name has no dot and the package is not empty.
    // Otherwise the name is returned unchanged, so an empty package leaves short names
    // unqualified.
    final String packageName = myDialog.getPackageName();
    return type.indexOf('.') < 0 && packageName.length() > 0 ? packageName + '.' + type : type;
  }

  /**
   * Works in two passes over the beans. Relationships need both ends to exist, so entities are
   * created first and remembered in entityMap.
   */
  public void buildEntityMappings(final Module module, final PersistencePackage unit, final PersistenceMappings mappings) throws IncorrectOperationException {
    final boolean singleXmlPerEntity = isGenerateSeparateXmlPerEntity();
    // With separate XML per entity, the first format the facet supports is handed to
    // getCurrentMappings. Otherwise it is null and the shared mappings are used.
    final Map.Entry<ConfigFileMetaData, Class<? extends PersistenceMappings>> choosenXmlFormat =
      singleXmlPerEntity ? myFacet.getSupportedDomMappingFormats().entrySet().iterator().next() : null;

    // first generate entities, then relations
    final THashMap<EntityBean, PersistentEntity> entityMap = new THashMap<>();
    for (EntityBean ejb : myEjbFacet.getMergedRoot().getEnterpriseBeans().getEntities()) {
      if (ejb.getPersistenceType().getValue() != PersistenceType.CONTAINER) {
        continue;
      }
      final String fqName = getNewClassName(ejb.getEjbClass().getStringValue());
      if (fqName == null) {
        continue;
      }

      // Relies on ensurePackagesAreCreated having cached this package beforehand.
      final PsiDirectory psiDirectory = myDirectories.get(StringUtil.getPackageName(fqName));
      final String shortName = PsiNameHelper.getShortClassName(fqName);
      final PersistenceMappings currentMappings =
        DatabaseSchemaImporter.getCurrentMappings(mappings, singleXmlPerEntity, choosenXmlFormat, psiDirectory, shortName, myFacet);

      final PersistenceMappingsManipulator<PersistenceMappings> mappingsManipulator =
        PersistenceHelper.getHelper().getManipulatorsRegistry()
          .getManipulator(currentMappings, PersistenceMappingsManipulator.class);
      if (mappingsManipulator == null) {
        // This returns from the whole method, so neither later entities nor the relationship pass
        // are processed.
        return;
      }
      final PersistentEntity entity = mappingsManipulator.addEntity(
        psiDirectory,
        unit,
        shortName,
        ejb.getAbstractSchemaName().getValue());
      // The entity is recorded before the manipulator check, so it can still be a relationship
      // target even when its attributes are skipped.
      entityMap.put(ejb, entity);

      final PersistentObjectManipulator entityManipulator =
        PersistenceHelper.getHelper().getManipulatorsRegistry()
          .getManipulator(entity, PersistentObjectManipulator.class);
      if (entityManipulator == null) {
        continue;
      }

      // CMP 2.x beans get getter-based access, and other versions get field access. The same rule
      // is applied again in the relationship pass.
      PropertyMemberType accessType  = ejb.getCmpVersion().getValue() == CmpVersion.CmpVersion_2_X ?
                                       PropertyMemberType.GETTER : PropertyMemberType.FIELD;

      // process fields
      Set<String> pkFieldNames;
      // Id fields come from the explicit primkey field if one is given. Otherwise they are the
      // public non-static fields of the key class, which then becomes the IdClass. With neither,
      // no field is an id.
      if (ejb.getPrimkeyField().getStringValue() != null) {
        pkFieldNames = Collections.singleton(ejb.getPrimkeyField().getStringValue());
      } else if (ejb.getPrimKeyClass().getValue() != null) {
        pkFieldNames = new HashSet<>();
        PsiClass pkClass = ejb.getPrimKeyClass().getValue();
        for (PsiField psiField : pkClass.getAllFields()) {
          if (psiField.hasModifierProperty(PsiModifier.PUBLIC) &&
              !psiField.hasModifierProperty(PsiModifier.STATIC) &&
              !psiField.hasModifierProperty(PsiModifier.PRIVATE)) {
            pkFieldNames.add(psiField.getName());
          }
        }
        if (pkFieldNames.size() > 0) {
          // The IdClass name uses the target package with the key class's short name, without
          // prefix or suffix.
          entityManipulator.setIdClass(getNewClassName(ejb.getPrimKeyClass().getStringValue(), "", ""));
        }
      } else {
        pkFieldNames = Collections.emptySet();
      }

      for (CmpField cmpField : ejb.getCmpFields()) {
        final String fieldName = cmpField.getFieldName().getValue();
        final PsiType fieldType;
        final PsiMember member = cmpField.getPsiMember();
        if (member instanceof PsiField) {
          fieldType = ((PsiField)member).getType();
        } else if (member instanceof PsiMethod) {
          fieldType = ((PsiMethod)member).getReturnType();
        } else {
          // Falls back to java.lang.String when the CMP field resolves to neither a field nor a
          // method.
          fieldType = PsiType.getJavaLangString(PsiManager.getInstance(module.getProject()), ProjectScope.getAllScope(module.getProject()));
        }
        List<PersistentAttribute> idAttributes = new ArrayList<>();

        if (pkFieldNames.contains(fieldName)) {
          // The composite flag is true only when the key has more than one field name.
          final PersistentAttribute idAttr = entityManipulator.addIdAttribute(pkFieldNames.size() > 1, fieldName, fieldType, accessType, Collections.emptyList());
          idAttributes.add(idAttr);
        } else {
          entityManipulator.addAttribute(fieldName, fieldType, accessType, Collections.emptyList());
        }

        // Called once per CMP field with a list holding either that field's id attribute or
        // nothing.
        entityManipulator.ensureIdClassExists(idAttributes);
      }

      // process queries
      for (Query query : ejb.getQueries()) {
        // Each query's EJB-QL becomes a named query named after its query method.
        final String queryName = query.getQueryMethodName().getStringValue();
        entityManipulator.addNamedQuery(queryName, query.getEjbQl().getValue());
      }

    }

    // process cmr fields
    for (EntityBean ejb : myEjbFacet.getMergedRoot().getEnterpriseBeans().getEntities()) {
      if (ejb.getPersistenceType().getValue() != PersistenceType.CONTAINER) {
        continue;
      }
      PropertyMemberType accessType = ejb.getCmpVersion().getValue() == CmpVersion.CmpVersion_2_X ?
                                      PropertyMemberType.GETTER : PropertyMemberType.FIELD;
      // Beans skipped in the first pass, or not reached because of an early return, have no entity
      // and get no relationships.
      final PersistentEntity sourceEntity = entityMap.get(ejb);
      if (sourceEntity == null) {
        continue;
      }
      final PersistentObjectManipulator entityManipulator =
        PersistenceHelper.getHelper().getManipulatorsRegistry()
          .getManipulator(sourceEntity, PersistentObjectManipulator.class);
      if (entityManipulator == null) {
        continue;
      }
      for (CmrField cmrField : ejb.getCmrFields()) {
        final String fieldName = cmrField.getCmrFieldName().getValue();
        if (fieldName == null) {
          continue;
        }
        final EntityBean targetEjb = cmrField.getOppositeEntity();
        final PersistentEntity targetEntity = entityMap.get(targetEjb);
        // Relationships are added only to targets that were created as entities in the first pass.
        if (targetEntity == null) {
          continue;
        }

        final CmrField cmrTargetField = cmrField.getOppositeField();
        final String targetFieldName = cmrTargetField.getCmrFieldName().getValue();

        final Multiplicity multiplicity = cmrField.getMultiplicity().getValue();
        final Multiplicity targetMultiplicity = cmrTargetField.getMultiplicity().getValue();
        // The relationship type is chosen from whether each side has MANY multiplicity.
        final RelationshipType type = RelationshipType.getRelationshipType(
          multiplicity == Multiplicity.MANY,
          targetMultiplicity == Multiplicity.MANY);

        // This side becomes the inverse side only when it is not the relationship source and the
        // opposite field has a name. An unnamed opposite leaves this side as the owner.
        final boolean inverse = !cmrField.isRelationshipSource() && targetFieldName != null;

        boolean cascadeRemove = Boolean.TRUE.equals(cmrField.getCascadeDelete().getValue());

        // A cascade-delete flag maps to the two cascade names "remove" and "delete". Without the
        // flag the list is empty.
        List<String> cascadeVariants = cascadeRemove ? Arrays.asList("remove", "delete") : Collections.emptyList();

        // The collection type passed here is COLLECTION for every relationship.
        entityManipulator.addRelationshipAttribute(
          targetEntity,
          type,
          JavaContainerType.COLLECTION,
          fieldName,
          targetFieldName,
          inverse,
          true,
          null, cascadeVariants,
          accessType);
      }
    }

  }
}
