package com.intellij.lang.aspectj.build.config;

/**
 * The entries of an aspect path: libraries (of the application or the project) and modules, each kept by its name.
 */
public final class AjPathEntries {
  private AjPathEntries() {
  }

  /** An entry of the aspect path, named as its library or module is. */
  public abstract static class Entry {
    private String myName;

    public String getName() {
      return myName;
    }

    public void setName(String name) {
      myName = name;
    }

    @Override
    public boolean equals(Object o) {
      return o != null && o.getClass() == getClass() && java.util.Objects.equals(((Entry)o).myName, myName);
    }

    @Override
    public int hashCode() {
      return java.util.Objects.hash(getClass(), myName);
    }

    @Override
    public String toString() {
      return myName;
    }
  }

  /** A library of the aspect path. */
  public abstract static class LibraryEntry extends Entry {
  }

  /** A library of the application's library table. */
  public static class AppLibraryEntry extends LibraryEntry {
  }

  /** A library of the project's library table. */
  public static class ProjectLibraryEntry extends LibraryEntry {
  }

  /** A module of the project. */
  public static class ModuleEntry extends Entry {
  }
}
