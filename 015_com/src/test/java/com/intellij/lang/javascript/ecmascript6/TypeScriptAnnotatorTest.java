package com.intellij.lang.javascript.ecmascript6;

import com.intellij.codeInsight.daemon.impl.DefaultHighlightVisitorBasedInspection;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptAnnotatorTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  private static List<HighlightInfo> errors(PsiFile file) {
    return DefaultHighlightVisitorBasedInspection.runGeneralHighlighting(file, true, true).stream()
      .map(p -> p.second).sorted(Comparator.comparingInt(HighlightInfo::getActualStartOffset)).toList();
  }

  /**
   * The job: the host's general highlighting runs the registered annotator over a .ts file, which gives its elements to
   * TypeScript's visitor: an interface's method the class does not implement, an abstract member of a class that is not
   * abstract, a required parameter after an optional one, an access modifier on a function, an index signature's key of
   * another type, super() after the first statement where the class has a parameter property, and the syntax error.
   * The fixes write the missing method and make the class abstract.
   */
  @Test
  void errorsOfATypeScriptFileAndTheirFixes() throws Exception {
    Project project = host.Registry.project();
    Path path = Files.createTempDirectory("tsannotator").resolve("a.ts");
    String text = "interface I { m(): void; }\nclass A implements I {\n}\nclass B { abstract n(): void; }\n" +
                  "function f(a?: number, b: number) {}\nprivate function g() {}\nclass C {}\ninterface M { [k: boolean]: string; }\n" +
                  "class D extends C { constructor(private y: number) { f(); super(); } }\nlet z = ;\n";
    Files.writeString(path, text);
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));

    List<HighlightInfo> errors = errors(file);
    assertEquals(List.of("A: Method 'm' of interface 'I' is not implemented",
                         "abstract: An abstract member is declared only in an abstract class",
                         "b: number: A required parameter follows an optional one",
                         "private: 'private' is not allowed on a module element",
                         "boolean: An index signature's parameter is of type string, number or symbol",
                         "super(): The super() call is the constructor's first statement when the class has initialized fields or parameter properties"),
                 errors.stream().filter(i -> i.quickFixActionRanges != null)
                   .map(i -> text.substring(i.getActualStartOffset(), i.getActualEndOffset()) + ": " + i.getDescription()).toList());
    assertTrue(errors.stream().anyMatch(i -> i.quickFixActionRanges == null && i.getActualStartOffset() == text.indexOf(";\n", text.indexOf("let"))),
               errors.toString());

    IntentionAction implement = errors.get(0).quickFixActionRanges.get(0).first.getAction();
    implement.invoke(project, null, file);
    IntentionAction makeAbstract = errors.get(1).quickFixActionRanges.get(0).first.getAction();
    assertEquals("Make 'B' abstract", makeAbstract.getText());
    makeAbstract.invoke(project, null, file);
    String fixed = file.getText();
    assertTrue(fixed.contains("class A implements I {\n\nm(): void {\n throw new Error(\"Method not implemented.\");\n}\n}"), fixed);
    assertTrue(fixed.contains("abstract class B { abstract n(): void; }"), fixed);
    assertTrue(errors(file).stream().noneMatch(i -> i.getDescription().contains("not implemented") || i.getDescription().contains("abstract class")),
               errors(file).toString());
  }
}
