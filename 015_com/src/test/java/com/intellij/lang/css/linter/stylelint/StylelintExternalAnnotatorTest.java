/*
 * Tests the registered Stylelint external annotator in two ways. The first installs stylelint into
 * a temporary npm project, turns it on in the project's linter configuration, runs the annotator
 * through an annotation holder on a CSS file on disk and checks the single error it reports. The
 * second hands the annotator's apply step a ready-made result for an in-memory file and checks
 * where a file-level problem and a positioned one land. Both tests take the annotator from the
 * host registry's externalAnnotator extensions and wrap the file in an anonymous PsiFileImpl.
 */
package com.intellij.lang.css.linter.stylelint;

import com.intellij.codeInsight.daemon.impl.AnnotationHolderImpl;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.javascript.linter.JSLinterAnnotationResult;
import com.intellij.lang.javascript.linter.JSLinterConfiguration;
import com.intellij.lang.javascript.linter.JSLinterError;
import com.intellij.lang.javascript.linter.JSLinterFileLevelAnnotation;
import com.intellij.lang.javascript.linter.JSLinterEditSettingsAction;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.testFramework.LightVirtualFile;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class StylelintExternalAnnotatorTest {
  /**
   * The job: with stylelint on, the registered CSS annotator runs the stylelint package (installed from npm here) with
   * the project's node on a style sheet and annotates the invalid color its rule reports, with the settings fix.
   * No part holds the CSS plug-in, so the test makes the style sheet's plain file as that plug-in would.
   */
  @Test
  void annotatesWhatStylelintReports() throws Exception {
    // The test is skipped rather than failed when no folder on PATH holds an executable npm.
    Assumptions.assumeTrue(List.of(System.getenv("PATH").split(File.pathSeparator)).stream()
                             .anyMatch(d -> new File(d, "npm").canExecute()), "node and npm are not installed");
    // Load gives one report per part; only the report for 015_com must be free of failures here,
    // so failures elsewhere do not stop this test.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("015_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    Project project = Registry.project();
    Path dir = Files.createTempDirectory("stylelint").toRealPath();
    Files.writeString(dir.resolve("package.json"), "{\"name\": \"demo\", \"version\": \"1.0.0\"}\n");
    Files.writeString(dir.resolve(".stylelintrc.json"), "{\"rules\": {\"color-no-invalid-hex\": true}}\n");
    Path css = Files.writeString(dir.resolve("a.css"), "a { color: #ggg; }\n");
    // npm's output and errors both go to npm.log in the project folder, and a nonzero exit fails
    // the test with that log's path as the message.
    Process npm = new ProcessBuilder("npm", "install", "--no-audit", "--no-fund", "stylelint@16").directory(dir.toFile())
      .redirectErrorStream(true).redirectOutput(dir.resolve("npm.log").toFile()).start();
    assertEquals(0, npm.waitFor(), () -> dir.resolve("npm.log").toString());

    JSLinterConfiguration.getInstance(project, StylelintConfiguration.class).setExtendedState(
      true, new StylelintState(NodeJsInterpreterRef.createProjectRef(), new NodePackage(dir.resolve("node_modules/stylelint").toString()), false));
    StylelintExternalAnnotator annotator = Registry.<Object>extensions("com.intellij.externalAnnotator").stream()
      .filter(StylelintExternalAnnotator.class::isInstance).map(StylelintExternalAnnotator.class::cast).findFirst().orElseThrow();
    PsiFileImpl file = new PsiFileImpl(null, null, new SingleRootFileViewProvider(
      PsiManager.getInstance(project), LocalFileSystem.getInstance().findFileByNioFile(css), false)) {};
    AnnotationHolderImpl holder = new AnnotationHolderImpl();
    holder.runExternalAnnotator(file, annotator);

    // Exactly one annotation is expected, for the invalid hex colour; the holder's text becomes
    // the failure message.
    assertEquals(1, holder.size(), holder.toString());
    Annotation annotation = holder.get(0);
    assertEquals(HighlightSeverity.ERROR, annotation.getSeverity());
    assertTrue(annotation.getMessage().startsWith("Stylelint: ") && annotation.getMessage().endsWith("\"#ggg\" (color-no-invalid-hex)"),
               annotation.getMessage());
    // Offset 11 is where #ggg starts in "a { color: #ggg; }": the a, space, brace, space, "color:"
    // and space come before it and take 11 characters.
    assertEquals(11, annotation.getStartOffset());
    assertTrue(annotation.getQuickFixes().stream().anyMatch(JSLinterEditSettingsAction.class::isInstance));
  }

  /** A style sheet made in memory takes the file-level problem over its whole text, and a reported one at its place. */
  @Test
  void annotatesAStyleSheetMadeInMemory() throws Exception {
    Launcher.load();
    Project project = Registry.project();
    StylelintExternalAnnotator annotator = Registry.<Object>extensions("com.intellij.externalAnnotator").stream()
      .filter(StylelintExternalAnnotator.class::isInstance).map(StylelintExternalAnnotator.class::cast).findFirst().orElseThrow();
    String text = "a { color: #ggg; }\n";
    PsiFileImpl file = new PsiFileImpl(null, null, new SingleRootFileViewProvider(
      PsiManager.getInstance(project), new LightVirtualFile("a.css", PlainTextFileType.INSTANCE, text), false)) {};
    AnnotationHolderImpl holder = new AnnotationHolderImpl();
    holder.runExternalAnnotator(file, annotator);
    annotator.apply(file, new JSLinterAnnotationResult(List.of(new JSLinterError(1, 12, "bad color")),
                                                       new JSLinterFileLevelAnnotation("no configuration")), holder);

    // A count of two shows that the earlier runExternalAnnotator call added nothing for this file,
    // and that the file-level problem comes first.
    assertEquals(2, holder.size(), holder.toString());
    assertEquals(0, holder.get(0).getStartOffset());
    // The file-level annotation covers the whole text, from 0 to its length of 19 with the
    // trailing newline.
    assertEquals(text.length(), holder.get(0).getEndOffset());
    assertEquals(11, holder.get(1).getStartOffset());
  }
}
