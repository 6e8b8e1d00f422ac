/*
 * Builds a JavaScript postfix template through the template editor and expands it in a real
 * editor, checking the wrapped text.
 */
package com.intellij.lang.javascript.template.postfix;

import com.intellij.codeInsight.template.postfix.templates.editable.EditablePostfixTemplateWithMultipleExpressions;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class JavaScriptPostfixTemplateEditorTest {
  /** The job: a template made in the editor wraps the topmost expression before the caret with its text. */
  @Test
  void editedTemplateWrapsExpression() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = host.Registry.project();
    // The anonymous subclass's initializer fills the editor: no base template, a body with $EXPR$
    // for the expression and $END$ for the caret, and the apply-to-topmost box ticked.
    JavaScriptPostfixTemplateEditor templateEditor = new JavaScriptPostfixTemplateEditor(Set::of) {{
      setTemplate(null);
      myTemplateEditor.getDocument().setText("log($EXPR$)$END$");
      myApplyToTheTopmostJBCheckBox.setSelected(true);
    }};
    // createTemplate builds the template from what the editor now holds.
    EditablePostfixTemplateWithMultipleExpressions<?> template =
      (EditablePostfixTemplateWithMultipleExpressions<?>)templateEditor.createTemplate("log", "log");
    String text = "let x = a + b;\n";
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6, text);
    Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(project).getDocument(file), project);
    // With the caret before ';' and the topmost option set, the expression chosen from 'b' is the
    // whole a + b, so the line becomes log(a + b).
    editor.getCaretModel().moveToOffset(text.indexOf(';'));
    template.expand(file.findElementAt(text.indexOf('b')), editor);
    assertEquals("let x = log(a + b);\n", editor.getDocument().getText());
  }
}
