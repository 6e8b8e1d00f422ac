package com.intellij.database.actions;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class ImportDataSourceActionTest {
  /** The job: the import action runs the registered detectors (078_persistence's read the project's jdbc.properties)
   *  and adds the data sources they found to the project's; asked for new ones only, it finds none the second time. */
  @Test
  void importsTheDataSourcesThatDetectorsFind(@TempDir Path dir) throws Exception {
    Launcher.load();
    Files.createDirectories(dir.resolve("config"));
    Files.writeString(dir.resolve("config/jdbc.properties"),
                      "jdbc.driverClassName=org.postgresql.Driver\njdbc.url=jdbc:postgresql://127.0.0.1:5432/shop\njdbc.username=ann\n");
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "shop", true);
    AnActionEvent event = AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(
      Map.of(CommonDataKeys.PROJECT.getName(), project), null));
    AnAction action = ActionManager.getInstance().getAction("ImportDataSourceAction");
    int before = LocalDataSourceManager.getInstance(project).getDataSources().size();

    action.update(event);
    assertTrue(event.getPresentation().isVisible());
    action.actionPerformed(event);

    List<LocalDataSource> added = LocalDataSourceManager.getInstance(project).getDataSources();
    assertEquals(before + 1, added.size(), added.toString());
    LocalDataSource dataSource = added.get(added.size() - 1);
    assertEquals("jdbc", dataSource.getName());
    assertEquals("jdbc:postgresql://127.0.0.1:5432/shop", dataSource.getUrl());
    assertEquals("org.postgresql.Driver", dataSource.getDriverClass());
    assertEquals("ann", dataSource.getUsername());

    assertTrue(ImportDataSourceAction.doImportAction(project, true));
    assertEquals(before + 1, LocalDataSourceManager.getInstance(project).getDataSources().size());
    // the registered manager is shared by the tests: the others must not see this data source
    LocalDataSourceManager.getInstance(project).removeDataSource(dataSource);
  }
}
