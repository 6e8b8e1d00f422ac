// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.appServerIntegrations;

/** An application server the user set up (its name and whether it was removed). */
public interface ApplicationServer {
  default String getName() {
    return null;
  }

  default boolean isDisposed() {
    return false;
  }

  /** The name of the integration the server was set up for. */
  default AppServerIntegration getSourceIntegration() {
    return null;
  }

  default void setSourceIntegrationName(String name) {
  }

  /** The library of the server's jars. */
  default com.intellij.openapi.roots.libraries.Library getLibrary() {
    return null;
  }

  default java.util.Collection<com.intellij.openapi.roots.libraries.Library> getFrameworkLibraries() {
    return java.util.Collections.emptyList();
  }

  default ApplicationServerPersistentData getPersistentData() {
    return null;
  }
}
