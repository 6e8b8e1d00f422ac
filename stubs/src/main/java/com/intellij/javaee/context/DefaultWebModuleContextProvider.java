// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.context;

import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.javaee.model.xml.application.JavaeeModule;

public class DefaultWebModuleContextProvider {
  /** The context root of the application's web module of this uri, else null. */
  public static String getContext(JavaeeApplication application, String moduleWebUri) {
    if (moduleWebUri == null) return null;
    for (JavaeeModule module : application.getModules()) {
      if (moduleWebUri.equals(module.getWeb().getWebUri().getValue())) return module.getWeb().getContextRoot().getValue();
    }
    return null;
  }
}
