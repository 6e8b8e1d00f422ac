/*
 * Checks the colour settings page. Its highlighting lexer, run over the demo text, must give the
 * first six tokens the expected attribute keys. Its attribute descriptors must include the
 * expected display names, with "Comment" bound to FTL_COMMENT.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.files.FtlSyntaxHighlighter;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.options.colors.AttributesDescriptor;

import host.Launcher;
import host.Registry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FtlColorSettingsPageTest {
  @Test
  void demoTemplateIsColouredByTokenAndEveryKeyIsListed() throws Exception {
    Launcher.load();
    FtlColorSettingsPage page = Registry.<Object>extensions("com.intellij.colorSettingsPage").stream()
      .filter(FtlColorSettingsPage.class::isInstance).map(FtlColorSettingsPage.class::cast).findFirst().orElseThrow();
    SyntaxHighlighter highlighter = page.getHighlighter();
    Lexer lexer = highlighter.getHighlightingLexer();
    lexer.start(page.getDemoText());
    List<String> coloured = new ArrayList<>();
    // Stops at the end of the tokens or once six are recorded.
    for (; lexer.getTokenType() != null && coloured.size() < 6; lexer.advance()) {
      TextAttributesKey[] keys = highlighter.getTokenHighlights(lexer.getTokenType());
      // Only the first key's external name is kept. A token with no key records nothing after "=",
      // as the space token shows.
      coloured.add(lexer.getTokenText() + "=" + (keys.length == 0 ? "" : keys[0].getExternalName()));
    }
    assertEquals(List.of("[#=FTL_DIRECTIVE", "if=FTL_DIRECTIVE", " =", "group=FTL_REFERENCE", ".=FTL_DOT",
                         "userCount=FTL_REFERENCE"), coloured);

    List<String> names = Arrays.stream(page.getAttributeDescriptors()).map(AttributesDescriptor::getDisplayName).toList();
    assertTrue(names.contains("Operation sign") && names.contains("Directive"), names.toString());
    // Relies on getAttributeDescriptors returning the same order on each call. Without a "Comment"
    // descriptor, indexOf gives -1 and the array access throws.
    assertEquals(FtlSyntaxHighlighter.FTL_COMMENT, page.getAttributeDescriptors()[names.indexOf("Comment")].getKey());
  }
}
