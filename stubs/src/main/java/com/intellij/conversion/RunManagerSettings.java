// Stand-in for the host platform: only what the parts call.
package com.intellij.conversion;

/** The run configurations of a project, as a conversion reads and changes them. */
public interface RunManagerSettings {
  /** The elements of the run configurations. */
  java.util.Collection<? extends org.jdom.Element> getRunConfigurations();
}
