/*
 * Checks the reader of saved npm "most depended upon" pages. Each page is an HTML file whose
 * script holds a JSON list of packages. `parseAll` is given the root folder, reads the pages in
 * the `most-depended-upon-packages` folder in page-number order, and returns one list. It throws
 * when two pages name the same package.
 */
package com.intellij.javascript.nodejs.packageJson.codeInsight.popularPackages;

import com.intellij.javascript.nodejs.packageJson.NodePackageBasicInfo;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class PopularPackageListGeneratorTest {
  /** The job: the saved "most depended upon" pages are read into packages, in page order, descriptions tidied. */
  @Test
  void readsSavedPages(@TempDir Path root) throws Exception {
    Path dir = Files.createDirectories(root.resolve("most-depended-upon-packages"));
    // Page 1 is written before page 0, so the result's order must come from the page numbers, not
    // the order of writing.
    Files.writeString(dir.resolve("1.html"), page(36));
    Files.writeString(dir.resolve("0.html"), page(0));
    List<NodePackageBasicInfo> infos = PopularPackageListGenerator.parseAll(root.toFile());
    // Two pages of 36 packages each give 72.
    assertEquals(72, infos.size());
    assertEquals("p0", infos.get(0).getName());
    // `Fast &amp; small.` comes back with the entity decoded and the final period dropped.
    assertEquals("Fast & small", infos.get(0).getDescription());
    assertEquals("One. Two.", infos.get(1).getDescription());
    // A description that is only a badge image comes back as null.
    assertNull(infos.get(2).getDescription());
    assertEquals("p36", infos.get(36).getName());
  }

  /** Pages that overlap fail the run rather than list a package twice. */
  @Test
  void refusesOverlappingPages(@TempDir Path root) throws Exception {
    Path dir = Files.createDirectories(root.resolve("most-depended-upon-packages"));
    Files.writeString(dir.resolve("0.html"), page(0));
    // Page 0 holds `p0` to `p35` and this page holds `p35` to `p70`, so `p35` appears twice and
    // the exception message names it.
    Files.writeString(dir.resolve("1.html"), page(35));
    assertEquals("Duplicated name p35", assertThrows(RuntimeException.class, () -> PopularPackageListGenerator.parseAll(root.toFile())).getMessage());
  }

  private static String page(int first) {
    // Each page has 36 names starting at `first`. The description depends on `i % 36`: 0 gives the
    // entity text, 1 gives two sentences and any other gives a badge, so page 0's first three
    // cover all three kinds.
    String packages = IntStream.range(first, first + 36).mapToObj(i -> "{\"name\":\"p" + i + "\",\"description\":\"" +
      (i % 36 == 0 ? "Fast &amp; small." : i % 36 == 1 ? "One. Two." : "[![badge](x)]") + "\"}").collect(Collectors.joining(","));
    return "<html><script integrity=\"x\">window.__context__ = {\"context\":{\"packages\":[" + packages + "]}}</script></html>";
  }
}
