/*
 * Checks fold regions: the multi-line macro folds, and the one-line if does not.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.lang.folding.FoldingBuilder;
import com.intellij.lang.folding.FoldingDescriptor;

import host.Registry;

import org.junit.jupiter.api.Test;

import static com.intellij.freemarker.psi.FtlParserTest.parse;
import static org.junit.jupiter.api.Assertions.assertEquals;

class FtlFoldingBuilderTest {
  @Test
  void multiLineDirectivesFoldAfterTheirName() throws Exception {
    String text = "<#macro greet name>\n  Hi ${name}\n</#macro>\n<#if x>y</#if>";
    FtlFile file = parse(text);
    FoldingBuilder builder = Registry.<Object>extensions("com.intellij.lang.foldingBuilder").stream()
      .filter(FtlFoldingBuilder.class::isInstance).map(FoldingBuilder.class::cast).findFirst().orElseThrow();
    // No document is passed, so the regions come from the tree alone.
    FoldingDescriptor[] folds = builder.buildFoldRegions(file.getNode(), null);
    assertEquals(1, folds.length);
    // "<#macro greet" is 13 characters, so the region runs from 13 to 41, just before the ">" of
    // "</#macro>". This keeps the name visible.
    assertEquals(" name>\n  Hi ${name}\n</#macro", folds[0].getRange().substring(text));
  }
}
