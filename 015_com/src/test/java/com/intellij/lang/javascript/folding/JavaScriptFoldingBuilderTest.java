package com.intellij.lang.javascript.folding;

import com.intellij.lang.folding.FoldingBuilder;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JavaScriptFoldingBuilderTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  private static List<String> folds(String text) {
    PsiFile file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6, text);
    FoldingBuilder builder = host.Registry.<Object>extensions("com.intellij.lang.foldingBuilder").stream()
      .filter(JavaScriptFoldingBuilder.class::isInstance).map(FoldingBuilder.class::cast).findFirst().orElseThrow();
    FoldingDescriptor[] folds = builder.buildFoldRegions(file.getNode(), new DocumentImpl(text));
    return Arrays.stream(folds).map(d -> d.getRange().substring(text) + " => " + d.getPlaceholderText()).toList();
  }

  /** The job: the registered builder folds a function's body, an object literal and a run of line comments; one-line blocks stay. */
  @Test
  void foldsBodiesLiteralsAndComments() {
    assertEquals(List.of("// a\n// b => //...", "{\n  return {\n    x: 1, name: 'n'\n  };\n} => {...}",
                         "{\n    x: 1, name: 'n'\n  } => {name: 'n'...}"),
                 folds("// a\n// b\nfunction f() {\n  return {\n    x: 1, name: 'n'\n  };\n}\nif (a) { b(); }\n"));
  }

  /** With one-line functions collapsed, a body of one statement folds around it in two parts, shown as an arrow function. */
  @Test
  void oneLineFunctionFoldsAroundItsStatement() {
    JSCodeFoldingSettings settings = JSCodeFoldingSettings.getInstance();
    settings.setCollapseOneLineFunctions(true);
    try {
      // the body is offered as a function's body and as a block, both times the same two parts; the editor keeps one region a range
      assertEquals(List.of("function (a) {\n   => a => { ", "\n} =>  }"), folds("f(function (a) {\n  return a;\n});\n").stream().distinct().toList());
    }
    finally {
      settings.setCollapseOneLineFunctions(false);
    }
  }
}
