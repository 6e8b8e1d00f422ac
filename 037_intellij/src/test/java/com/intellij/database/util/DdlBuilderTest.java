package com.intellij.database.util;

import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The colored builder that quick documentation's HTML comes from, on the start's generic dialect. */
class DdlBuilderTest {
  /** A literal or a comment with markup characters reads as that text in the HTML, not as markup. */
  @Test
  void coloredBuilderWritesTextAsText() throws Exception {
    Launcher.load();
    DdlBuilder.Colored colored = new DdlBuilder.Colored();
    colored.literal("'<b>&'").plain("-- a < b", DefaultLanguageHighlighterColors.LINE_COMMENT);
    String html = colored.getStatement();
    assertTrue(html.contains("'&lt;b&gt;&amp;'") && html.contains("-- a &lt; b"), html);
    assertFalse(html.contains("<b>&"), html);
  }
}
