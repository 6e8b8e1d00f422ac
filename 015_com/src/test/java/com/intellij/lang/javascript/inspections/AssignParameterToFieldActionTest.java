package com.intellij.lang.javascript.inspections;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.validation.fixes.FixAndIntentionAction;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class AssignParameterToFieldActionTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /** Runs the action on the parameter's name as the host runs an intention, in an editor of the file. */
  private static String run(FixAndIntentionAction action, Language language, String text, String parameter) {
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText(language == JavaScriptSupportLoader.TYPESCRIPT ? "a.ts" : "a.js", language, text);
    JSParameter param = PsiTreeUtil.findChildrenOfType(file, JSParameter.class).stream()
      .filter(p -> parameter.equals(p.getName())).findFirst().orElseThrow();
    action.registerElementRefForFix(param.getNameIdentifier(), null);
    action.invoke(project, EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(project).getDocument(file), project), file);
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    return file.getText();
  }

  /** The job: a constructor parameter is assigned to the field after the super call and the earlier parameters' assignments. */
  @Test
  void assignsAfterEarlierParameters() {
    String text = "class A extends B {\n  constructor(a, b) {\n    super();\n    this.a = a;\n    foo();\n  }\n}\n";
    assertEquals(text.replace("this.a = a;", "this.a = a;\nthis.b = b;"),
                 run(new AssignParameterToFieldAction(null, "b", "b", "A"), JavaScriptSupportLoader.ECMA_SCRIPT_6, text, "b"));
  }

  /** The job: a field of the parameter's name and type is declared before the constructor. */
  @Test
  void createsFieldFromParameter() {
    String text = "class A {\n  constructor(x: number) {\n  }\n}\n";
    assertEquals("class A {\n  private x:number;\nconstructor(x: number) {\n  }\n}\n",
                 run(new CreateJSFieldFromParameterAction("x"), JavaScriptSupportLoader.TYPESCRIPT, text, "x"));
  }
}
