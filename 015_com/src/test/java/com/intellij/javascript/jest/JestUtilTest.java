/*
 * Checks the Jest helpers. They locate config files and the jest package in a real module on disk,
 * and tell config file names apart. They also store run settings in XML and read them back.
 * Finally they turn a test file path or a test proxy's location into the forms the runner uses.
 * Only the first case loads the plug-ins and makes a module; the others call the helpers on plain
 * values.
 */
package com.intellij.javascript.jest;

import com.intellij.javascript.jest.scope.JestScopeKind;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jdom.Element;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class JestUtilTest {
  /**
   * The job: the Jest config files of the start's project are found in its content, not in node_modules; the jest package
   * of its package.json is listed and its bin script is the one run.
   */
  @Test
  void findsTheProjectsJestConfigFiles() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = host.Registry.project();
    Path dir = Files.createTempDirectory("jest").toRealPath();
    // The list mixes names meant to be found with decoys: jest.config.test.js, app.js and a config
    // file under node_modules.
    for (String name : List.of("jest.config.js", "jest-e2e.config.js", "jest.config.json", "jest.config.test.js", "app.js", "package.json",
                               "node_modules/x/jest.config.js", "node_modules/jest/bin/jest.js")) {
      Files.createDirectories(dir.resolve(name).getParent());
      // JSON files get an empty object and the rest a small script; the package.json files get
      // their real content just below.
      Files.writeString(dir.resolve(name), name.endsWith("json") ? "{}" : "module.exports = {};\n");
    }
    // The project's package.json names jest as a dev dependency. The installed package's own
    // package.json points its bin at bin/jest.js, the file getJestMainJsFile is expected to
    // return.
    Files.writeString(dir.resolve("package.json"), "{\"devDependencies\": {\"jest\": \"^29.0.0\"}}");
    Files.writeString(dir.resolve("node_modules/jest/package.json"), "{\"name\": \"jest\", \"bin\": \"./bin/jest.js\"}");
    Module module = ModuleManager.getInstance(project).newModule("jest", dir);
    try {
      // The search covers the whole project, so the results are narrowed to files under this
      // test's folder.
      Set<String> found = JestUtil.listPossibleConfigFilesInProject(project).stream()
        .filter(f -> f.getPath().startsWith(dir.toString())).map(VirtualFile::getName).collect(Collectors.toSet());
      assertEquals(Set.of("jest.config.js", "jest-e2e.config.js", "jest.config.json"), found);
      // Lists the jest packages visible from the folder; the first is expected to be the one under
      // its node_modules.
      NodePackage jest = JestUtil.PKG_DESCRIPTOR.listAvailable(project, null, LocalFileSystem.getInstance().findFileByNioFile(dir), false).get(0);
      assertEquals(dir.resolve("node_modules/jest").toString(), jest.getSystemDependentPath());
      assertEquals(dir.resolve("node_modules/jest/bin/jest.js").toFile(), JestUtil.getJestMainJsFile(jest));
      assertFalse(JestUtil.isReactScriptsFamilyPackage(jest));
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  @Test
  void configFileNames() {
    // Accepted are jest.config with no extension, .js or .json, and names like jest_unit-config.js
    // with a word in between. Rejected are .ts, an extra .test before .js, configs, a missing
    // separator and any prefix before jest.
    for (String name : List.of("jest.config", "jest.config.js", "jest.config.json", "jest_unit-config.js", "jest-config.js")) {
      assertTrue(JestUtil.isJestConfigFile(name), name);
    }
    for (String name : List.of("jest.config.test.js", "jest.configs.js", "jest.config.ts", "jestconfig.js", "myjest.config.js")) {
      assertFalse(JestUtil.isJestConfigFile(name), name);
    }
  }

  @Test
  void settingsRoundTripThroughXml() {
    Element element = new Element("configuration");
    JestUtil.writeXml(element, JestRunSettings.builder().setWorkingDir("/w").setJestOptions("--ci")
      .setScopeKind(JestScopeKind.TEST).setTestFilePath("/w/a.test.js").setTestNames(List.of("suite", "te.st")).build());
    // Reading the element back gives the same scope, file, test names and options; no package was
    // set, so none comes back.
    JestRunSettings read = JestUtil.readXml(element);
    assertEquals(JestScopeKind.TEST, read.getScopeKind());
    assertEquals("/w/a.test.js", read.getTestFileSystemDependentPath());
    assertEquals(List.of("suite", "te.st"), read.getTestNames());
    assertEquals("--ci", read.getJestOptions());
    assertNull(read.getJestPackage());

    // With scope ALL the test file is not kept, so it reads back as an empty path rather than
    // /w/a.test.js.
    JestUtil.writeXml(element = new Element("configuration"), JestRunSettings.builder().setScopeKind(JestScopeKind.ALL)
      .setTestFilePath("/w/a.test.js").build());
    assertEquals("", JestUtil.readXml(element).getTestFileSystemDependentPath());
  }

  @Test
  void testPathPatternAndLocation() {
    // The path becomes an anchored regular expression with each dot escaped.
    assertEquals("^/w/a\\.test\\.js$", JestUtil.getTestFilePathPattern("/w/a.test.js"));
    // The location URL is split at its unescaped dots into the file path and the test names, with
    // the escapes removed, so "te\.st" becomes one name "te.st".
    assertEquals(List.of("/w/a.test.js", "suite", "te.st"),
                 JestUtil.getTestLocationPath(new com.intellij.execution.testframework.AbstractTestProxy() {
                   @Override
                   public String getLocationUrl() {
                     return "test:///w/a\\.test\\.js.suite.te\\.st";
                   }
                 }));
  }
}
