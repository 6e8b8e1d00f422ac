/*
 * Checks how WebpackUtil.getWebpackVersion classifies a project's webpack version. The version
 * helper writes a package.json into a fresh temporary directory, can also add an installed
 * node_modules/webpack/package.json, and then opens that directory as a new project. The four
 * cases show that the declared range wins over the installed copy, and that a missing webpack
 * dependency gives NO.
 */
package com.intellij.lang.javascript.frameworks.webpack;

import com.intellij.openapi.project.ex.ProjectManagerEx;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;

class WebpackUtilTest {
  private static WebpackUtil.WebpackVersion version(String packageJson, String installed) throws Exception {
    Path dir = Files.createTempDirectory("webpack").toRealPath();
    Files.writeString(dir.resolve("package.json"), packageJson);
    // A null installed version writes no node_modules copy, so only the package.json range is
    // there to decide.
    if (installed != null) {
      Files.createDirectories(dir.resolve("node_modules/webpack"));
      Files.writeString(dir.resolve("node_modules/webpack/package.json"), "{\"name\": \"webpack\", \"version\": \"" + installed + "\"}");
    }
    return WebpackUtil.getWebpackVersion(ProjectManagerEx.getInstanceEx().newProject(dir, "webpack", false));
  }

  /** The webpack version of a project: from package.json's range, else (a range it cannot tell) from the installed package. */
  @Test
  void tellsTheVersionFromPackageJsonElseFromNodeModules() throws Exception {
    // The range "^4.46.0" gives LIKE4 even though 2.0.0 is installed, so the declared range is
    // consulted before node_modules.
    assertEquals(WebpackUtil.WebpackVersion.LIKE4, version("{\"devDependencies\": {\"webpack\": \"^4.46.0\"}}", "2.0.0"));
    // "~3.1.0" with nothing installed gives LIKE2, so a 3.x range falls in the LIKE2 class.
    assertEquals(WebpackUtil.WebpackVersion.LIKE2, version("{\"dependencies\": {\"webpack\": \"~3.1.0\"}}", null));
    assertEquals(WebpackUtil.WebpackVersion.NO, version("{\"dependencies\": {\"left-pad\": \"1.0.0\"}}", "5.0.0"));
    // "file:../wp" is no version range, so the installed 5.1.0 decides, and a 5.x version is
    // classed LIKE4 as well.
    assertEquals(WebpackUtil.WebpackVersion.LIKE4, version("{\"dependencies\": {\"webpack\": \"file:../wp\"}}", "5.1.0"));
  }
}
