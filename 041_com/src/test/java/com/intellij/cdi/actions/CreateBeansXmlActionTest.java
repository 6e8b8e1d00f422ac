/*
 * Runs the registered Cdi.CreateBeansXml action on a new module's META-INF folder and checks two
 * things: the action shows as enabled, and the beans.xml it writes is accepted by
 * CdiBeansXmlDomModelManager. The module gets a source for javax.enterprise.inject.Instance, which
 * is the class CdiCommonUtils.isCdiInstalled looks up. The action event carries the project, the
 * module and an IdeView that names the folder.
 */
package com.intellij.cdi.actions;

import com.intellij.cdi.model.CdiBeansXmlDomModelManager;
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
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** The registered action, in a META-INF folder of a module that sees the CDI API, makes a beans.xml that the model takes for one. */
class CreateBeansXmlActionTest {
  @Test
  void makesABeansXmlInMetaInf(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("cdi-beans", dir);
    try {
      // An empty interface is enough here, because the lookup is by qualified name only.
      Files.createDirectories(dir.resolve("javax/enterprise/inject"));
      Files.writeString(dir.resolve("javax/enterprise/inject/Instance.java"), "package javax.enterprise.inject; public interface Instance<T> {}");
      Path meta = Files.createDirectories(dir.resolve("META-INF"));
      PsiDirectory folder = PsiManager.getInstance(project).findDirectory(LocalFileSystem.getInstance().findFileByNioFile(meta));
      // The view's only directory is META-INF, so that is where the action is pointed.
      IdeView view = new IdeView() {
        @Override public PsiDirectory[] getDirectories() { return new PsiDirectory[]{folder}; }
      };
      AnActionEvent event = AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(Map.of(
        CommonDataKeys.PROJECT.getName(), project, LangDataKeys.IDE_VIEW.getName(), view, LangDataKeys.MODULE.getName(), module), null));
      AnAction action = ActionManager.getInstance().getAction("Cdi.CreateBeansXml");
      // update() has to run first, because it sets the presentation that the assertion reads.
      action.update(event);
      assertTrue(event.getPresentation().isEnabledAndVisible());
      action.actionPerformed(event);
      // The result is looked up through the file system, so the check is on the file written to
      // disk, not on anything the action returned.
      XmlFile beans = (XmlFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(meta.resolve("beans.xml")));
      assertTrue(CdiBeansXmlDomModelManager.getInstance(project).isBeansXml(beans));
    }
    finally {
      // Disposing in finally keeps the module out of the shared project even when an assertion
      // fails.
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }
}
