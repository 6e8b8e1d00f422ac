package com.intellij.javaee.oss.jboss.version;

import com.intellij.javaee.oss.server.JavaeeServerVersionDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** What one line of server versions knows of a server home: its id, its version, its libraries and schemas. */
public interface JBossVersionHandler {
  /** The id under which version contributions are registered for this line of versions. */
  String getId();

  /** Reads the home's version; afterwards {@link #getVersionDescriptor()} gives it. */
  void detect() throws IOException;

  JavaeeServerVersionDescriptor getVersionDescriptor();

  /** Fails where the home is not a server of this line. */
  void validate() throws IOException;

  /** The one jar in the folder under the home whose name starts with the prefix. */
  File findLibrary(String dir, String jarPrefix) throws IOException;

  /** The schema files the server ships. */
  List<File> getSchemas();
}
