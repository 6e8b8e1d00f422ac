package com.intellij.javaee.oss.server;

import org.jetbrains.annotations.Nullable;

import java.io.File;

/** A server's version as read from a file of its home (a jar's manifest, a module descriptor...), with that file. */
public class JavaeeServerVersionDescriptor {
  private final String myVersion;
  private final File myFile;

  public JavaeeServerVersionDescriptor(@Nullable String version, @Nullable File file) {
    myVersion = version;
    myFile = file;
  }

  @Nullable
  public String getVersion() {
    return myVersion;
  }

  /** The file the version was read from; a change to it makes the version read again. */
  @Nullable
  public File getFile() {
    return myFile;
  }
}
