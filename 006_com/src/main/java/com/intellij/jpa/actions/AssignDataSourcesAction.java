/*
 * Offers an action, shown only when the data context carries a persistence facet, that commits
 * pending document edits and opens a settings dialog mapping each persistence unit of that facet
 * to a database data source. The dialog's configurable reads each unit's stored data-source id
 * through the facet and resolves it with the project's DbPsiFacade. It writes back the chosen
 * source's unique id, or null. A sentinel stands for ids that no longer resolve, and an empty
 * placeholder at the top of the combo list means no explicit source. Applying changes drops the
 * DOM annotation cache and restarts highlighting, so inspections re-run against the new mapping.
 */
package com.intellij.jpa.actions;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.ide.DataManager;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.UnitSettingMapConfigurable;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.ui.JBColor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.EmptyIcon;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.xml.highlighting.DomElementAnnotationsManager;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.Icon;
import javax.swing.JTable;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AssignDataSourcesAction extends AnAction {

  @Override
  public void update(@NotNull AnActionEvent e) {
    final PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(e.getDataContext());
    final boolean enabled = facet != null;
    // Without a facet the action is hidden entirely, not just greyed out.
    e.getPresentation().setEnabledAndVisible(enabled);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    final PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(e.getDataContext());
    // The context at perform time can differ from the one seen in update, so the facet is checked
    // again.
    if (facet == null) {
      return;
    }
    // Syncs PSI with editor text before the dialog reads the persistence model, so unsaved edits
    // are included.
    PsiDocumentManager.getInstance(facet.getModule().getProject()).commitAllDocuments();
    showUnitDataSourceMappingDialog(facet);
  }

  /**
   * Static entry point usable without an action event; it needs only the facet, whose module
   * supplies the project.
   */
  public static void showUnitDataSourceMappingDialog(@NotNull final PersistenceFacet facet) {
    ShowSettingsUtil.getInstance().editConfigurable(facet.getModule().getProject(), new MyComponent(facet));
  }

  private static class MyComponent extends UnitSettingMapConfigurable<PersistenceFacet, DasDataSource> implements DataProvider {
    private final DbPsiFacade myManager;
    // stands for a configured data source id that no longer resolves
    private final DasDataSource myMissingValue = new LocalDataSource("Missing data source", null, null, null, null);

    MyComponent(PersistenceFacet facet) {
      super(facet);
      myManager = DbPsiFacade.getInstance(myFacet.getModule().getProject());
      // Registers this configurable as the data provider of its component, so actions invoked on
      // the table get answers from getData.
      DataManager.registerDataProvider(getComponent(), this);
    }

    @Override
    protected MyRenderer createComboBoxTableRenderer() {
      ArrayList<DasDataSource> list = ContainerUtil.newArrayList(DbPsiFacade.getInstance(myFacet.getModule().getProject()).getDataSources());
      // Natural comparison orders names by numeric runs, e.g. "db2" before "db10".
      Collections.sort(list, (o1, o2) -> StringUtil.naturalCompare(o1.getName(), o2.getName()));
      // first entry means "no explicit data source"
      final DasDataSource nullValue = new LocalDataSource("", null, null, null, null);
      // The placeholder is inserted after sorting so it always stays first.
      list.add(0, nullValue);
      MyRenderer comboRenderer = new MyRenderer(list.toArray(new DasDataSource[0])) {
        @Override
        public String getTextFor(@NotNull DasDataSource value) {
          // The comparison is by identity, so only this placeholder instance gets the descriptive
          // label.
          return value == nullValue ? "Default or no data source" : value.getName();
        }

        @Override
        protected Icon getIconFor(@NotNull DasDataSource value) {
          return value instanceof DbDataSource ? ((DbDataSource)value).getIcon() : EmptyIcon.ICON_16;
        }

        @Override
        protected void customizeComponent(DasDataSource value, JTable table, boolean isSelected) {
          super.customizeComponent(value, table, isSelected);
          // The sentinel is a LocalDataSource, not a DbDataSource, so it would otherwise fall into
          // the grey branch; testing it first makes it red even when selected.
          if (value == myMissingValue) {
            setForeground(JBColor.RED);
          }
          else if (!isSelected && !(value instanceof DbDataSource)) {
            setForeground(UIUtil.getComboBoxDisabledForeground());
          }
        }
      };
      comboRenderer.setFont(UIUtil.getLabelFont());
      return comboRenderer;
    }

    @Override
    public void apply() throws ConfigurationException {
      // Settings are stored first; the caches are then dropped and highlighting restarted so the
      // new ids are what the annotators read.
      super.apply();
      Project project = myFacet.getModule().getProject();
      DomElementAnnotationsManager.getInstance(project).dropAnnotationsCache();
      DaemonCodeAnalyzer.getInstance(project).restart();
    }

    @Override
    @NotNull
    protected String getValueColumnName() {
      return "Data Source";
    }

    @Override
    @Nullable
    protected DasDataSource getSettingValue(PersistencePackage unit) {
      final String id = myFacet.getDataSourceId(unit);
      final DbDataSource result = myManager.findDataSource(id);
      // Example: a stored id that the facade cannot resolve yields myMissingValue, so the row
      // shows red instead of blank. With no stored id, the lookup result is returned as is.
      return result == null && id != null ? myMissingValue : result;
    }

    @Override
    protected void setSettingValue(PersistencePackage unit, DasDataSource value) {
      // Anything that is not a DbDataSource, meaning the placeholder or the missing-source
      // sentinel, clears the unit's id to null.
      myFacet.setDataSourceId(unit, value instanceof DbDataSource ? ((DbDataSource)value).getUniqueId() : null);
    }

    @Override
    @Nullable
    public Object getData(@NotNull @NonNls String dataId) {
      if (CommonDataKeys.PSI_ELEMENT.is(dataId)) {
        // Only a real DbDataSource is exposed as the PSI element; the placeholder and sentinel
        // yield null through the failed cast.
        final DasDataSource value = getSelectedValue();
        return ObjectUtils.tryCast(value, DbDataSource.class);
      }
      if (DatabaseDataKeys.DB_PSI_FACADE.is(dataId)) {
        return myManager;
      }
      return null;
    }

    @Override
    @Nls
    public String getDisplayName() {
      return JpaHighlightingMessages.message("fix.edit.unit.datasource.name");
    }

    @Override
    @Nullable
    public String getHelpTopic() {
      return null;
    }
  }
}
