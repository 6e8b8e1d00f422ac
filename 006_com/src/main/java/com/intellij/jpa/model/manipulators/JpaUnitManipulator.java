/*
 * Supplies the create actions and connection-property handling for a JPA persistence unit.
 * getCreateActionsDefault puts one mappings-file action first, then appends the create actions
 * offered by the manipulator of each facet's entity mappings. MyMappingsAction works in stages:
 * update captures the facet and unit from the event context, preInvoke asks the user for mapping
 * files and resolves them to PSI files, and getTargetElement and invokeAction then register the
 * root mappings of those files with the unit. Connection properties go to the single provider that
 * was found, or to every registered provider when none was found.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.credentialStore.Credentials;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.manipulators.AbstractPersistenceAction;
import com.intellij.persistence.model.manipulators.AbstractPersistenceManipulator;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceManipulator;
import com.intellij.persistence.model.manipulators.PersistenceUnitManipulator;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.GenericValueUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaUnitManipulator extends AbstractPersistenceManipulator<PersistenceUnit> implements PersistenceUnitManipulator<PersistenceUnit> {
  public JpaUnitManipulator(final PersistenceUnit target) {
    super(target);
  }

  public List<PersistenceAction> getCreateActions() {
    return getCreateActionsDefault(this, new ArrayList<PersistenceAction>());
  }

  /**
   * Static and given the manipulator as a parameter, so it serves any PersistenceUnitManipulator;
   * it appends to the caller's list and returns that same list.
   */
  public static List<PersistenceAction> getCreateActionsDefault(final PersistenceUnitManipulator<?> unitManipulator,
                                                                final List<PersistenceAction> result) {
    // The cast requires the target to be a PersistencePackage; any other target type throws
    // ClassCastException.
    final PersistencePackage unit = (PersistencePackage)unitManipulator.getManipulatorTarget();
    final List<PersistenceFacet> facets = PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceFacets(unit);
    // The mappings-file action always comes first, ahead of the facet actions, and uses the
    // template of the default orm.xml version.
    result.add(new MyMappingsAction(unitManipulator, JpaMessages.message("action.name.create.persistence.mappings"), JpaMessages.message("model.object.type.persistence.mappings"), JavaeePersistenceDescriptorsConstants.ORM_XML_META_DATA.getDefaultVersion().getTemplateName(), EntityMappings.class));
    for (final PersistenceFacet facet : facets) {
      final PersistenceMappings mappings = facet.getEntityMappings(unit);
      // A facet whose mappings have no registered manipulator adds no actions.
      final PersistenceManipulator<PersistenceMappings> manipulator = PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(mappings, PersistenceManipulator.class);
      if (manipulator != null) {
        result.addAll(manipulator.getCreateActions());
      }
    }
    return result;
  }

  public void ensureMappingIncluded(final PersistenceMappings mappings) {
    JpaUtil.ensureMappingsIncluded(getManipulatorTarget(), mappings);
  }

  public void ensureClassIncluded(final PsiClass psiClass) {
    JpaUtil.ensureClassIncluded(getManipulatorTarget(), null, psiClass);
  }

  /**
   * info must be a RawConnectionConfig or the cast throws; a null provider from the lookup leads
   * the overload below to call every registered provider.
   */
  public void setConnectionProperties(@NotNull final Project project, @NotNull final Object info, @Nullable final Credentials credentials) {
    final PersistenceUnit unit = getManipulatorTarget();
    setConnectionProperties(JpaUtil.findJpaProvider(null, unit, true), project, (RawConnectionConfig)info, credentials);
  }

  public void setConnectionProperties(final JpaImplementationProvider configuredProvider, @NotNull final Project project, @NotNull final RawConnectionConfig info, @Nullable final Credentials credentials) {
    final PersistenceUnit unit = getManipulatorTarget();
    // A known provider alone writes the properties; otherwise every registered provider is called
    // with the same arguments.
    if (configuredProvider != null) {
      configuredProvider.setConnectionProperties(project, unit, info, credentials);
      return;
    }
    for (final JpaImplementationProvider provider : JpaImplementationProvider.EP_NAME.getExtensionList()) {
      provider.setConnectionProperties(project, unit, info, credentials);
    }
  }

  /**
   * myFacet, myUnit and myTargetFiles are set by update and preInvoke and are later read without
   * null checks, so those two must run first.
   */
  public static class MyMappingsAction extends AbstractPersistenceAction<PersistenceUnitManipulator> {
    private PersistenceFacet myFacet;
    private PersistencePackage myUnit;
    private Collection<PsiFile> myTargetFiles;
    private final String myTemplate;
    private final Class<? extends PersistenceMappings> myMappingsClass;

    public MyMappingsAction(final PersistenceUnitManipulator manipulator, final String name, final String title, final String template, final Class<? extends PersistenceMappings> mappingsClass) {
      super(manipulator, name, title, StdFileTypes.XML.getIcon());
      myTemplate = template;
      myMappingsClass = mappingsClass;
    }

    @Override
    public int getGroupId() {
      return 20;
    }

    public void update(final AnActionEvent e) {
      myFacet = e.getData(PersistenceDataKeys.PERSISTENCE_FACET);
      myUnit = e.getData(PersistenceDataKeys.PERSISTENCE_UNIT);
      // Enabled only when the context has both a facet and a unit and the unit does not come from
      // a library.
      getPresentation().setEnabled(myFacet != null && myUnit != null && !JamCommonUtil.isInLibrary(myUnit));
    }

    public boolean preInvoke(final UserResponse response) {
      // Files with no PSI counterpart are dropped by mapNotNull; false is returned when none
      // remain, so nothing further runs.
      final VirtualFile[] files = response.getPersistenceMappingFiles(myFacet, myTemplate, myMappingsClass);
      myTargetFiles = ContainerUtil.mapNotNull(files,
                                               virtualFile -> PsiManager.getInstance(myFacet.getModule().getProject()).findFile(virtualFile));
      return !myTargetFiles.isEmpty();
    }

    /**
     * Returns the unit's element only if at least one chosen file has a root of the mappings class
     * that the unit does not yet list; choosing only an already-listed orm.xml gives null.
     */
    protected PsiElement getTargetElement() {
      final List<? extends GenericValue<? extends PersistenceMappings>> currentFiles = myUnit.getModelHelper().getMappingFiles(myMappingsClass);
      for (final PsiFile file : myTargetFiles) {
        final PersistenceMappings element = JamCommonUtil.getRootElement(file, myMappingsClass);
        if (element != null && !GenericValueUtil.containsValue(currentFiles, element)) {
          return myUnit.getIdentifyingPsiElement();
        }
      }
      return null;
    }

    public void addAffectedElements(@NotNull final Collection<PsiElement> affectedElements) {
      affectedElements.add(myUnit.getContainingFile());
    }

    public void invokeAction(@NotNull final Collection<PsiElement> result) {
      // The manipulator is looked up again for the unit taken from the context rather than using
      // this action's own; if none is registered nothing is added.
      final PersistenceUnitManipulator manipulator = PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(myUnit, PersistenceUnitManipulator.class);
      if (manipulator == null) return;
      for (final PsiFile file : myTargetFiles) {
        final PersistenceMappings element = JamCommonUtil.getRootElement(file, myMappingsClass);
        // Files without a root of the mappings class are skipped; mappings the unit already lists
        // are still added to result and passed to ensureMappingIncluded.
        if (element != null) {
          result.add(element.getIdentifyingPsiElement());
          manipulator.ensureMappingIncluded(element);
        }
      }

    }
  }
}
