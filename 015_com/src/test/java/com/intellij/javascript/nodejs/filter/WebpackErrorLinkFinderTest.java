package com.intellij.javascript.nodejs.filter;

import com.intellij.execution.filters.FileHyperlinkRawData;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The Node.js run code that creates the finder for a console is in no folder, so the finder is made here. */
class WebpackErrorLinkFinderTest {
  /** The job: an error line of webpack's TypeScript output links its file, line and column. */
  @Test
  void linksTheFileOfAnErrorLine() {
    String line = "ERROR in ./src/app.ts(12,5)";
    List<FileHyperlinkRawData> links = new WebpackErrorLinkFinder().find(line);
    assertEquals(1, links.size());
    FileHyperlinkRawData link = links.get(0);
    assertEquals("./src/app.ts", link.getFilePath());
    assertEquals(11, link.getDocumentLine());
    assertEquals(4, link.getDocumentColumn());
    assertEquals("./src/app.ts(12,5)", line.substring(link.getHyperlinkStartInd(), link.getHyperlinkEndInd()));
    assertTrue(new WebpackErrorLinkFinder().find("Compiling...").isEmpty());
  }

  /** After "Failed to compile.", a file's name is kept for the "Line n:m" lines below it, until "Compiled successfully!". */
  @Test
  void linesBelowAFileNameLinkThatFile() {
    WebpackErrorLinkFinder finder = new WebpackErrorLinkFinder();
    assertNull(finder.findWithState("./src/App.js", null));
    WebpackErrorFilterState state = finder.findWithState("Failed to compile.\r\n", null);
    assertNull(state.getFilePath());
    state = finder.findWithState("./src/App.js", state);
    assertEquals("./src/App.js", state.getFilePath());
    state = finder.findWithState("  Line 3:7:  'x' is not defined  no-undef", state);
    FileHyperlinkRawData link = state.getHyperlinks().get(0);
    assertEquals("./src/App.js", link.getFilePath());
    assertEquals(2, link.getDocumentLine());
    assertEquals(6, link.getDocumentColumn());
    assertNull(finder.findWithState("Compiled successfully!", state));
  }
}
