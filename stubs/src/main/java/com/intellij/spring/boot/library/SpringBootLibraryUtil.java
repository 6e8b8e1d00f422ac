// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.boot.library;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

public class SpringBootLibraryUtil {
  public enum SpringBootVersion {
    VERSION_1_3_0, VERSION_1_4_0
  }

  /** Whether a module of the project has Spring Boot's application class in its libraries. */
  public static boolean hasSpringBootLibrary(Project project) {
    return project != null && java.util.Arrays.stream(com.intellij.openapi.module.ModuleManager.getInstance(project).getModules())
      .anyMatch(SpringBootLibraryUtil::hasSpringBootLibrary);
  }

  public static boolean isAtLeastVersion(Module module, SpringBootVersion version) {
    return false;
  }

  /** Whether Spring Boot's application class is in the module's libraries. */
  public static boolean hasSpringBootLibrary(Module module) {
    return com.intellij.spring.model.utils.SpringCommonUtils.findLibraryClass(module, "org.springframework.boot.SpringApplication") != null;
  }
}
