// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.function.Predicate;

/** Prepares the environment and a project before a command-line inspection run (extension commandLineInspectionProjectConfigurator). */
public interface CommandLineInspectionProjectConfigurator {
  default String getName() {
    return getClass().getName();
  }

  default String getDescription() {
    return getName();
  }

  default void configureEnvironment(ConfiguratorContext context) {
  }

  default void configureProject(Project project, ConfiguratorContext context) {
  }

  interface ConfiguratorContext {
    /** Messages go to standard output, as the command-line run prints them. */
    default CommandLineInspectionProgressReporter getLogger() {
      return (level, message) -> System.out.println(message);
    }

    default ProgressIndicator getProgressIndicator() {
      return new EmptyProgressIndicator();
    }

    /** The files to take in; all by default. */
    default Predicate<VirtualFile> getVirtualFilesFilter() {
      return file -> true;
    }
  }
}
