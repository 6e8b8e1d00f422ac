package com.intellij.lang.ecmascript6.editor;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class ES6CopyPasteProcessorTest {
  private static ES6CopyPasteProcessor processor;
  private static Path dir;
  private static Module module;

  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    processor = (ES6CopyPasteProcessor)host.Registry.extensions("com.intellij.codeInsight.editorActions.CopyPastePostProcessor").stream()
      .filter(ES6CopyPasteProcessor.class::isInstance).findFirst().orElseThrow();
    dir = Files.createTempDirectory("paste").toRealPath();
    module = ModuleManager.getInstance(host.Registry.project()).newModule("paste", dir);
    Files.writeString(dir.resolve("b.js"), "export function foo() {}\n");
  }

  @AfterAll
  static void removeModule() {
    ModuleManager.getInstance(host.Registry.project()).disposeModule(module);
  }

  private static PsiFile file(String name, String text) throws Exception {
    return PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve(name), text)));
  }

  private static Editor editor(PsiFile file) {
    return EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(host.Registry.project()).getDocument(file), host.Registry.project());
  }

  /** Copies the text of the source between the offsets and pastes it at the end of the target; gives the target's text. */
  private static String copyPaste(PsiFile source, int start, int end, PsiFile target) {
    List<ES6CopyPasteProcessor.ES6ImportsTransferableData> data = processor.collectTransferableData(source, editor(source), new int[]{start}, new int[]{end});
    Editor editor = editor(target);
    Document document = editor.getDocument();
    document.insertString(document.getTextLength(), source.getText().substring(start, end));
    PsiDocumentManager.getInstance(host.Registry.project()).commitDocument(document);
    processor.processTransferableData(host.Registry.project(), editor, null, document.getTextLength(), Ref.create(false), data);
    return target.getText();
  }

  /** The job: a call of an imported function, copied and pasted into another module, brings its import along. */
  @Test
  void pastedReferenceBringsItsImport() throws Exception {
    PsiFile a = file("a.js", "import {foo} from \"./b\";\nfoo();\n");
    int at = a.getText().indexOf("foo();");
    assertEquals("import {foo} from \"./b\";\nlet x;\nfoo();", copyPaste(a, at, at + 6, file("c.js", "let x;\n")));
  }

  /** Copying the import statement itself carries no import data; a name the target already declares is not imported. */
  @Test
  void noImportForCopiedImportOrLocalName() throws Exception {
    PsiFile a = file("d.js", "import {foo} from \"./b\";\nfoo();\n");
    assertTrue(processor.collectTransferableData(a, editor(a), new int[]{0}, new int[]{10}).isEmpty());
    int at = a.getText().indexOf("foo();");
    assertEquals("function foo() {}\nfoo();", copyPaste(a, at, at + 6, file("e.js", "function foo() {}\n")));
  }

  /** As the user does: the editor's copy of a call of an imported function and its paste into another file add the import there. */
  @Test
  void pasteActionBringsTheImport() throws Exception {
    file("util.js", "export function f() {}\n");
    PsiFile a = file("f.js", "import {f} from \"./util\";\nf(1);\n");
    Editor from = editor(a);
    int at = a.getText().indexOf("f(1);");
    from.getSelectionModel().setSelection(at, at + 5);
    run("EditorCopy", from);
    PsiFile b = file("g.js", "let y;\n");
    Editor to = editor(b);
    to.getCaretModel().moveToOffset(b.getTextLength());
    run("EditorPaste", to);
    assertEquals("import {f} from \"./util\";\nlet y;\nf(1);", b.getText());
  }

  private static void run(String action, Editor editor) {
    ActionManager.getInstance().getAction(action).actionPerformed(AnActionEvent.createFromDataContext("", null,
      SimpleDataContext.getSimpleContext(Map.of(CommonDataKeys.EDITOR.getName(), editor), null)));
  }

  /** A use of an exported const, pasted alone, brings its import as a function's does; so do a const and a function of the file copied from. */
  @Test
  void pastedConstBringsItsImport() throws Exception {
    file("fee.js", "export const FEE = 2;\n");
    PsiFile a = file("h.js", "import {FEE} from \"./fee\";\nlet t = FEE;\n");
    int at = a.getText().indexOf("FEE;");
    assertEquals("import {FEE} from \"./fee\";\nlet z;\nFEE", copyPaste(a, at, at + 3, file("i.js", "let z;\n")));
    PsiFile d = file("fees.js", "export const RATE = 3;\nexport function total() {}\nf(RATE, total);\n");
    at = d.getText().indexOf("f(RATE");
    assertEquals("import {RATE,total} from \"./fees\";\nlet w;\nf(RATE, total);", copyPaste(d, at, at + 15, file("k.js", "let w;\n")));
  }

  /** A use of a function that its module exports by name beside another one exported as default brings a named import. */
  @Test
  void pastedNamedExportBesideDefaultBringsNamedImport() throws Exception {
    PsiFile a = file("both.js", "function main() {}\nfunction helper() {}\nexport {main as default, helper};\nhelper();\n");
    int at = a.getText().indexOf("helper();");
    assertEquals("import {helper} from \"./both\";\nlet v;\nhelper();", copyPaste(a, at, at + 9, file("o.js", "let v;\n")));
  }

  /** A call and a const of another module pasted together bring both imports, whatever the offsets of their declarations there; so do
   * several statements that use them. */
  @Test
  void pastedCallAndConstBringBothImports() throws Exception {
    file("cost.js", "export function net(x) { return x; }\nexport const FEE = 3;\n");
    PsiFile a = file("use.js", "import {net, FEE} from \"./cost\";\nlet total = net(10) + FEE;\n");
    int at = a.getText().indexOf("net(10)");
    assertEquals("import {FEE,net} from \"./cost\";\nlet q;\nnet(10) + FEE", copyPaste(a, at, at + 13, file("m.js", "let q;\n")));
    PsiFile b = file("use2.js", "import {net, FEE} from \"./cost\";\nconst t = net(5);\nconst u = FEE * 2;\n");
    at = b.getText().indexOf("const t");
    assertEquals("import {FEE,net} from \"./cost\";\nlet r;\nconst t = net(5);\nconst u = FEE * 2;\n",
                 copyPaste(b, at, b.getTextLength(), file("n.js", "let r;\n")));
  }
}
