package com.intellij.lang.javascript.buildTools.webpack;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class WebPackConfigManagerTest {
  /**
   * The job: the registered webpack config manager finds the webpack.config.js above a file, and the config cache has it
   * evaluated by Node.js (a config function, its aliases in either form, modules and extensions) in the background.
   */
  @Test
  void readsTheWebpackConfigAboveAFile() throws Exception {
    Assumptions.assumeTrue(new File("/usr/bin/node").canExecute(), "node is not installed");
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = host.Registry.project();
    Path dir = Files.createTempDirectory("webpack").toRealPath();
    Files.writeString(dir.resolve("webpack.config.js"), "const path = require('path');\nmodule.exports = (env, argv) => ({\n" +
      "  output: {path: path.resolve(__dirname, 'dist')},\n  resolve: {alias: {'@': path.resolve(__dirname, 'src'), 'vue$': 'vue/dist/vue.esm.js'},\n" +
      "    modules: ['node_modules', 'lib'], extensions: ['.js', '.vue']}\n});\n");
    Path app = Files.writeString(Files.createDirectories(dir.resolve("src/app")).resolve("main.js"), "import x from '@/x';\n");
    Module module = ModuleManager.getInstance(project).newModule("webpack", dir);
    try {
      PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(app.toString()));
      WebPackConfigManager manager = WebPackConfigManager.getInstance(project);
      WebPackConfig config = manager.resolveConfig(file);
      // each read of a config not yet evaluated puts its evaluation off by 3 seconds
      for (int i = 0; i < 8 && config.isEmpty(); i++, Thread.sleep(4000)) config = manager.resolveConfig(file);
      assertEquals(Map.of("@", dir.resolve("src").toString(), "vue$", "vue/dist/vue.esm.js"), config.getResolve().getAlias());
      assertEquals(List.of("node_modules", "lib"), config.getResolve().anyModules());
      assertEquals(List.of(".js", ".vue"), config.extensions());
      assertEquals(dir.resolve("dist").toString(), config.getOutput());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }
}
