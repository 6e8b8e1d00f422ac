package com.intellij.lang.javascript.buildTools.grunt;

import com.intellij.lang.javascript.buildTools.base.JsbtTaskFetchException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class GruntServiceTest {
  /**
   * The job: the registered grunt service lists a Gruntfile's tasks by running grunt-cli (Debian's, found through the
   * "grunt" executable beside node) with the bundled fetcher task: alias tasks with the tasks they run, the other tasks
   * with their configuration's targets (not "options"); a Gruntfile grunt cannot load is a fetch error.
   */
  @Test
  void listsTheTasksOfAGruntfile() throws Exception {
    Assumptions.assumeTrue(new File("/usr/bin/node").canExecute() && new File("/usr/bin/grunt").exists(), "node and grunt are not installed");
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = host.Registry.project();
    Path dir = Files.createTempDirectory("grunt").toRealPath();
    Path gruntfile = Files.writeString(dir.resolve("Gruntfile.js"),
      "module.exports = function (grunt) {\n  grunt.initConfig({ copy: { options: {}, js: {}, css: {} } });\n" +
      "  grunt.registerMultiTask('copy', 'Copies.', function () {});\n  grunt.registerTask('clean', function () {});\n" +
      "  grunt.registerTask('default', ['clean', 'copy:js']);\n};\n");

    GruntfileStructure structure =
      GruntService.getInstance(project).fetchBuildfileStructure(LocalFileSystem.getInstance().refreshAndFindFileByPath(gruntfile.toString()));
    assertEquals(List.of("default", "copy", "clean"), structure.getTaskNames());
    assertEquals(List.of("clean", "copy:js"), structure.getAliasTasks().get(0).getDependencies());
    GruntCoreTask copy = structure.getCoreTasks().get(0);
    assertTrue(copy.isMulti());
    assertEquals(List.of("js", "css"), copy.getTargets());
    assertEquals(gruntfile.toString(), copy.getFilePath());

    Path broken = Files.writeString(Files.createDirectory(dir.resolve("broken")).resolve("Gruntfile.js"), "module.exports = ;\n");
    JsbtTaskFetchException e = assertThrows(JsbtTaskFetchException.class, () -> GruntService.getInstance(project)
      .fetchBuildfileStructure(LocalFileSystem.getInstance().refreshAndFindFileByPath(broken.toString())));
    assertTrue(e.getMessage().contains("--verbose"), e.getMessage());
  }
}
