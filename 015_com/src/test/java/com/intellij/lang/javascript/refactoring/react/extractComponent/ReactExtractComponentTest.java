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
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /**
   * The registered action's handler on a file on disk: a selection that is no JSX tag (here the component's returned
   * expression) is not offered and is refused, the file left as it was. (JSX itself is not parsed in this build.)
   */
  @Test
  void refusesSelectionWithoutTag(@TempDir Path dir) throws Exception {
    String text = "function App(x) {\n  return x + 1;\n}\n";
    Project project = host.Registry.project();
    Path path = Files.writeString(dir.resolve("a.js"), text);
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(project).getDocument(file), project);
    int start = text.indexOf("x + 1");
    editor.getSelectionModel().setSelection(start, text.indexOf(";", start));
    DataContext context = SimpleDataContext.getSimpleContext(Map.of(ReactExtractComponentHandlerBase.TEST_NAME_KEY.getName(), "NewComponent",
      ReactExtractComponentHandlerBase.TEST_COMPONENT_TYPE_KEY.getName(), ReactExtractComponentHandlerBase.ComponentType.Function), null);
    ReactExtractComponentAction action = (ReactExtractComponentAction)host.Registry.action("ReactExtractComponent");
    assertFalse(action.isAvailableOnElementInEditorAndFile(file, editor, file, context));
    action.getHandler(context).invoke(project, editor, file, context);
    assertEquals(text, file.getText());
  }
}
