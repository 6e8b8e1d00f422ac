package com.intellij.lang.javascript.validation;

import com.intellij.codeInsight.daemon.impl.DefaultHighlightVisitorBasedInspection;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.lang.javascript.highlighting.TypeScriptHighlighter;
import com.intellij.lang.javascript.settings.JSRootConfiguration;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSAnnotatorTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /**
   * The job: the host's general highlighting runs the registered annotator over a .js file: the syntax error, a rest
   * parameter before another, a getter with a parameter and a setter without one, super() in a class that extends
   * nothing, a derived class's constructor without super() (one in an arrow function counts), and a @flow flag in plain
   * JavaScript are errors; the flag's fix sets the project's language level to Flow.
   */
  @Test
  void errorsOfAJavaScriptFileAndTheFlowFlagsFix() throws Exception {
    Project project = host.Registry.project();
    Path path = Files.createTempDirectory("annotator").resolve("a.js");
    String text = "// @flow\nfunction f(...a, b) {}\nclass C { get x(p) { return 1; } set y() {} constructor() { super(); } }\n" +
                  "class D extends C { constructor() { () => 1; } }\nclass E extends C { constructor() { (() => super())(); } }\nlet z = ;\n";
    Files.writeString(path, text);
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));

    List<HighlightInfo> errors = DefaultHighlightVisitorBasedInspection.runGeneralHighlighting(file, true, true).stream()
      .map(p -> p.second).sorted(java.util.Comparator.comparingInt(HighlightInfo::getActualStartOffset)).toList();
    assertEquals(List.of("@flow: The @flow flag needs the Flow language level",
                         "...a: A rest parameter must be the last parameter",
                         "(p): A getter takes no parameters",
                         "(): A setter takes exactly one parameter",
                         "super(): super() is only allowed in a constructor of a class that extends another",
                         "constructor: A constructor of a derived class must call super()"),
                 errors.stream().filter(i -> i.quickFixActionRanges != null)
                   .map(i -> text.substring(i.getActualStartOffset(), i.getActualEndOffset()) + ": " + i.getDescription()).toList());
    assertTrue(errors.stream().anyMatch(i -> i.quickFixActionRanges == null && i.getActualStartOffset() == text.indexOf(";\n", text.indexOf("let"))),
               errors.toString());

    IntentionAction fix = errors.get(0).quickFixActionRanges.get(0).first.getAction();
    assertEquals("Set the JavaScript language level to Flow", fix.getText());
    JSLanguageLevel before = JSRootConfiguration.getInstance(project).getStoredLanguageLevel();
    fix.invoke(project, null, file);
    assertEquals(JSLanguageLevel.FLOW, JSRootConfiguration.getInstance(project).getLanguageLevel());
    // the other tests' files are read at the level the project had
    JSRootConfiguration.getInstance(project).storeLanguageLevelAndUpdateCaches(before);
  }

  /** The registered TypeScript highlighter factory gives TypeScript its own keyword colour. */
  @Test
  void typeScriptHasItsHighlighter() {
    SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(Language.findLanguageByID("TypeScript"), host.Registry.project(), null);
    assertInstanceOf(TypeScriptHighlighter.class, highlighter);
    assertTrue(Arrays.asList(highlighter.getTokenHighlights(JSTokenTypes.CLASS_KEYWORD)).contains(TypeScriptHighlighter.TS_KEYWORD));
  }
}
