/*
 * Three tests exercise WADL support after the plugins are loaded. The first builds a WADL file
 * from text and confirms the DOM manager maps it to an Application model while a web.xml gets
 * none. It then runs the registered WADL inspection and expects no problems. The second writes the
 * same text to a temp folder and reads it back through the virtual file system. The third makes a
 * module without wadl2java, checks that the generate action stays hidden, and then steps the
 * dialog's validation through each of its messages in the order the checks run.
 */
package com.intellij.ws.rest.actions;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.ui.EditorComboBox;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.ws.rest.inspections.WadlDomInspection;
import com.intellij.ws.rest.model.dom.wadl.Application;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import static org.junit.jupiter.api.Assertions.*;

/** A WADL file read into its model, checked by the registered WADL inspection, and handed to the generate-Java action and its dialog. */
class WadlTest {
  /**
   * A minimal WADL in the 2009 namespace, with one resource whose path holds an {id} template and
   * a single GET method.
   */
  private static final String WADL = """
    <application xmlns="http://wadl.dev.java.net/2009/02">
      <resources base="http://localhost:8080/api/">
        <resource path="orders/{id}">
          <method name="GET" id="getOrder"/>
        </resource>
      </resources>
    </application>
    """;

  @Test
  void readsTheWadlIntoItsModelAndChecksIt() throws Exception {
    // Fails the test at once if the load report for the 121_com part names any failed items.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("121_com")).findFirst().orElseThrow();
    assertEquals(java.util.List.of(), report.failed, report.toString());
    Project project = Registry.project();
    XmlFile file = (XmlFile)PsiFileFactory.getInstance(project).createFileFromText("orders.wadl", XMLLanguage.INSTANCE, WADL);
    // Asks for an Application root. A file whose root is not mapped to Application gives null, as
    // the web.xml check below shows.
    DomFileElement<Application> model = DomManager.getDomManager(project).getFileElement(file, Application.class);
    assertNotNull(model);
    assertEquals("application", model.getRootElement().getXmlTag().getName());
    XmlFile other = (XmlFile)PsiFileFactory.getInstance(project).createFileFromText("web.xml", XMLLanguage.INSTANCE, "<web-app/>");
    assertNull(DomManager.getDomManager(project).getFileElement(other, Application.class));

    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(WadlDomInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    assertEquals("WadlDomInspection", inspection.getShortName());
    assertEquals("RESTful Web Service (JAX-RS)", inspection.getGroupDisplayName());
    // processFile returns the list of problems found, so an empty list means the WADL passes.
    assertTrue(inspection.processFile(file, InspectionManager.getInstance(project)).isEmpty());
  }

  @Test
  void aWadlFileOnDiskIsReadAsXmlIntoItsModel(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // The refresh makes the virtual file system see the file that was just written to disk.
    VirtualFile wadl = LocalFileSystem.getInstance().refreshAndFindFileByPath(Files.writeString(dir.resolve("orders.wadl"), WADL).toString());
    XmlFile file = assertInstanceOf(XmlFile.class, PsiManager.getInstance(project).findFile(wadl));
    // Walks the raw tags from the model's root down to the first resource, to show the file text
    // was parsed into the expected structure.
    assertEquals("orders/{id}", DomManager.getDomManager(project).getFileElement(file, Application.class).getRootElement()
      .getXmlTag().findFirstSubTag("resources").findFirstSubTag("resource").getAttributeValue("path"));
  }

  @Test
  void theGenerateActionNeedsWadl2JavaAndTheDialogChecksItsInput(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("rest", dir);
    Path wadlPath = Files.writeString(dir.resolve("orders service.wadl"), WADL);
    VirtualFile wadl = LocalFileSystem.getInstance().refreshAndFindFileByPath(wadlPath.toString());
    assertNotNull(wadl);

    // the module's libraries hold no wadl2java: the action stays hidden
    AnAction action = ActionManager.getInstance().getAction("GenerateJavaFromWadl");
    // Builds an event whose context holds only the module and the selected file, the data this
    // test gives the action's update.
    AnActionEvent event = AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(
      Map.of(LangDataKeys.MODULE.getName(), module, CommonDataKeys.VIRTUAL_FILE.getName(), wadl), null));
    action.update(event);
    assertFalse(event.getPresentation().isVisible());

    // the dialog starts with the selected WADL and checks the package prefix before the WADL
    GenerateJavaFromWadlDialog dialog = new GenerateJavaFromWadlDialog(project, module, wadl);
    // Builds the panel directly, without showing the dialog, so its components can be searched.
    JComponent panel = dialog.createCenterPanel();
    JComboBox<?> urls = find(panel, JComboBox.class, 0);
    assertEquals(wadl.getUrl(), urls.getSelectedItem());
    EditorComboBox prefix = find(panel, EditorComboBox.class, 0);

    // A blank prefix gives the empty-prefix message, so whitespace alone does not count as a
    // prefix.
    prefix.setText(" ");
    ValidationInfo info = dialog.doValidate();
    assertEquals("Package prefix is empty", info.message);
    // "1orders" starts with a digit, so the whole name is not a valid Java qualified name.
    prefix.setText("com.example.1orders");
    assertEquals("Package prefix is not a valid qualified name", dialog.doValidate().message);
    // The surrounding spaces are accepted, so the prefix check passes and validation reaches the
    // output root.
    prefix.setText(" com.example.orders ");
    // the module has no writable source root for the output
    assertEquals("No writable source root is available for the output path", dialog.doValidate().message);
    // The missing-WADL message now takes the place of the missing-root one, which shows that the
    // WADL check runs before the output root check.
    urls.setSelectedItem(null);
    assertEquals("No WADL is chosen", dialog.doValidate().message);
  }

  /**
   * Searches depth-first in child order and returns the first match, or null if there is none. A
   * match nested in an earlier child wins over a later direct child.
   */
  private static <T> T find(Container container, Class<T> type, int depth) {
    for (Component component : container.getComponents()) {
      if (type.isInstance(component)) return type.cast(component);
      if (component instanceof Container inner) {
        T found = find(inner, type, depth + 1);
        if (found != null) return found;
      }
    }
    return null;
  }
}
