/*
 * Builds a small project on disk: a tsconfig.json, files inside, excluded from and outside its
 * include patterns, and a library folder, all added as a module. The test then queries the config
 * service for the config files it sees and which config governs each file. It also checks the
 * compiler options and path mapping read from the JSON, and the file that an aliased import
 * resolves to. The module is disposed in the finally block.
 */
package com.intellij.lang.typescript.tsconfig;

import com.intellij.lang.javascript.frameworks.modules.JSModulePathSubstitution;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptConfigServiceTest {
  /**
   * Creates any missing parent folders before writing, so names with slashes such as
   * "src/gen/x.ts" work. It then returns the virtual file that the local file system finds for the
   * written path.
   */
  private static VirtualFile write(Path dir, String name, String text) throws Exception {
    Path file = dir.resolve(name);
    Files.createDirectories(file.getParent());
    return LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(file, text));
  }

  /**
   * The job: the registered config service finds the project's tsconfig.json (a JSON file, with a comment, parsed by the
   * host's JSON), and gives it as the config of a .ts file its include patterns name and not excluded; its paths map
   * `@lib/*` to lib/, through which the config's import structure resolves an import.
   */
  @Test
  void tsconfigGovernsTheFilesItIncludes() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path dir = Files.createTempDirectory("tsconfig").toRealPath();
    // The line comment inside the JSON checks that the parser accepts comments, which strict JSON
    // does not allow.
    write(dir, "tsconfig.json", "{\n  // the project's settings\n  \"compilerOptions\": {\"baseUrl\": \".\", \"strictNullChecks\": true,\n" +
                                "    \"paths\": {\"@lib/*\": [\"lib/*\"]}},\n  \"include\": [\"src/**/*\"],\n  \"exclude\": [\"src/gen\"]\n}\n");
    VirtualFile main = write(dir, "src/main.ts", "import {u} from '@lib/util';\nexport const m = u;\n");
    VirtualFile generated = write(dir, "src/gen/x.ts", "export const x = 1;\n");
    VirtualFile other = write(dir, "other/o.ts", "export const o = 1;\n");
    VirtualFile util = write(dir, "lib/util.ts", "export const u = 1;\n");
    Project project = host.Registry.project();
    // A module rooted at the temporary folder puts these files into the project; the finally block
    // disposes it again.
    Module module = ModuleManager.getInstance(project).newModule("tsconfig", dir);
    try {
      TypeScriptConfigService service = TypeScriptConfigService.Provider.get(project);
      assertInstanceOf(TypeScriptConfigServiceImpl.class, service);
      // Exactly one config file is expected, compared by its full path.
      assertEquals(List.of(dir.resolve("tsconfig.json").toString()), service.getConfigFiles().stream().map(VirtualFile::getPath).toList());
      assertTrue(service.hasConfigs());

      TypeScriptConfig config = service.getPreferableConfig(main);
      assertNotNull(config);
      assertEquals("tsconfig.json", config.getConfigFile().getName());
      assertFalse(config.hasErrors());
      assertTrue(config.strictNullChecks());
      assertEquals(List.of("src/**/*"), List.copyOf(config.getIncludePatterns()));
      assertTrue(config.getExcludePatterns().contains("src/gen"));
      // baseUrl "." resolves to the folder that holds tsconfig.json, which is the temporary folder
      // itself.
      assertEquals(dir.toString(), config.getBaseUrl().getPath());
      JSModulePathSubstitution paths = config.getPaths().iterator().next();
      assertEquals("@lib/*", paths.getPattern());
      assertEquals(List.of("lib/*"), List.copyOf(paths.getMappings()));

      assertTrue(config.isIncludedFile(main, true));
      assertFalse(config.isIncludedFile(generated, true));
      // Because no config includes them, the excluded file and other/o.ts (which matches no
      // include pattern) both get null.
      assertNull(service.getPreferableConfig(generated));
      assertNull(service.getPreferableConfig(other));

      Set<String> out = new TreeSet<>();
      for (VirtualFile file : config.getConfigImportResolveStructure().getOutFiles(main)) out.add(file.getPath());
      assertEquals(Set.of(util.getPath()), out);
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module); // later tests see no config of this one
    }
  }
}
