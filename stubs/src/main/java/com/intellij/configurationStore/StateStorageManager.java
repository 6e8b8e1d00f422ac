// Stand-in for the host platform: only what the parts call.
package com.intellij.configurationStore;

import com.intellij.openapi.components.StateStorage;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.util.JDOMUtil;

import java.io.File;
import java.nio.file.Path;

/** The storages of a directory-based project: files in its configuration folder. */
public class StateStorageManager {
  private final Path myConfigDir;

  public StateStorageManager(Path configDir) {
    myConfigDir = configDir;
  }

  /** The path with $PROJECT_CONFIG_DIR$ standing for the configuration folder; a bare file name lies in that folder. */
  public String expandMacros(String path) {
    String expanded = path.replace("$PROJECT_CONFIG_DIR$", myConfigDir.toString());
    return new File(expanded).isAbsolute() ? expanded : myConfigDir.resolve(expanded).toString();
  }

  /** The storage of the spec's file: it holds the state of each component tag (by its name) of the file's root. */
  public StateStorage getStateStorage(Storage spec) {
    File file = new File(expandMacros(spec.value()));
    return (componentName, reloadData) -> {
      if (!file.isFile()) return false;
      try {
        for (Object child : JDOMUtil.load(file).getChildren("component")) {
          if (componentName.equals(((org.jdom.Element)child).getAttributeValue("name"))) return true;
        }
      }
      catch (Exception e) {
        return false;
      }
      return false;
    };
  }
}
