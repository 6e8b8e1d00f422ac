/*
 * Checks the console filter for template positions in error messages. A template is written under
 * a temporary module root, and the provider's first default filter is applied to an error line.
 * The result must highlight the position and link to that place in the template. It must be null
 * when the template is unknown or the line number cannot be used.
 */
package com.intellij.freemarker;

import com.intellij.execution.filters.ConsoleFilterProvider;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.OpenFileHyperlinkInfo;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;

import host.Launcher;
import host.Registry;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class FtlStackTraceFilterProviderTest {
  @Test
  void templatePositionInAnErrorLinksToThatLineOfTheTemplate(@TempDir Path dir) throws Exception {
    Launcher.load();
    Path template = Files.writeString(Files.createDirectories(dir.resolve("views")).resolve("page.ftl"), "<p>\n${user.name}\n");
    Project project = Registry.project();
    // The path in the message, "views/page.ftl", is relative to dir, the directory this module is
    // created on.
    ModuleManager.getInstance(project).newModule("web", dir);
    ConsoleFilterProvider provider = Registry.<Object>extensions("com.intellij.consoleFilterProvider").stream()
      .filter(FtlStackTraceFilterProvider.class::isInstance).map(ConsoleFilterProvider.class::cast).findFirst().orElseThrow();
    Filter filter = provider.getDefaultFilters(project)[0];

    String line = "The following has evaluated to null or missing: on line 2, column 3 in views/page.ftl.\n";
    // The second argument is the length of the console text up to this line's end. Pretending that
    // 40 characters precede the line makes the highlight offsets console-wide, hence the
    // subtraction of 40 below.
    Filter.Result result = filter.applyFilter(line, 40 + line.length());
    assertEquals("line 2, column 3 in views/page.ftl",
                 line.substring(result.highlightStartOffset - 40, result.highlightEndOffset - 40));
    OpenFileDescriptor target = ((OpenFileHyperlinkInfo)result.hyperlinkInfo).getDescriptor();
    // Both paths go through toRealPath, so links in the temporary directory don't spoil the
    // comparison.
    assertEquals(template.toRealPath().toString(), Path.of(target.getFile().getPath()).toRealPath().toString());
    assertEquals(1, target.getLine());
    assertEquals(2, target.getColumn());

    assertNull(filter.applyFilter("on line 2, column 3 in views/other.ftl.\n", 100));
    // 99999999999 exceeds the int range, and the filter must give null rather than throw.
    assertNull(filter.applyFilter("on line 99999999999, column 3 in views/page.ftl.\n", 100));
  }
}
