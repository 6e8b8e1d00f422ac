package com.intellij.lang.javascript.buildTools.npm;

import com.intellij.ide.actions.runAnything.RunAnythingContext;
import com.intellij.ide.actions.runAnything.activity.RunAnythingProvider;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.project.Project;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class NpmRunAnythingProviderTest {
  private static boolean onPath(String name) {
    for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
      if (new File(dir, name).canExecute()) return true;
    }
    return false;
  }

  /**
   * The job: the registered npm provider of Run Anything offers the scripts of the package.json of the folder the
   * command runs in ("npm run gr" offers "npm run greet") and the package manager's commands ("npm in" offers
   * "npm install"); running the typed "npm run greet" runs the script through an npm run configuration with the
   * machine's node and npm.
   */
  @Test
  void offersAndRunsAScriptOfPackageJson() throws Exception {
    Assumptions.assumeTrue(onPath("node") && onPath("npm"), "node and npm are not installed");
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = host.Registry.project();
    Path dir = Files.createTempDirectory("runanything").toRealPath();
    Files.writeString(dir.resolve("package.json"), "{\"name\": \"demo\", \"version\": \"1.0.0\", \"scripts\": {\"greet\": \"node greet.js\"}}\n");
    Files.writeString(dir.resolve("greet.js"), "require('fs').writeFileSync('greeted.txt', 'hello');\n");

    @SuppressWarnings("unchecked")
    RunAnythingProvider<Object> npm = (RunAnythingProvider<Object>)host.Registry.<Object>extensions(RunAnythingProvider.class.getName()).stream()
      .filter(NpmRunAnythingProvider.Npm.class::isInstance).findFirst().orElseThrow();
    DataContext context = SimpleDataContext.getSimpleContext(Map.of(CommonDataKeys.PROJECT.getName(), project,
                                                                    RunAnythingProvider.EXECUTING_CONTEXT.getName(),
                                                                    new RunAnythingContext.RecentDirectoryContext(dir.toString())), null);
    assertEquals(java.util.List.of("npm run greet"), npm.getValues(context, "npm run gr").stream().map(npm::getCommand).toList());
    assertTrue(npm.getValues(context, "npm in").stream().map(npm::getCommand).toList().contains("npm install"));
    assertNull(npm.findMatchingValue(context, "npm run deploy"));

    Object greet = npm.findMatchingValue(context, "npm run greet");
    assertNotNull(greet);
    npm.execute(context, greet);
    Path greeted = dir.resolve("greeted.txt");
    for (int i = 0; i < 600 && !Files.exists(greeted); i++) Thread.sleep(100);
    assertEquals("hello", Files.readString(greeted));
  }
}
