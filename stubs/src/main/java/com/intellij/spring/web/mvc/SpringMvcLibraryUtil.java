// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.web.mvc;

import com.intellij.openapi.module.Module;

public class SpringMvcLibraryUtil {
  public static boolean hasSpringMvcLibrary(Module module) {
    return false;
  }

  public static boolean hasWebfluxLibrary(Module module) {
    return false;
  }
}
