/*
 * Checks the JSP creation action registered under the id NewJsp. A module gets a web facet, loaded
 * from facet XML, whose one web root is the web folder. The action is then asked whether it is
 * available through a data context that carries the project and an IDE view over one directory.
 * Last, it is run on a folder under that root, and its result is read back from the disk.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.facet.FacetManager;
import com.intellij.ide.IdeView;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CreateJspActionTest {
  /** The registered JSP action is offered in a folder under a web root only, and makes NAME.jsp there from its J2EE template. */
  @Test
  void isOfferedUnderAWebRootAndMakesTheJspFile(@TempDir Path dir) throws Exception {
    Launcher.load();
    // assertInstanceOf checks and casts in one step, so a different action registered under NewJsp
    // fails here and not at a later call.
    CreateJspAction action = assertInstanceOf(CreateJspAction.class, ActionManager.getInstance().getAction("NewJsp"));
    Module module = ModuleManager.getInstance(Registry.project()).newModule("pages", dir);
    Path web = Files.createDirectories(dir.resolve("web/pages"));
    Path src = Files.createDirectories(dir.resolve("src"));
    // The text block is formatted with the URI of dir/web before it is parsed, so web/pages lies
    // under the web root and src, its sibling, does not.
    FacetManager.getInstance(module).loadState(new SAXBuilder().build(new StringReader("""
      <component name="FacetManager">
        <facet type="web" name="Web"><configuration><webroots><root url="%s" relative="/"/></webroots></configuration></facet>
      </component>
      """.formatted(dir.resolve("web").toUri()))).getRootElement());

    // The folders must already exist on disk for the lookup to resolve them, which the
    // createDirectories calls above ensure.
    PsiDirectory pages = directory(web);
    assertTrue(action.isAvailable(context(pages)));
    assertFalse(action.isAvailable(context(directory(src))));

    // the stand-in host holds no JSP language (no PSI file for it): the page is checked on disk
    action.createFile("index", "Jsp File.jsp", pages);
    // The listing must hold exactly one entry: the name index plus the .jsp extension, with
    // nothing else written into the folder.
    assertEquals(java.util.List.of("index.jsp"), java.util.Arrays.stream(web.toFile().list()).toList());
  }

  private static PsiDirectory directory(Path path) {
    // Maps a disk path to the project's PSI directory by way of its virtual file in the local file
    // system.
    return PsiManager.getInstance(Registry.project()).findDirectory(LocalFileSystem.getInstance().findFileByNioFile(path));
  }

  private static DataContext context(PsiDirectory directory) {
    // Only getDirectories is given, and it always answers with the single directory passed in, so
    // the action sees exactly one target folder.
    IdeView view = new IdeView() {
      @Override public PsiDirectory[] getDirectories() { return new PsiDirectory[]{directory}; }
    };
    // Keys are the data keys' names, as the map form of SimpleDataContext takes them; the null
    // second argument means no parent context.
    return SimpleDataContext.getSimpleContext(Map.of(CommonDataKeys.PROJECT.getName(), Registry.project(), LangDataKeys.IDE_VIEW.getName(), view), null);
  }
}
