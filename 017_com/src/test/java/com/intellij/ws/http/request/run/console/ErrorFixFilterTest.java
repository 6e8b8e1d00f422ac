/*
 * Tests that the console filter turns numbered quick-fix lines into links. Each of options 1 to 3
 * maps to its own click action, and a line without its number gets no result.
 */
package com.intellij.ws.http.request.run.console;

import com.intellij.execution.filters.Filter;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ErrorFixFilterTest {
  /** The job: each numbered quick-fix line of a failed run's output gets a link over its text, which steps back to the error line. */
  @Test
  void quickFixLinesGetLinks() {
    HttpRequestErrorFixFilter filter = new HttpRequestErrorFixFilter();
    String line = "2. Add the variable to the environment file  \n";
    Filter.Result result = filter.applyFilter(line, 100);
    assertNotNull(result);
    // The offset passed is the end of the line in the console text, so this 46-character line
    // starts at 54. The link runs from 57, just after "2. ", to 97, leaving out the trailing
    // spaces and newline.
    int lineStart = 100 - line.length();
    assertEquals(lineStart + 3, result.highlightStartOffset);
    assertEquals(lineStart + line.trim().length(), result.highlightEndOffset);
    assertInstanceOf(HttpRequestErrorFixFilter.AddToExistingEnvConsoleClickAction.class, result.hyperlinkInfo);

    assertInstanceOf(HttpRequestErrorFixFilter.CreateNewEnvFileConsoleClickAction.class,
                     filter.applyFilter("1. Create an environment file beside the request file", 60).hyperlinkInfo);
    assertInstanceOf(HttpRequestErrorFixFilter.RunWithEnvAction.class,
                     filter.applyFilter("3. Run the request with an environment that defines the variable", 80).hyperlinkInfo);
    assertNull(filter.applyFilter("Add the variable to the environment file", 50), "a line without the option's number");
  }
}
