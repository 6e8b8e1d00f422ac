package com.intellij.sql.database;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SqlDataSourceTest {
  /** The DDL data source: one made of a folder of SQL files, added through the project's registered manager, is one of
   *  the project's data sources and holds the files under its folder, not others; removed, it is gone. */
  @Test
  void aFolderOfSqlFilesIsADataSource(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "ddl", true);
    Path ddl = Files.createDirectories(dir.resolve("ddl"));
    Path inside = Files.writeString(ddl.resolve("a.sql"), "create table a(id int);");
    Path outside = Files.writeString(dir.resolve("b.sql"), "create table b(id int);");
    SqlDataSourceImpl source = new SqlDataSourceImpl("ddl", project, null);
    source.setUrls(List.of(VfsUtilCore.pathToUrl(ddl.toString())));
    SqlDataSourceManager manager = SqlDataSourceManager.getInstance(project);
    manager.addDataSource(source);

    DbDataSource element = DbPsiFacade.getInstance(project).findDataSource(source.getUniqueId());
    assertNotNull(element);
    assertSame(source, element.getDelegate());
    LocalFileSystem files = LocalFileSystem.getInstance();
    assertEquals(List.of(files.findFileByIoFile(ddl.toFile())), source.getRoots());
    assertTrue(source.containsFile(files.findFileByIoFile(inside.toFile())));
    assertFalse(source.containsFile(files.findFileByIoFile(outside.toFile())));

    manager.removeDataSource(source);
    assertNull(DbPsiFacade.getInstance(project).findDataSource(source.getUniqueId()));
  }

  /** A data source copied through the manager (under a new name) keeps its comment and group. */
  @Test
  void aCopyKeepsCommentAndGroup(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "ddl", true);
    SqlDataSourceImpl source = new SqlDataSourceImpl("ddl", project, null);
    source.setComment("the shop's tables");
    source.setGroupName("shop");
    SqlDataSourceImpl copy = SqlDataSourceManager.getInstance(project).copyDataSource("ddl 2", source);
    assertEquals("ddl 2", copy.getName());
    assertEquals("the shop's tables", copy.getComment());
    assertEquals("shop", copy.getGroupName());
  }
}
