/*
 * Checks the blocks the formatting model builder makes for one template in two settings. Parsed in
 * memory, the template gets FtlBlock as its root; read from disk through the view provider with
 * HTML data, it gets FtlWithHtmlBlock. In both, the if directive's tag tokens must be unindented
 * and its body indented, and so must the interpolation inside the list.
 */
package com.intellij.freemarker.psi.formatter;

import com.intellij.formatting.Block;
import com.intellij.formatting.FormattingContext;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.freemarker.psi.files.FtlFileViewProviderFactory;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import host.Registry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.intellij.freemarker.psi.FtlParserTest.parse;
import static org.junit.jupiter.api.Assertions.assertEquals;

class FtlFormattingModelBuilderTest {
  private static final String TEXT = "<#if a>\n  <#list xs as x>${x}</#list>\n</#if>";

  /** The sub-blocks' text and indent. */
  private static String indents(Block block) {
    // Slices TEXT by each block's range, so every file checked must have TEXT as its content. An
    // indent prints as NONE or NORMAL.
    return block.getSubBlocks().stream().map(sub -> sub.getTextRange().substring(TEXT) + ":" + sub.getIndent())
      .collect(Collectors.joining(", "));
  }

  /** The model's blocks of a template in memory (the generic model) and of one on disk with HTML as its data (the HTML model). */
  @Test
  void nestedDirectiveBodiesAreIndented(@TempDir Path dir) throws Exception {
    PsiFile plain = parse(TEXT);
    FormattingModelBuilder builder = Registry.<Object>extensions("com.intellij.lang.formatter").stream()
      .filter(FtlFormattingModelBuilder.class::isInstance).map(FormattingModelBuilder.class::cast).findFirst().orElseThrow();
    FileViewProviderFactory factory = Registry.<Object>extensions("com.intellij.lang.fileViewProviderFactory").stream()
      .filter(FtlFileViewProviderFactory.class::isInstance).map(FileViewProviderFactory.class::cast).findFirst().orElseThrow();
    FileViewProvider view = factory.createFileViewProvider(
      LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("page.ftl"), TEXT)), FtlLanguage.INSTANCE,
      PsiManager.getInstance(Registry.project()), true);
    // The base language's file is the one the HTML model is built for.
    PsiFile html = view.getPsi(view.getBaseLanguage());

    for (PsiFile file : new PsiFile[]{plain, html}) {
      Block root = builder.createModel(FormattingContext.create(file, null)).getRootBlock();
      assertEquals(file == plain ? FtlBlock.class : FtlWithHtmlBlock.class, root.getClass());
      // In both models the if directive's block sits as the first child of the root's first
      // sub-block.
      Block ifBlock = root.getSubBlocks().get(0).getSubBlocks().get(0);
      // There are eight sub-blocks: the four head tokens, the body at index 4 with NORMAL indent,
      // and the three end tag tokens. The newline and spaces around the body belong to no block.
      assertEquals("<#:NONE, if:NONE, a:NONE, >:NONE, <#list xs as x>${x}</#list>:NORMAL, </#:NONE, if:NONE, >:NONE", indents(ifBlock));
      // Inside the list block, the six head tokens "<#", "list", "xs", "as", "x" and ">" take
      // indices 0 to 5, so "${x}" is entry 6. No block text holds ", ", so the split is exact.
      assertEquals("${x}:NORMAL", indents(ifBlock.getSubBlocks().get(4)).split(", ")[6]);
    }
  }
}
