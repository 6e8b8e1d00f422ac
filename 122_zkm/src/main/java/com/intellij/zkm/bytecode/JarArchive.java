/*
 * Serves class files from a JAR by turning a dotted name like a.b into the entry a/b.class. The
 * ZIP stays open from the constructor on for later reads. A missing entry makes contains false and
 * makes getInputStream throw NoSuchElementException.
 */
package com.intellij.zkm.bytecode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.jetbrains.annotations.NotNull;

/** Class files in a JAR. */
class JarArchive implements ClassProvider {
  private final ZipFile myZip;

  JarArchive(@NotNull File file) throws IOException {
    myZip = new ZipFile(file);
  }

  private ZipEntry entry(String className) {
    return myZip.getEntry(className.replace('.', '/') + ".class");
  }

  @Override
  public boolean contains(@NotNull String className) {
    return entry(className) != null;
  }

  @Override
  public @NotNull InputStream getInputStream(@NotNull String className) throws IOException {
    ZipEntry entry = entry(className);
    if (entry == null) {
      throw new NoSuchElementException(className);
    }
    return myZip.getInputStream(entry);
  }
}
