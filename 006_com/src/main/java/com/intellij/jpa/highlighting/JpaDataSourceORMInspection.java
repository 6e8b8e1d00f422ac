/*
 * Flags data-source-related annotation references on persistence classes and builds quick fixes
 * for persistence units whose data sources need attention. checkClassAllRoles checks the class and
 * its members only when at least one of its roles is not an entity listener. It runs the shared
 * member-annotation check first on the class, then on each field and each method, keeping only
 * DataSourceRelatedReference references. The static createUnitDataSourceQuickFixes returns an
 * edit-mapping fix plus one refresh fix per connectable local data source. Both fixes run outside
 * a write action because they open a dialog or start a sync task.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.ORMReferencesUtil;
import com.intellij.jpa.actions.AssignDataSourcesAction;
import com.intellij.jpa.inspections.AbstractUastJpaInspection;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceUtil;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UAnnotated;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UField;
import org.jetbrains.uast.UMethod;

public class JpaDataSourceORMInspection extends AbstractUastJpaInspection {
  @NonNls public static final String SHORT_NAME = "JpaDataSourceORMInspection";

  @NotNull
  @Override
  public String getDisplayName() {
    return JpaMessages.message("inspection.javaee.persistence.orm.display.name");
  }

  @NotNull
  @Override
  @NonNls
  public String getShortName() {
    return SHORT_NAME;
  }

  @Override
  protected void checkClassAllRoles(UClass aClass, PersistenceClassRole[] possibleRoles, ProblemsHolder holder, boolean onTheFly) {
    // The role found here is used only as a presence test; if every role is ENTITY_LISTENER, or
    // the array is empty, find returns null and the class is skipped.
    final PersistenceClassRole role = ContainerUtil.find(possibleRoles, persistenceClassRole -> persistenceClassRole.getType() != PersistenceClassRoleEnum.ENTITY_LISTENER);
    if (role == null) return;
    // Returning true tells ContainerUtil.process to keep going, so every field and method is
    // visited rather than stopping at the first.
    final Processor<UAnnotated> annotatedProcessor = new Processor<UAnnotated>() {
      @Override
      public boolean process(UAnnotated member) {
        JpaInspectionUtil.checkMemberAnnotations(member, holder, ORMReferencesUtil.DataSourceRelatedReference.class);
        return true;
      }
    };
    JpaInspectionUtil.checkMemberAnnotations(aClass, holder, ORMReferencesUtil.DataSourceRelatedReference.class);
    final List<UField> fields = Arrays.asList(aClass.getFields());
    ContainerUtil.process(fields, annotatedProcessor);
    final List<UMethod> methods = Arrays.asList(aClass.getMethods());
    ContainerUtil.process(methods, annotatedProcessor);
  }

  public static LocalQuickFix[] createUnitDataSourceQuickFixes(PersistenceMappings mappings) {
    SmartList<LocalQuickFix> fixes = new SmartList<>();
    // A null mappings is treated as having no data sources, so the result then holds only the edit
    // fix.
    final Collection<DbDataSource> dataSources = mappings == null ? Collections.emptyList() : PersistenceUtil.getDataSources(mappings);

    // The edit fix is added first and unconditionally, so the returned array always has at least
    // one element.
    fixes.add(new EditUnitDataSourcesQuickFix());

    for (DbDataSource dataSource : dataSources) {
      LocalDataSource localDataSource = DbImplUtil.getMaybeLocalDataSource(dataSource);
      // Only data sources that resolve to a LocalDataSource and can be connected get a refresh
      // fix; for example, three data sources where one is not local give the edit fix plus two
      // refresh fixes.
      if (localDataSource != null && DbImplUtil.canConnectTo(localDataSource)) {
        fixes.add(new RefreshDataSourceQuickFix(localDataSource));
      }
    }
    return fixes.toArray(LocalQuickFix.EMPTY_ARRAY);
  }

  private static class EditUnitDataSourcesQuickFix implements LocalQuickFix {

    @NotNull
    @Override
    public String getName() {
      return JpaHighlightingMessages.message("fix.edit.unit.datasource.name");
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return JpaHighlightingMessages.message("fix.edit.unit.datasource.family.name");
    }

    @Override
    public boolean startInWriteAction() {
      return false;
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      // Finds the persistence facet from the element the problem was reported on, taking the first
      // match; an element in no facet leaves the fix doing nothing.
      final PersistenceFacet facet = PersistenceHelper.getHelper().getSharedModelBrowser().queryPersistenceFacets(descriptor.getPsiElement()).findFirst();
      if (facet == null) return;
      AssignDataSourcesAction.showUnitDataSourceMappingDialog(facet);
    }
  }

  private static class RefreshDataSourceQuickFix implements LocalQuickFix {
    /**
     * The data source that this fix synchronizes and names in its title.
     */
    private final LocalDataSource myDataSource;

    RefreshDataSourceQuickFix(LocalDataSource dataSource) {
      myDataSource = dataSource;
    }

    @NotNull
    @Override
    public String getName() {
      return JpaHighlightingMessages.message("fix.refresh.datasource.name", myDataSource.getName());
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return JpaHighlightingMessages.message("fix.refresh.datasource.family.name");
    }

    @Override
    public boolean startInWriteAction() {
      return false;
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      // Builds a load-everything context for this single data source and runs it as a manual sync
      // task, outside a write action as startInWriteAction requires.
      DataSourceUiUtil.performManualSyncTask(LoaderContext.loadAll(project, myDataSource));
    }
  }
}
