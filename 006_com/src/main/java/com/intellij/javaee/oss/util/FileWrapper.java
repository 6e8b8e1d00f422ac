package com.intellij.javaee.oss.util;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** A resource file (a schema or DTD a server plug-in ships, in a folder or a jar): its name and its content. */
public class FileWrapper {
  private final URL myUrl;

  public FileWrapper(@NotNull URL url) {
    myUrl = url;
  }

  /** The file's name, without its folders. */
  public String getName() {
    String path = myUrl.getPath();
    return path.substring(path.lastIndexOf('/') + 1);
  }

  /** The file's content; the caller closes it. */
  public InputStream getStream() throws IOException {
    return myUrl.openStream();
  }
}
