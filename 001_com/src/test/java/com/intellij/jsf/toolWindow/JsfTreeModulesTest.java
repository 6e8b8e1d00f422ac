/*
 * Checks which modules the JSF tool window tree lists, based on each module's libraries. The JSF
 * API is provided as a class folder and as a jar, each holding one empty ApplicationFactory.class.
 * The folder library goes to web and the jar library to webJar, while plain gets none. Each module
 * is then counted among the root's children by their equality objects.
 */
package com.intellij.jsf.toolWindow;

import com.intellij.jsf.toolWindow.tree.JsfTreeStructure;
import com.intellij.jsf.toolWindow.tree.nodes.JsfTreeRootNode;
import com.intellij.jsf.toolWindow.tree.nodes.JsfViewSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.roots.ModuleRootModificationUtil;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The JSF tool window's tree lists a module whose library (a class folder or a jar) holds the JSF API, and not a module without it. */
class JsfTreeModulesTest {
  @Test
  void aModuleWithTheJsfLibraryIsListed(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Path classes = dir.resolve("jsf-api");
    Files.createDirectories(classes.resolve("javax/faces/application"));
    // The class file is empty, so only its path under javax/faces/application can count.
    Files.write(classes.resolve("javax/faces/application/ApplicationFactory.class"), new byte[0]);
    Module web = ModuleManager.getInstance(project).newModule("web", Files.createDirectories(dir.resolve("web")));
    Module plain = ModuleManager.getInstance(project).newModule("plain", Files.createDirectories(dir.resolve("plain")));
    Module webJar = ModuleManager.getInstance(project).newModule("webJar", Files.createDirectories(dir.resolve("webJar")));
    Path jar = dir.resolve("jsf-api.jar");
    // The jar gets one empty entry, and try-with-resources closes it so the archive is complete
    // before its library is added.
    try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(Files.newOutputStream(jar))) {
      out.putNextEntry(new java.util.zip.ZipEntry("javax/faces/application/ApplicationFactory.class"));
    }
    try {
      LibraryTable.ModifiableModel table = LibraryTablesRegistrar.getInstance().getLibraryTable(project).getModifiableModel();
      for (String url : new String[]{VfsUtilCore.pathToUrl(classes.toString()), "jar://" + jar + "!/"}) {
        Library library = table.createLibrary(url);
        Library.ModifiableModel model = library.getModifiableModel();
        model.addRoot(url, OrderRootType.CLASSES);
        model.commit();
        // The jar's library goes to webJar and the folder's to web; plain is given no dependency.
        ModuleRootModificationUtil.addDependency(url.startsWith("jar") ? webJar : web, library);
      }
      // Libraries created through the table's modifiable model join the project table at this
      // commit.
      table.commit();

      JsfTreeRootNode root = (JsfTreeRootNode)new JsfTreeStructure(project, new JsfViewSettings()).getRootElement();
      // The count of exactly 1 also rules out the module appearing twice.
      assertEquals(1, Arrays.stream(root.getChildren()).filter(n -> Arrays.asList(n.getEqualityObjects()).contains(web)).count());
      assertEquals(1, Arrays.stream(root.getChildren()).filter(n -> Arrays.asList(n.getEqualityObjects()).contains(webJar)).count());
      // Without either library, plain gets no node at all.
      assertEquals(0, Arrays.stream(root.getChildren()).filter(n -> Arrays.asList(n.getEqualityObjects()).contains(plain)).count());
    }
    finally {
      // All three modules are disposed even when an assertion fails.
      ModuleManager.getInstance(project).disposeModule(web);
      ModuleManager.getInstance(project).disposeModule(plain);
      ModuleManager.getInstance(project).disposeModule(webJar);
    }
  }
}
