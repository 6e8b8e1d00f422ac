/*
 * Drives the gulp integration against real node and gulp, and is skipped when either is missing.
 * The first test writes a gulpfile and fetches its structure. It reuses that structure for a run
 * action and then for a before-launch task. Each run is detected by the built.txt file that the
 * build task writes, and the file is deleted between runs so each check sees a fresh write. A
 * second test writes a run configuration's settings into an XML element and reads them back into a
 * new configuration.
 */
package com.intellij.lang.javascript.buildTools.gulp;

import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskFetchException;
import com.intellij.lang.javascript.buildTools.gulp.beforeRun.GulpBeforeRunTask;
import com.intellij.lang.javascript.buildTools.gulp.beforeRun.GulpBeforeRunTaskProvider;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpConfigurationType;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpRunConfiguration;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpRunSettings;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskRunAction;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskSet;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import org.jdom.Element;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class GulpServiceTest {
  /**
   * The job: the registered gulp service lists a gulpfile's tasks by running the gulp package the gulpfile uses (here
   * Debian's, found through the "gulp" executable beside node) with --tasks-json: each task with the tasks it runs
   * through series and parallel; a gulpfile gulp cannot load is a fetch error with gulp's exit code; the run action of
   * a listed task runs it through the registered gulp run configuration type, and so does the registered before-launch
   * provider, which waits for it and refuses a gulpfile that is gone.
   */
  @Test
  void listsAndRunsTheTasksOfAGulpfile() throws Exception {
    Assumptions.assumeTrue(new File("/usr/bin/node").canExecute() && new File("/usr/bin/gulp").exists(), "node and gulp are not installed");
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = host.Registry.project();
    Path dir = Files.createTempDirectory("gulp").toRealPath();
    // Exports clean, build and default. default is series(clean, parallel(build)), so its
    // dependencies flatten to clean, then build.
    Path gulpfile = Files.writeString(dir.resolve("gulpfile.js"),
      "const { series, parallel } = require('gulp');\nfunction clean(cb) { cb(); }\n" +
      "function build(cb) { require('fs').writeFileSync('built.txt', 'ok'); cb(); }\n" +
      "exports.clean = clean;\nexports.build = build;\nexports.default = series(clean, parallel(build));\n");
    // Refreshing makes the virtual file system see the file that was just written on disk.
    VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByPath(gulpfile.toString());

    GulpfileStructure structure = GulpService.getInstance(project).fetchBuildfileStructure(file);
    // Names follow the gulpfile's export order, so index 2 below is default.
    assertEquals(List.of("clean", "build", "default"), structure.getTaskNames());
    assertEquals(List.of("clean", "build"), structure.getTasks().get(2).getDependencies());

    // The text exports.x = ; is a syntax error. It sits in its own folder beside the working
    // gulpfile.
    Path broken = Files.writeString(Files.createDirectory(dir.resolve("broken")).resolve("gulpfile.js"), "exports.x = ;\n");
    JsbtTaskFetchException e = assertThrows(JsbtTaskFetchException.class, () -> GulpService.getInstance(project)
      .fetchBuildfileStructure(LocalFileSystem.getInstance().refreshAndFindFileByPath(broken.toString())));
    // The fetch error must carry gulp's exit code, here 1.
    assertTrue(e.getMessage().contains("process finished with exit code 1"), e.getMessage());

    // The task set pairs the fetched structure with the build task only, and the action takes the
    // project from the data context built on the next line.
    JsbtTaskRunAction run = new JsbtTaskRunAction(GulpService.APPLICATION_SERVICE, new JsbtTaskSet(structure, List.of("build")), null);
    run.actionPerformed(AnActionEvent.createFromDataContext("test", null, SimpleDataContext.getProjectContext(project)));
    Path built = dir.resolve("built.txt");
    // Waits at most 600 times at 100 ms, about 60 seconds, for the build task's file, since the
    // test has no handle on the run itself.
    for (int i = 0; i < 600 && !Files.exists(built); i++) Thread.sleep(100);
    assertEquals("ok", Files.readString(built));

    GulpBeforeRunTaskProvider provider = (GulpBeforeRunTaskProvider)BeforeRunTaskProvider.EP_NAME.getExtensionList().stream()
      .filter(GulpBeforeRunTaskProvider.class::isInstance).findFirst().orElseThrow();
    // A configuration for clean serves as the configuration the before-launch task is attached to.
    // The task's own settings then replace its gulpfile and tasks.
    RunConfiguration other = GulpService.APPLICATION_SERVICE.createRunConfiguration(project, new JsbtTaskSet(structure, List.of("clean")));
    GulpBeforeRunTask task = provider.createTask(other);
    task.setSettings(new GulpRunSettings.Builder().setGulpfilePath(gulpfile.toString()).setTasks(List.of("default")).build());
    // With the earlier output deleted, the read after executeTask can only pass if this run wrote
    // the file again.
    Files.delete(built);
    assertTrue(provider.executeTask(DataContext.EMPTY_CONTEXT, other,
                                    new ExecutionEnvironment(DefaultRunExecutor.getRunExecutorInstance(), project, other), task));
    // A plain read with no polling, which depends on executeTask returning only after the run
    // ended.
    assertEquals("ok", Files.readString(built));
    // Copies the task's settings through the builder and changes only the gulpfile path, to a file
    // that does not exist.
    task.setSettings(new GulpRunSettings.Builder(task.getSettings()).setGulpfilePath(dir.resolve("none.js").toString()).build());
    assertFalse(provider.canExecuteTask(other, task));
  }

  /** A gulp run configuration the user saved comes back with its gulpfile, tasks and options when the project is reopened. */
  @Test
  void aSavedGulpRunConfigurationReadsBackItsSettings() throws Exception {
    // The host is loaded here as well, so this test does not depend on the first test having run.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = host.Registry.project();
    GulpConfigurationType type = (GulpConfigurationType)host.Registry.<ConfigurationType>extensions("com.intellij.configurationType").stream()
      .filter(GulpConfigurationType.class::isInstance).findFirst().orElseThrow();
    // Both configurations come from the same factory's template, so only the settings stored in
    // the element can make them equal.
    GulpRunConfiguration saved = (GulpRunConfiguration)type.getFactory().createTemplateConfiguration(project);
    saved.setRunSettings(new GulpRunSettings.Builder().setGulpfilePath("/work/app/gulpfile.js").setTasks(List.of("clean", "build"))
                           .setArguments("--prod").setNodeOptions("--max-old-space-size=512")
                           .setInterpreterRef(NodeJsInterpreterRef.create("/usr/bin/node")).build());
    Element element = new Element("configuration");
    // writeExternal stores the run settings into this element, and readExternal on a fresh
    // template restores them from the same element.
    saved.writeExternal(element);
    GulpRunConfiguration reopened = (GulpRunConfiguration)type.getFactory().createTemplateConfiguration(project);
    reopened.readExternal(element);
    // Comparing the whole settings object covers the gulpfile, the tasks, the arguments, the node
    // options and the interpreter at once.
    assertEquals(saved.getRunSettings(), reopened.getRunSettings());
    // The suggested name joins the task names with a space: clean and build become clean build.
    assertEquals("clean build", reopened.suggestedName());
  }
}
