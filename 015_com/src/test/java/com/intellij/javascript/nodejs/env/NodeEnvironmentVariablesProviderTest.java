/*
 * Checks that the registered Node.js environment provider merges variables for a file from its
 * `.env` files, then from an npm run configuration's settings, then from the system's, and that it
 * points to the `.env` line that sets a name. Each test writes its files into a fresh temp folder
 * and opens a project there. Only after that does it ask the provider anything, because the
 * provider reads what is on disk and in the project's run manager.
 */
package com.intellij.javascript.nodejs.env;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmConfigurationType;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmRunConfiguration;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class NodeEnvironmentVariablesProviderTest {
  /**
   * The job: the registered provider gives the variables a Node.js file sees: its .env files' (the nearest first), then the
   * run configurations' (an npm one here), then the system's; and finds where a .env file sets one.
   */
  @Test
  void mergesDotEnvFilesRunConfigurationsAndTheSystem() throws Exception {
    host.Launcher.load();
    // The real path is taken so that the later comparison with the virtual file's path does not
    // differ by a symbolic link in the temp folder's own path.
    Path dir = Files.createTempDirectory("dotenv").toRealPath();
    Files.createDirectories(dir.resolve("src"));
    // The root file covers three forms: a comment line, a plain pair, and an `export` line with a
    // single-quoted value that must come back as `dev` without quotes.
    Files.writeString(dir.resolve(".env"), "# shared\nAPI_URL=http://a\nexport MODE='dev'\n");
    Files.writeString(dir.resolve("src/.env"), "API_URL=\"http://b\"\n");
    Files.writeString(dir.resolve("src/app.js"), "process.env.API_URL;\n");
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "dotenv", false);
    RunnerAndConfigurationSettings settings = RunManager.getInstance(project).createConfiguration("start", NpmConfigurationType.class);
    NpmRunConfiguration npm = (NpmRunConfiguration)settings.getConfiguration();
    // The run configuration sets `MODE=prod` and `PORT=8080`. For `app.js`, `MODE` still comes out
    // `dev` because a `.env` file outranks the run configuration, while `PORT`, set nowhere else,
    // comes from here.
    npm.setRunSettings(npm.getRunSettings().toBuilder().setEnvData(EnvironmentVariablesData.create(Map.of("MODE", "prod", "PORT", "8080"), true)).build());
    RunManager.getInstance(project).addConfiguration(settings);

    NodeEnvironmentVariablesProvider provider = NodeEnvironmentVariablesProvider.getInstance(project);
    VirtualFile app = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("src/app.js"));
    Map<String, String> env = provider.getEnvironment(app);
    assertEquals("http://b", env.get("API_URL"));
    assertEquals("dev", env.get("MODE"));
    assertEquals("8080", env.get("PORT"));
    assertEquals(System.getenv("PATH"), env.get("PATH"));
    // With no file there are no `.env` files to read, so the run configuration's `prod` is what
    // remains for `MODE`.
    assertEquals("prod", provider.getEnvironment(null).get("MODE"));

    OpenFileDescriptor where = (OpenFileDescriptor)provider.getNavigatable("MODE", app);
    assertEquals(dir.resolve(".env").toString(), where.getFile().getPath());
    // Lines are counted from zero and include the comment line: `# shared` is 0, `API_URL` is 1
    // and the `export MODE` line is 2.
    assertEquals(2, where.getLine());
  }

  /** A short exported name is found after "export ", though its letters also stand in the prefix. */
  @Test
  void findsTheColumnOfAnExportedName() throws Exception {
    host.Launcher.load();
    Path dir = Files.createTempDirectory("dotenv").toRealPath();
    Files.writeString(dir.resolve(".env"), "export port=3000\n");
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "dotenv", false);
    OpenFileDescriptor where = (OpenFileDescriptor)NodeEnvironmentVariablesProvider.getInstance(project)
      .getNavigatable("port", LocalFileSystem.getInstance().findFileByNioFile(dir.resolve(".env")));
    // Columns are zero-based: `export ` is seven characters, so the name starts at 7, while a
    // plain search for `port` would stop at 2, inside `export`.
    assertEquals(7, where.getColumn());
  }
}
