package com.intellij.lang.javascript.buildTools;

import com.intellij.lang.javascript.buildTools.grunt.codeInsight.GruntfilePsiStructure;
import com.intellij.lang.javascript.buildTools.gulp.codeInsight.GulpfilePsiStructure;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class BuildToolFileStructuresTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  private static JSFile parse(Path path) {
    return (JSFile)PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
  }

  /**
   * The job: a gulpfile's tasks are its {@code gulp.task(name, ...)} calls with a body or dependencies, with those of
   * the files of a folder it loads through require-dir; a name in a task's dependency list is a dependency, and code
   * in a task's body is found in that task.
   */
  @Test
  void gulpfileTasksAreListed() throws Exception {
    Path dir = Files.createTempDirectory("gulp");
    Files.createDirectories(dir.resolve("tasks"));
    Files.writeString(dir.resolve("tasks/lint.js"), "var gulp = require('gulp');\ngulp.task('lint', function () {});\n");
    Files.writeString(dir.resolve("gulpfile.js"), """
      var gulp = require('gulp');
      var requireDir = require('require-dir');
      requireDir('./tasks');
      gulp.task('clean', function () {});
      gulp.task('build', ['clean'], function () { compile(); });
      gulp.task('named-only');
      other.task('not-gulp', function () {});
      """);
    JSFile gulpfile = parse(dir.resolve("gulpfile.js"));
    GulpfilePsiStructure structure = GulpfilePsiStructure.get(gulpfile);
    assertEquals(Set.of("clean", "build", "lint"), Set.copyOf(structure.getTasks()));
    assertTrue(structure.getPsiByName("build").getText().startsWith("gulp.task('build'"));

    JSLiteralExpression clean = PsiTreeUtil.findChildrenOfType(gulpfile, JSLiteralExpression.class).stream()
      .filter(l -> l.getText().equals("'clean'") && l.getParent() instanceof com.intellij.lang.javascript.psi.JSArrayLiteralExpression)
      .findFirst().orElseThrow();
    assertTrue(GulpfilePsiStructure.isDependency(clean));
    PsiElement compileCall = PsiTreeUtil.findChildrenOfType(gulpfile, com.intellij.lang.javascript.psi.JSReferenceExpression.class).stream()
      .filter(r -> "compile".equals(r.getText())).findFirst().orElseThrow();
    assertEquals("build", GulpfilePsiStructure.findEnclosingTask(compileCall, gulpfile).first);
  }

  /**
   * The job: a Gruntfile's tasks are the keys of its {@code initConfig} object and its registered tasks; a task leads to
   * its registered name, a task's target to its configuration.
   */
  @Test
  void gruntfileTasksAreListed() throws Exception {
    Path path = Files.createTempDirectory("grunt").resolve("Gruntfile.js");
    Files.writeString(path, """
      module.exports = function (grunt) {
        grunt.initConfig({
          uglify: { build: { src: 'a.js' } },
          jshint: {}
        });
        grunt.registerTask('default', ['uglify']);
        grunt.registerMultiTask('multi', 'does all', function () {});
      };
      """);
    GruntfilePsiStructure structure = GruntfilePsiStructure.get(parse(path));
    assertEquals(Set.of("uglify", "jshint"), structure.getConfigKeys());
    assertEquals("'default'", structure.getPsiElementToNavigateTo("default", null).getText());
    assertEquals("'multi'", structure.getPsiElementToNavigateTo("multi", null).getText());
    assertEquals("build: { src: 'a.js' }", structure.getPsiElementToNavigateTo("uglify", "build").getText());
    assertTrue(structure.getPsiElementToNavigateTo("jshint", null).getText().startsWith("jshint"));
    assertNull(structure.getPsiElementToNavigateTo("none", null));
  }

  /** A computed key in the initConfig object is passed over; the named keys are still listed. */
  @Test
  void gruntfileWithAComputedConfigKeyIsListed() throws Exception {
    Path path = Files.createTempDirectory("grunt").resolve("Gruntfile.js");
    Files.writeString(path, """
      module.exports = function (grunt) {
        var name = 'copy';
        grunt.initConfig({
          [name]: {},
          jshint: {}
        });
      };
      """);
    assertEquals(Set.of("jshint"), GruntfilePsiStructure.get(parse(path)).getConfigKeys());
  }
}
