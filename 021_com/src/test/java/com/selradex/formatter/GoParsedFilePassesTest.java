/*
 * Runs the formatter and the host's general highlighting on Go files written to a temporary folder
 * and parsed through the project's PsiManager, so the trees come from the parser rather than being
 * assembled by hand. read loads the extensions, checks them and returns the PSI file, which each
 * test then hands to the registered builder or to the highlighting pass. indents prints blocks in
 * the same way as the formatting model test.
 */
package com.selradex.formatter;

import com.intellij.application.options.CodeStyle;
import com.intellij.codeInsight.daemon.impl.DefaultHighlightVisitorBasedInspection;
import com.intellij.formatting.Block;
import com.intellij.formatting.FormattingContext;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The formatter and the highlighting pass on a Go file the user wrote, read from the start. */
class GoParsedFilePassesTest {
  /**
   * Each call reloads and checks the extensions, then writes the text to main.go in dir and
   * returns the PsiFile the project's PsiManager finds for it.
   */
  static PsiFile read(Path dir, String text) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path path = Files.writeString(dir.resolve("main.go"), text);
    return PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
  }

  /**
   * Renders each sub-block as its text cut from the given text, ":" and its indent, joined by ",
   * ".
   */
  static String indents(Block block, String text) {
    return block.getSubBlocks().stream().map(sub -> sub.getTextRange().substring(text) + ":" + sub.getIndent())
      .collect(java.util.stream.Collectors.joining(", "));
  }

  /** The job: the registered formatter's blocks over a parsed function indent its body and space "a * b+c" as gofmt does. */
  @Test
  void formatsParsedFile(@TempDir Path dir) throws Exception {
    // The first statement has no indent and an unspaced "+", while the second is indented by a
    // tab.
    String text = "package main\n\nfunc f(a, b, c int) int {\nx := a * b+c\n\treturn x\n}\n";
    PsiFile file = read(dir, text);
    FormattingModelBuilder builder = Registry.<Object>extensions("com.intellij.lang.formatter").stream()
      .filter(GoFormattingModelBuilder.class::isInstance).map(FormattingModelBuilder.class::cast).findFirst().orElseThrow();
    Block root = builder.createModel(FormattingContext.create(file, CodeStyle.getSettings(Registry.project()))).getRootBlock();
    // Root block 1 is the function declaration, which follows the package clause; its block 3 is
    // the body.
    Block body = root.getSubBlocks().get(1).getSubBlocks().get(3);
    // Both statements get a normal indent, whether they were written with no tab or with one.
    assertEquals("{:NONE, x := a * b+c:NORMAL, return x:NORMAL, }:NONE", indents(body, text));
    // In the parsed tree the first statement's block 0 holds the declaration, whose block 2, after
    // x and :=, is the sum.
    Block add = body.getSubBlocks().get(1).getSubBlocks().get(0).getSubBlocks().get(2);
    Block mul = add.getSubBlocks().get(0);
    // One space around "+" and, below, none around "*", giving "a*b + c".
    assertEquals("spaces 1..1, line feeds 0, keeps line breaks, blank lines 0",
                 String.valueOf(add.getSpacing(mul, add.getSubBlocks().get(1))));
    assertEquals("spaces 0..0, line feeds 0, keeps line breaks, blank lines 0",
                 String.valueOf(mul.getSpacing(mul.getSubBlocks().get(0), mul.getSubBlocks().get(1))));
  }

  /** The job: the host's highlighting runs the registered annotator over the parsed file's elements. */
  @Test
  void highlightsParsedFile(@TempDir Path dir) throws Exception {
    // x is given the blank identifier and y an undeclared name, and neither variable is read
    // afterwards.
    String text = "package main\n\nfunc f() {\n\tx := _\n\ty := undefined\n}\n";
    PsiFile file = read(dir, text);
    // Each highlight is shown as the text its offsets cover and its description, in the order the
    // pass returns them, which here is source order.
    assertEquals(List.of("x: Unused variable <code>x</code>", "_: Cannot use _ as value", "y: Unused variable <code>y</code>",
                         "undefined: Unresolved reference 'undefined'"),
                 DefaultHighlightVisitorBasedInspection.runGeneralHighlighting(file, false, true).stream().map(pair -> pair.second)
                   .map(info -> text.substring(info.startOffset, info.endOffset) + ": " + info.getDescription()).toList());
  }
}
