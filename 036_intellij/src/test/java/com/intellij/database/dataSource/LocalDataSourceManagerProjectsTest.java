/*
 * Checks that LocalDataSourceManager.getInstance gives each project one manager bound to that
 * project. The launcher's registered project and a second project in a temporary directory each
 * get their own. Two lookups for the same project return the same object.
 */
package com.intellij.database.dataSource;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

/** The registered data source manager of a project is that project's own. */
class LocalDataSourceManagerProjectsTest {
  @Test
  void eachProjectHasItsOwnManager(@TempDir Path dir) throws Exception {
    // The host environment is loaded first; the project manager and Registry.project() are used
    // only after it.
    Launcher.load();
    // A second project, so there are two managers to compare.
    Project other = ProjectManagerEx.getInstanceEx().newProject(dir, "other", false);

    assertSame(Registry.project(), LocalDataSourceManager.getInstance(Registry.project()).getProject());
    assertSame(other, LocalDataSourceManager.getInstance(other).getProject());
    // Repeated lookups for one project give the identical instance, not a new one each time.
    assertSame(LocalDataSourceManager.getInstance(other), LocalDataSourceManager.getInstance(other));
    assertNotSame(LocalDataSourceManager.getInstance(Registry.project()), LocalDataSourceManager.getInstance(other));
  }
}
