package com.intellij.lang.aspectj.build.config;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * What the build process needs of the AspectJ compiler.
 */
public class AjBuildProcessParametersProvider {
  /** The class that the back end runs ajc with. */
  private static final String AJC_MAIN = "org/aspectj/tools/ajc/Main.class";

  /** Whether the path is a jar that holds the AspectJ compiler's main class. */
  public static boolean checkCompilerJar(String path) {
    File file = new File(path);
    if (!file.isFile()) return false;
    try (ZipFile jar = new ZipFile(file)) {
      return jar.getEntry(AJC_MAIN) != null;
    }
    catch (IOException e) {
      return false;
    }
  }
}
