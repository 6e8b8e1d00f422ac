// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.extensionResources;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.extensions.PluginId;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

/** The plug-ins' extension files: "extensions/PLUGIN_ID/..." in the host's settings folder. */
public class ExtensionsRootType {
  private static final ExtensionsRootType ourInstance = new ExtensionsRootType();

  public static ExtensionsRootType getInstance() {
    return ourInstance;
  }

  public static Predicate<Path> regularFileFilter() {
    return Files::isRegularFile;
  }

  /** The plug-in's folder of that name; made where it is missing and create is set, else null where missing. */
  public Path findResourceDirectory(PluginId pluginId, String path, boolean create) throws IOException {
    Path dir = Path.of(PathManager.getConfigPath(), "extensions", pluginId.getIdString(), path);
    if (create) Files.createDirectories(dir);
    return Files.isDirectory(dir) ? dir : null;
  }
}
