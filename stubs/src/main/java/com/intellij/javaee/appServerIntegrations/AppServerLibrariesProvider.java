// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.appServerIntegrations;

import com.intellij.framework.FrameworkType;

import java.io.File;
import java.util.List;
import java.util.Map;

/** The framework libraries a server's installation holds, by framework. */
public interface AppServerLibrariesProvider {
  Map<FrameworkType, List<File>> getFrameworkLibraries();
}
