/*
 * Checks the move-file handler among the registered move handlers, using files made in memory from
 * text. A JavaScript module and a plain-text file test which elements it accepts. A TypeScript
 * file with reference directives must come through updateMovedFile with its text unchanged.
 */
package com.intellij.lang.typescript.refactoring;

import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.refactoring.move.moveFilesOrDirectories.MoveFileHandler;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ES6MoveFileHandlerTest {
  /** The job: the registered move handler takes module files, finds nothing to restore in one without file references, and keeps a TypeScript file's reference directives. */
  @Test
  void movedModules() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // The handler is picked by class from all extensions of the move-handler point; orElseThrow
    // fails the test if it is not registered.
    MoveFileHandler handler = host.Registry.<Object>extensions("com.intellij.moveFileHandler").stream()
      .filter(ES6MoveFileHandler.class::isInstance).map(ES6MoveFileHandler.class::cast).findFirst().orElseThrow();
    PsiFileFactory factory = PsiFileFactory.getInstance(host.Registry.project());
    PsiFile module = factory.createFileFromText("a.js", JavascriptLanguage.INSTANCE, "import {b} from './b';\nexport const a = b;\n");
    assertTrue(handler.canProcessElement(module));
    assertFalse(handler.canProcessElement(factory.createFileFromText("a.txt", PlainTextLanguage.INSTANCE, "import")));
    // The call passes no target folder and no search in comments or non-code files. The module has
    // only an ES6 import, so the handler returns null instead of a list of usages.
    assertNull(handler.findUsages(module, null, false, false));

    // The text mixes a path directive, a lib directive, an import and a second path directive
    // after the import.
    String text = "/// <reference path=\"lib/b.d.ts\" />\n/// <reference lib=\"es2015\" />\nimport {b} from './b';\n/// <reference path=\"late.d.ts\" />\n";
    JSFile ts = (JSFile)factory.createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT, text);
    // The lib directive is reported as "lib.es2015.d.ts", and the path directive placed after the
    // import is not counted.
    assertEquals(List.of("lib/b.d.ts", "lib.es2015.d.ts"), ts.getReferencedPaths());
    handler.updateMovedFile(ts);
    // Comparing the whole text shows that none of the directives was rewritten, including the one
    // after the import.
    assertEquals(text, ts.getText());
  }
}
