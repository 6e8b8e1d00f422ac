/*
 * Tests the registered React extract-component action on a file written to a temporary directory.
 * Each test opens the file in an editor, sets a selection, and builds a data context that supplies
 * the new component's name and type. It then checks whether the action is offered and runs its
 * handler. The first test expects a selected tag to become a function component placed before the
 * existing code, with its reads turned into attributes. The second expects a non-tag selection to
 * leave the file unchanged.
 */
package com.intellij.lang.javascript.refactoring.react.extractComponent;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class ReactExtractComponentTest {
  @BeforeAll
  static void load() throws Exception {
    // Every report from loading must have an empty failure list; otherwise the report's own text
    // becomes the assertion message and no test in the class runs.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /** The registered action's handler on a .jsx file: the selected tag becomes a function component whose props are what it read. */
  @Test
  void extractsSelectedTagIntoFunctionComponent(@TempDir Path dir) throws Exception {
    String text = "function App(props) {\n  return <div className=\"app\">\n    <h1 title={props.title}>Hello, {props.name}</h1>\n  </div>;\n}\n";
    Project project = host.Registry.project();
    Path path = Files.writeString(dir.resolve("a.jsx"), text);
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(project).getDocument(file), project);
    // The end offset adds 5, the length of "</h1>", so the selection covers the whole h1 element
    // including its closing tag.
    editor.getSelectionModel().setSelection(text.indexOf("<h1"), text.indexOf("</h1>") + 5);
    // Keys are given by the test keys' names and values are the new name and the Function type;
    // the null argument means no parent context.
    DataContext context = SimpleDataContext.getSimpleContext(Map.of(ReactExtractComponentHandlerBase.TEST_NAME_KEY.getName(), "Greeting",
      ReactExtractComponentHandlerBase.TEST_COMPONENT_TYPE_KEY.getName(), ReactExtractComponentHandlerBase.ComponentType.Function), null);
    ReactExtractComponentAction action = (ReactExtractComponentAction)host.Registry.action("ReactExtractComponent");
    // The offer is checked before the handler runs, so the test pins both the availability and the
    // edit.
    assertTrue(action.isAvailableOnElementInEditorAndFile(file, editor, file, context));
    action.getHandler(context).invoke(project, editor, file, context);
    // the stand-in formatter adds no line breaks between the new component and the code before which it is put
    assertEquals("function Greeting(props) {\n  return <h1 title={props.title}>Hello, {props.name}</h1>;\n}" +
                 text.replace(text.substring(text.indexOf("<h1"), text.indexOf("</h1>") + 5), "<Greeting title={props.title} name={props.name}/>"),
                 file.getText());
  }

  /**
   * The registered action's handler on a file on disk: a selection that is no JSX tag (here the component's returned
   * expression) is not offered and is refused, the file left as it was.
   */
  @Test
  void refusesSelectionWithoutTag(@TempDir Path dir) throws Exception {
    String text = "function App(x) {\n  return x + 1;\n}\n";
    Project project = host.Registry.project();
    Path path = Files.writeString(dir.resolve("a.js"), text);
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(project).getDocument(file), project);
    int start = text.indexOf("x + 1");
    // The selection stops just before the semicolon, covering only the expression "x + 1".
    editor.getSelectionModel().setSelection(start, text.indexOf(";", start));
    DataContext context = SimpleDataContext.getSimpleContext(Map.of(ReactExtractComponentHandlerBase.TEST_NAME_KEY.getName(), "NewComponent",
      ReactExtractComponentHandlerBase.TEST_COMPONENT_TYPE_KEY.getName(), ReactExtractComponentHandlerBase.ComponentType.Function), null);
    ReactExtractComponentAction action = (ReactExtractComponentAction)host.Registry.action("ReactExtractComponent");
    assertFalse(action.isAvailableOnElementInEditorAndFile(file, editor, file, context));
    // The handler is run even though the action is not offered, so the test also proves the
    // handler itself refuses the selection.
    action.getHandler(context).invoke(project, editor, file, context);
    // Equality with the original text shows nothing was inserted or replaced.
    assertEquals(text, file.getText());
  }
}
