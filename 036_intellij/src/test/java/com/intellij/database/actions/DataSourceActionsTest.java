/*
 * Checks, in a new project holding one local data source, how two registered database-view actions
 * set their enabled state from the data context. The same project drives both a context naming
 * that data source and a context naming nothing but the project. The data source is removed again
 * whatever the outcome.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.psi.PsiElement;
import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class DataSourceActionsTest {
  /** The job: the database view's registered open-console and properties actions are on for a selected data source
   *  of the project (the properties action through the project's code-model facade), and off with nothing selected. */
  @Test
  void actionsAreOnForASelectedDataSource(@TempDir Path dir) throws Exception {
    // Comes first because every later call asks the platform for a project manager, a data source
    // manager, a facade or a registered action.
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "shop", true);
    LocalDataSource local = new LocalDataSource();
    local.setName("orders");
    local.setUrl("jdbc:postgresql://127.0.0.1:5432/orders");
    LocalDataSourceManager.getInstance(project).addDataSource(local);
    try {
      check(project, local);
    }
    finally {
      // the stand-in host's data sources outlive the test; the database view draws each one it finds when it is made
      LocalDataSourceManager.getInstance(project).removeDataSource(local);
    }
  }

  private static void check(Project project, LocalDataSource local) {
    DbPsiFacade facade = DbPsiFacade.getInstance(project);
    // The lookup goes by the local data source's unique id, so it only finds something after
    // addDataSource has run; assertNotNull stops the test if the facade has not picked it up.
    DbDataSource dataSource = facade.findDataSource(local.getUniqueId());
    assertNotNull(dataSource);

    AnAction console = ActionManager.getInstance().getAction("Jdbc.OpenConsole");
    AnAction properties = ActionManager.getInstance().getAction("DatabaseView.PropertiesAction");

    // The selected context fills the project, element-array, single-element and facade keys, while
    // the empty context below holds only the project, so the two differ in the selection alone.
    AnActionEvent selected = event(Map.of(CommonDataKeys.PROJECT.getName(), project,
                                          LangDataKeys.PSI_ELEMENT_ARRAY.getName(), new PsiElement[]{dataSource},
                                          CommonDataKeys.PSI_ELEMENT.getName(), dataSource,
                                          DatabaseDataKeys.DB_PSI_FACADE.getName(), facade));
    console.update(selected);
    assertTrue(selected.getPresentation().isEnabled());
    properties.update(selected);
    assertTrue(selected.getPresentation().isEnabled());
    // assertSame checks identity, so the action must hand back the very PSI object put into the
    // context, not an equal one.
    assertSame(dataSource, ManageDataSourcesAction.getDataSourceFromEvent(selected));

    // A fresh event gets its own presentation, so the enabled flag left by the selected case
    // cannot carry over into this check.
    AnActionEvent nothing = event(Map.of(CommonDataKeys.PROJECT.getName(), project));
    console.update(nothing);
    assertFalse(nothing.getPresentation().isEnabled());
    properties.update(nothing);
    assertFalse(nothing.getPresentation().isEnabled());
  }

  /**
   * Builds an event from a map of key names to values; the null presentation argument makes the
   * event create a new one.
   */
  private static AnActionEvent event(Map<String, Object> data) {
    return AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(data, null));
  }
}
