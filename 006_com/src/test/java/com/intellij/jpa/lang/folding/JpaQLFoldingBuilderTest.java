/*
 * Parses a two-line JPA QL query into a file and checks the single fold region, its placeholder
 * and its default state from the registered folding builder.
 */
package com.intellij.jpa.lang.folding;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.lang.folding.FoldingBuilder;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The registered folding builder of JPA QL folds a query's statement, collapsed. */
class JpaQLFoldingBuilderTest {
  @Test
  void foldsTheStatement() throws Exception {
    Launcher.load();
    FoldingBuilder builder = Registry.<Object>extensions("com.intellij.lang.foldingBuilder").stream()
      .filter(JpaQLFoldingBuilder.class::isInstance).map(FoldingBuilder.class::cast).findFirst().orElseThrow();
    String text = "SELECT e\nFROM Employee e\n";
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("q", JpqlLanguage.JPQL, text);
    // Passes the file's root node, with null for the document.
    FoldingDescriptor[] folds = builder.buildFoldRegions(file.getNode(), null);
    assertEquals(1, folds.length);
    // The text is 25 characters and the fold covers the first 24, leaving out the trailing
    // newline.
    assertEquals("SELECT e\nFROM Employee e", folds[0].getRange().substring(text));
    assertEquals("<...>", builder.getPlaceholderText(folds[0].getElement()));
    assertTrue(builder.isCollapsedByDefault(folds[0].getElement()));
  }
}
