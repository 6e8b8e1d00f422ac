/*
 * Builds a Yarn Plug'n'Play project on disk: a `package.json`, a `.pnp.js` state script and one
 * unplugged package folder. It then checks that the project's PnP manager, once told of the
 * `.pnp.js` file and synced, resolves the workspace's dependencies. The files are written before
 * the project opens, and the manager is asked nothing about PnP until `addPnpJsFile` and
 * `awaitModelSynced` have both run.
 */
package com.intellij.javascript.nodejs.library.yarn;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class YarnPnpManagerTest {
  /**
   * A project's .pnp.js is tracked by the registered PnP manager: a dependency of the workspace's package.json is found
   * in the folder Yarn installed it in, and an aliased one is required by the name it is an alias of.
   */
  @Test
  void findsTheFolderOfAWorkspaceDependency(@TempDir Path folder) throws Exception {
    Files.writeString(folder.resolve("package.json"), "{\"name\": \"app\", \"dependencies\": {\"lodash\": \"^4\", \"u\": \"npm:underscore@1.13.6\"}}");
    // Only lodash gets a real folder. Underscore's location in the state script lies inside a
    // `.zip` under `.yarn/cache`, which is never created.
    Path lodash = Files.createDirectories(folder.resolve(".yarn/unplugged/lodash-npm-4.17.21/node_modules/lodash"));
    // The registry data has a null-named entry, the workspace `app`, lodash and underscore. Each
    // dependency pair is either a name and reference, or, for the alias `u`, a name with a `[name,
    // reference]` pair of the real package.
    Files.writeString(folder.resolve(".pnp.js"), """
      #!/usr/bin/env node
      function $$SETUP_STATE(hydrateRuntimeState, basePath) {
        return hydrateRuntimeState({
          "__info": [],
          "dependencyTreeRoots": [{"name": "app", "reference": "workspace:."}],
          "packageRegistryData": [
            [null, [[null, {"packageLocation": "./", "packageDependencies": [["lodash", "npm:4.17.21"], ["u", ["underscore", "npm:1.13.6"]]]}]]],
            ["app", [["workspace:.", {"packageLocation": "./", "packageDependencies": [["lodash", "npm:4.17.21"], ["u", ["underscore", "npm:1.13.6"]]]}]]],
            ["lodash", [["npm:4.17.21", {"packageLocation": "./.yarn/unplugged/lodash-npm-4.17.21/node_modules/lodash/", "packageDependencies": [["lodash", "npm:4.17.21"]]}]]],
            ["underscore", [["npm:1.13.6", {"packageLocation": "./.yarn/cache/underscore-npm-1.13.6.zip/node_modules/underscore/", "packageDependencies": []}]]]
          ]
        }, {basePath: basePath || __dirname});
      }
      """);
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "app", false);
    VirtualFile root = LocalFileSystem.getInstance().findFileByIoFile(folder.toFile());
    VirtualFile packageJson = root.findChild("package.json");
    YarnPnpManager manager = YarnPnpManager.getInstance(project);
    // Before the `.pnp.js` file is added, the manager does not treat the `package.json` as under
    // PnP.
    assertFalse(manager.isUnderPnp(packageJson));

    manager.addPnpJsFile(root.findChild(".pnp.js"));
    // Checks on the model run only after this wait, so they see the added file's state.
    manager.awaitModelSynced();

    assertTrue(manager.isUnderPnp(packageJson));
    // The relative `packageLocation` `./.yarn/unplugged/lodash-npm-4.17.21/node_modules/lodash/`
    // resolves against the project folder to the directory created above, without the trailing
    // slash.
    assertEquals(lodash.toString(), manager.findInstalledPackageDir(packageJson, "lodash").getPath());
    assertNull(manager.findInstalledPackageDir(packageJson, "u"), "a package in Yarn's zip cache has no folder here");
    assertEquals("lodash", manager.getDependencyRequireableLocation(packageJson, "lodash"));
    // The alias `u` maps to `["underscore", "npm:1.13.6"]`, so its requireable name is
    // `underscore`.
    assertEquals("underscore", manager.getDependencyRequireableLocation(packageJson, "u"));
    // `react` is not among the workspace's dependencies, so no folder is found.
    assertNull(manager.findInstalledPackageDir(packageJson, "react"));
  }
}
