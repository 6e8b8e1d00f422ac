// Stand-in for the host platform: only what the parts call.
package com.intellij.util.lang;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** A class loader over the URLs it is built with. */
public class UrlClassLoader extends URLClassLoader {
  protected UrlClassLoader(Builder builder) {
    super(builder.myUrls.toArray(new URL[0]), builder.myParent);
  }

  public static Builder build() {
    return new Builder();
  }

  public static class Builder {
    private final List<URL> myUrls = new ArrayList<>();
    private ClassLoader myParent;

    public Builder urls(List<URL> urls) {
      myUrls.addAll(urls);
      return this;
    }

    public Builder files(List<Path> files) {
      for (Path file : files) {
        try {
          myUrls.add(file.toUri().toURL());
        }
        catch (java.net.MalformedURLException e) {
          throw new IllegalArgumentException(e);
        }
      }
      return this;
    }

    public Builder parent(ClassLoader parent) {
      myParent = parent;
      return this;
    }

    /**
     * Both options are ignored in this stub, whereas the platform's builder records them for the
     * loader it builds.
     */
    public Builder allowUnescaped() {
      return this;
    }

    public Builder noPreload() {
      return this;
    }

    public UrlClassLoader get() {
      return new UrlClassLoader(this);
    }
  }
}
