// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configuration;

import org.jdom.Element;

/** A run configuration with settings kept apart from the shared file. */
public interface PersistentAwareRunConfiguration {
  void readPersistent(Element element);

  void writePersistent(Element element);

  default boolean needsToBeMigrated() {
    return false;
  }
}
