package com.intellij.lang.javascript.refactoring.changeSignature;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSChangeSignatureProcessorTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /** Runs the processor as the change-modifier intention does: the descriptor's parameters, in the order given by their old indexes. */
  private static String change(String text, int... order) {
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6, text);
    JSFunction function = PsiTreeUtil.findChildOfType(file, JSFunction.class);
    List<JSParameterInfo> old = JSMethodDescriptorFactory.create(function, false).getParameters();
    JSParameterInfo[] parameters = new JSParameterInfo[order.length];
    for (int i = 0; i < order.length; i++) parameters[i] = order[i] < 0 ? new JSParameterInfo("c", null, null, "3", -1) : old.get(order[i]);
    new JSChangeSignatureProcessor(function, null, function.getName(), null, parameters, Collections.emptySet(), Collections.emptySet()).run();
    return file.getText();
  }

  // The calls' new argument lists are not reformatted: no JavaScript formatting model is built, so no space follows a comma.

  /** The job: reordering the parameters reorders the declaration, its uses stay bound, and each call's arguments follow. */
  @Test
  void reordersParametersAndCallArguments() {
    assertEquals("function f(b, a) { return a - b; }\nf(2,1);\nf(4,3);\n",
                 change("function f(a, b) { return a - b; }\nf(1, 2);\nf(3, 4);\n", 1, 0));
  }

  /** A dropped parameter goes with its arguments; a new one with a default value gets it in every call. */
  @Test
  void dropsAndAddsParameters() {
    assertEquals("function f(b, c) {}\nf(2,3);\n", change("function f(a, b) {}\nf(1, 2);\n", 1, -1));
  }

  /** A dropped first parameter goes with the comma after it, in the declaration and in each call. */
  @Test
  void dropsFirstParameter() {
    assertEquals("function f(b) { return b; }\nf(2);\n", change("function f(a, b) { return b; }\nf(1, 2);\n", 1));
  }

  /** The documentation's {@code @param} tags follow the new order of the parameters. */
  @Test
  void docTagsFollowParameters() {
    assertEquals("/**\n * @param b second\n * @param a first\n */\nfunction f(b, a) {}\nf(2,1);\n",
                 change("/**\n * @param a first\n * @param b second\n */\nfunction f(a, b) {}\nf(1, 2);\n", 1, 0));
  }

  /** A new name renames the declaration, its calls and its import in another file of the module. */
  @Test
  void newNameRenamesCallsAndImports(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
    Project project = host.Registry.project();
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("sig", dir.toRealPath());
    try {
      PsiFile b = file(dir.toRealPath().resolve("b.js"), "export function f(a) {}\nf(1);\n");
      PsiFile c = file(dir.toRealPath().resolve("c.js"), "import {f} from \"./b\";\nf(2);\n");
      JSFunction function = PsiTreeUtil.findChildOfType(b, JSFunction.class);
      JSParameterInfo[] parameters = JSMethodDescriptorFactory.create(function, false).getParameters().toArray(new JSParameterInfo[0]);
      new JSChangeSignatureProcessor(function, null, "g", null, parameters, Collections.emptySet(), Collections.emptySet()).run();
      assertEquals("export function g(a) {}\ng(1);\n", b.getText());
      assertEquals("import {g} from \"./b\";\ng(2);\n", c.getText());
    }
    finally {
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  private static PsiFile file(Path path, String text) throws Exception {
    return com.intellij.psi.PsiManager.getInstance(host.Registry.project())
      .findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(java.nio.file.Files.writeString(path, text)));
  }
}
