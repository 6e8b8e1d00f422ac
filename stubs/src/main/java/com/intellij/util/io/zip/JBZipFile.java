// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io.zip;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** A zip archive open for change: its entries (read from the file where it exists) are kept in order, and
 *  {@link #close()} writes them back to the file. */
public class JBZipFile implements Closeable {
  private final File myFile;
  final Map<String, JBZipEntry> myEntries = new LinkedHashMap<>();

  public JBZipFile(File file) throws IOException {
    myFile = file;
    if (file.isFile() && file.length() > 0) {
      try (ZipFile zip = new ZipFile(file)) {
        for (ZipEntry e : java.util.Collections.list(zip.entries())) {
          JBZipEntry entry = getOrCreateEntry(e.getName());
          entry.setComment(e.getComment());
          entry.setData(zip.getInputStream(e).readAllBytes(), e.getTime());
        }
      }
    }
  }

  public JBZipEntry getEntry(String name) {
    return myEntries.get(name);
  }

  public JBZipEntry getOrCreateEntry(String name) {
    return myEntries.computeIfAbsent(name, n -> new JBZipEntry(n, this));
  }

  public Collection<JBZipEntry> getEntries() {
    return new ArrayList<>(myEntries.values());
  }

  @Override
  public void close() throws IOException {
    try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(myFile)))) {
      for (JBZipEntry entry : myEntries.values()) {
        ZipEntry e = new ZipEntry(entry.getName());
        e.setTime(entry.getTime());
        if (entry.getComment() != null) e.setComment(entry.getComment());
        out.putNextEntry(e);
        if (entry.getData() != null) out.write(entry.getData());
        out.closeEntry();
      }
    }
  }
}
