/*
 * Tests the update of the registered create-job-file action inside the loaded host project. It
 * compiles a one-interface batch API into a class folder, registers that folder as a project
 * library, and adds the library to one of two new modules. The action is then updated with a data
 * context holding the project, the module and an IDE view on a chosen folder. The test reads
 * whether the presentation is enabled and visible. The modules are disposed in finally, so a
 * failed assertion does not leave them registered in the project.
 */
package com.intellij.batch.actions;

import com.intellij.ide.IdeView;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootModificationUtil;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered create-job-file action is shown in a module whose library holds the batch API, in its batch-jobs folder
 * only; not in another folder, nor in a module without the batch API.
 */
class CreateBatchJobFileActionTest {
  @Test
  void isShownInTheBatchJobsFolderOfABatchModule(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Path source = Files.createDirectories(dir.resolve("api/javax/batch/api")).resolve("Batchlet.java");
    Files.writeString(source, "package javax.batch.api; public interface Batchlet { String process() throws Exception; }");
    Path classes = Files.createDirectories(dir.resolve("lib"));
    // Zero is the compiler's success status. With -d, the class file lands under
    // lib/javax/batch/api, and lib becomes the library's class root.
    assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.toString(), source.toString()));
    Module module = ModuleManager.getInstance(project).newModule("batch-app", Files.createDirectories(dir.resolve("app")));
    Module plain = ModuleManager.getInstance(project).newModule("plain-app", Files.createDirectories(dir.resolve("plain")));
    try {
      LibraryTable.ModifiableModel table = LibraryTablesRegistrar.getInstance().getLibraryTable(project).getModifiableModel();
      Library library = table.createLibrary("batch-api");
      Library.ModifiableModel model = library.getModifiableModel();
      model.addRoot(VfsUtilCore.pathToUrl(classes.toString()), OrderRootType.CLASSES);
      // Both modifiable models are committed, the library's first, to put the library and its root
      // into the project. The dependency is then added to the batch module only.
      model.commit();
      table.commit();
      ModuleRootModificationUtil.addDependency(module, library);
      // Both modules get a META-INF/batch-jobs folder under src, so the library is the only
      // difference between them.
      Path jobs = Files.createDirectories(dir.resolve("app/src/META-INF/batch-jobs"));
      Path plainJobs = Files.createDirectories(dir.resolve("plain/src/META-INF/batch-jobs"));

      AnAction action = ActionManager.getInstance().getAction("Batch.CreateJobFile");
      assertEquals("Batch Job", action.getTemplatePresentation().getText());
      // Shown only for the batch module's batch-jobs folder. Its parent META-INF and the plain
      // module's batch-jobs folder do not qualify.
      assertTrue(shown(action, module, jobs));
      assertFalse(shown(action, module, jobs.getParent()));
      assertFalse(shown(action, plain, plainJobs));
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
      ModuleManager.getInstance(project).disposeModule(plain);
    }
  }

  /** Whether the action, updated as the host updates it where the user chose the folder, is shown and enabled. */
  private static boolean shown(AnAction action, Module module, Path folder) {
    // The folder must be found in the virtual file system; findDirectory turns it into the PSI
    // directory the view offers.
    PsiDirectory directory = PsiManager.getInstance(module.getProject()).findDirectory(LocalFileSystem.getInstance().findFileByNioFile(folder));
    IdeView view = new IdeView() {
      @Override public PsiDirectory[] getDirectories() { return new PsiDirectory[]{directory}; }
    };
    // The ProjectViewPopup place, together with the project, view and module keys, gives update
    // the inputs of a popup in the project view.
    AnActionEvent event = AnActionEvent.createFromDataContext("ProjectViewPopup", null, SimpleDataContext.getSimpleContext(Map.of(
      CommonDataKeys.PROJECT.getName(), module.getProject(), LangDataKeys.IDE_VIEW.getName(), view, LangDataKeys.MODULE.getName(), module), null));
    action.update(event);
    // Enabled and visible are read together, so an action that is hidden or disabled counts as not
    // shown.
    return event.getPresentation().isEnabledAndVisible();
  }
}
