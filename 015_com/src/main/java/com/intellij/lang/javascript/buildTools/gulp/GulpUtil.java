package com.intellij.lang.javascript.buildTools.gulp;

import com.intellij.javascript.nodejs.NodePackageVersion;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.util.DefaultNodePackageRefResolver;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.javascript.nodejs.util.NodePackageDescriptor;
import com.intellij.javascript.nodejs.util.NodePackageRef;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The gulp package a gulpfile runs with, and its script. */
public final class GulpUtil {
  private static final String GULP_CLI = "gulp-cli";
  /** gulp's command line package, else gulp itself (whose script loads it). */
  public static final NodePackageDescriptor GULP = new NodePackageDescriptor("gulp", GULP_CLI);

  private GulpUtil() {
  }

  /**
   * The package Node.js would load from the gulpfile's folder (the nearest node_modules above it with gulp-cli or gulp),
   * else the globally installed one (also the one the "gulp" executable beside the interpreter links to); a package of
   * no folder where there is none, which reports itself invalid.
   */
  public static @NotNull NodePackage getGulpPackage(@NotNull Project project, @Nullable NodeJsInterpreter interpreter,
                                                    @NotNull VirtualFile gulpfile) {
    for (File dir = new File(gulpfile.getPath()).getParentFile(); dir != null; dir = dir.getParentFile()) {
      for (String name : GULP.getPackageNames()) {
        File packageDir = new File(new File(dir, "node_modules"), name);
        if (new File(packageDir, "package.json").isFile()) return GULP.createPackage(packageDir.getPath());
      }
    }
    DefaultNodePackageRefResolver resolver = new DefaultNodePackageRefResolver(project, GULP, null);
    for (String name : GULP.getPackageNames()) {
      NodePackage pkg = resolver.resolve(NodePackageRef.create(name), interpreter);
      if (pkg != null) return pkg;
    }
    return GULP.createPackage("");
  }

  public static boolean isGulpPackage(@NotNull NodePackageVersion packageVersion) {
    return "gulp".equals(packageVersion.getName());
  }

  public static boolean isGulpCliPackage(@NotNull NodePackageVersion packageVersion) {
    return GULP_CLI.equals(packageVersion.getName());
  }

  /** The package's gulp script (bin/gulp.js of gulp and of gulp-cli). */
  public static @NotNull File getGulpBinFile(@NotNull NodePackage gulpPackage) {
    File bin = gulpPackage.findBinFile("gulp", "bin" + File.separator + "gulp.js");
    return bin != null ? bin : new File(gulpPackage.getSystemDependentPath(), "bin" + File.separator + "gulp.js");
  }
}
