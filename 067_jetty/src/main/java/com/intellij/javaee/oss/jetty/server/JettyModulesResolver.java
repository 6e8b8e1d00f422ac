/*
 * Resolves a Jetty module name to its .mod file. It looks in the modules folder of the working
 * directory first, then in that of the home directory, and returns null if neither has the file.
 * The lookup is a chain of functions built once in the constructor, where each step falls through
 * to the next.
 */
package com.intellij.javaee.oss.jetty.server;

import java.io.File;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JettyModulesResolver {
  private final Function<String, File> myModuleFileProvider;

  public JettyModulesResolver(@NotNull final String workingDirectory, @NotNull final String homeDirectory) {
    // When both directory strings are equal, the chain ends after the working directory, so the
    // same folder is not searched twice.
    myModuleFileProvider = createModuleFileProvider(workingDirectory,
                                                    workingDirectory.equals(homeDirectory)
                                                    ? moduleFileName -> null
                                                    : createModuleFileProvider(homeDirectory, moduleFileName -> null));
  }

  @NotNull
  private static Function<String, File> createModuleFileProvider(@NotNull final String directory,
                                                                 @NotNull final Function<String, File> nextModuleFileProvider) {
    return moduleFileName -> getModuleFile(new File(directory, "modules"), moduleFileName, nextModuleFileProvider);
  }

  private static File getModuleFile(@NotNull final File modules,
                                    @NotNull final String moduleFileName,
                                    @NotNull final Function<String, File> nextModuleFileProvider) {
    File moduleFile = new File(modules, moduleFileName);
    // Only a regular file counts; a missing path or a directory falls through to the next
    // provider.
    if (moduleFile.isFile()) {
      return moduleFile;
    }
    return nextModuleFileProvider.apply(moduleFileName);
  }

  @Nullable
  public File getModuleFile(@NotNull final String module) {
    // For module "http" this tries work/modules/http.mod, then home/modules/http.mod.
    return myModuleFileProvider.apply(module + ".mod");
  }
}
