// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

/** The files inside jar archives ("path.jar!/inner"), read from the archive on disk. */
public class JarFileSystem extends VirtualFileSystem {
  private static final JarFileSystem INSTANCE = new JarFileSystem();

  public static JarFileSystem getInstance() {
    return INSTANCE;
  }

  @Override
  public String getProtocol() {
    return "jar";
  }

  /** The archive's root folder, for an archive file on disk. */
  public VirtualFile getJarRootForLocalFile(VirtualFile file) {
    return file == null ? null : findFileByPath(file.getPath() + "!/");
  }

  /** The entry or folder at "archive!/inner"; null where the archive holds none. */
  @Override
  public VirtualFile findFileByPath(String path) {
    int separator = path.indexOf("!/");
    if (separator < 0) return null;
    Entry entry = new Entry(new java.io.File(path.substring(0, separator)), path.substring(separator + 2).replaceAll("^/+|/+$", ""));
    return entry.isValid() && (entry.myInner.isEmpty() || entry.listing().names().contains(entry.myInner) ||
                               entry.listing().folders().contains(entry.myInner)) ? entry : null;
  }

  /** The archive file of a file inside it; null where it is in none. */
  public VirtualFile getVirtualFileForJar(VirtualFile entryVFile) {
    return entryVFile instanceof Entry entry ? LocalFileSystem.getInstance().findFileByIoFile(entry.myArchive) : null;
  }

  /** The archive file on disk that holds the entry. */
  public VirtualFile getLocalByEntry(VirtualFile entry) {
    return getVirtualFileForJar(entry);
  }

  /** An archive's entry names as read at its modification time and size, and the folders of those names. */
  private record Listing(long stamp, long size, java.util.Set<String> names, java.util.Set<String> folders) {
  }

  private static final java.util.Map<java.io.File, Listing> LISTINGS = new java.util.concurrent.ConcurrentHashMap<>();

  /** A file or folder of an archive: its path inside it, without slashes at the ends ("" for the root). */
  private static final class Entry extends VirtualFile {
    private final java.io.File myArchive;
    private final String myInner;

    Entry(java.io.File archive, String inner) {
      myArchive = archive;
      myInner = inner;
    }

    /** The names of the archive's entries, with a folder's slash dropped. */
    java.util.stream.Stream<String> names() {
      return listing().names().stream();
    }

    /** The archive's entry names and the folders that hold entries, read again only where its modification time or size changed. */
    Listing listing() {
      long stamp = myArchive.lastModified(), size = myArchive.length();
      Listing known = LISTINGS.get(myArchive);
      if (known != null && known.stamp() == stamp && known.size() == size) return known;
      java.util.Set<String> names = new java.util.LinkedHashSet<>(), folders = new java.util.HashSet<>();
      try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(myArchive)) {
        zip.stream().map(e -> e.getName().replaceAll("/+$", "")).forEach(names::add);
      }
      catch (java.io.IOException e) {
        names.clear();
      }
      for (String name : names) {
        for (int slash = name.indexOf('/'); slash >= 0; slash = name.indexOf('/', slash + 1)) folders.add(name.substring(0, slash));
      }
      Listing listing = new Listing(stamp, size, names, folders);
      LISTINGS.put(myArchive, listing);
      return listing;
    }

    @Override
    public String getPath() {
      return myArchive.getPath().replace('\\', '/') + "!/" + myInner;
    }

    @Override
    public String getUrl() {
      return "jar://" + getPath();
    }

    @Override
    public String getName() {
      return myInner.isEmpty() ? myArchive.getName() : myInner.substring(myInner.lastIndexOf('/') + 1);
    }

    @Override
    public String getExtension() {
      int dot = getName().lastIndexOf('.');
      return dot < 0 ? null : getName().substring(dot + 1);
    }

    @Override
    public boolean isDirectory() {
      return myInner.isEmpty() || listing().folders().contains(myInner);
    }

    @Override
    public boolean isValid() {
      return myArchive.isFile();
    }

    @Override
    public VirtualFile getParent() {
      return myInner.isEmpty() ? null : new Entry(myArchive, myInner.substring(0, Math.max(0, myInner.lastIndexOf('/'))));
    }

    @Override
    public VirtualFile[] getChildren() {
      String prefix = myInner.isEmpty() ? "" : myInner + "/";
      return names().filter(n -> n.startsWith(prefix) && n.length() > prefix.length())
        .map(n -> prefix + n.substring(prefix.length()).split("/")[0]).distinct().sorted()
        .map(n -> new Entry(myArchive, n)).toArray(VirtualFile[]::new);
    }

    @Override
    public VirtualFile findChild(String name) {
      return findFileByRelativePath(name);
    }

    @Override
    public VirtualFile findFileByRelativePath(String relativePath) {
      return INSTANCE.findFileByPath(getPath() + "/" + relativePath);
    }

    @Override
    public java.io.InputStream getInputStream() throws java.io.IOException {
      try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(myArchive)) {
        java.util.zip.ZipEntry entry = zip.getEntry(myInner);
        if (entry == null) throw new java.io.FileNotFoundException(getPath());
        return new java.io.ByteArrayInputStream(zip.getInputStream(entry).readAllBytes());
      }
    }

    @Override
    public long getTimeStamp() {
      return myArchive.lastModified();
    }

    @Override
    public VirtualFileSystem getFileSystem() {
      return INSTANCE;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Entry && ((Entry)o).getPath().equals(getPath());
    }

    @Override
    public int hashCode() {
      return getPath().hashCode();
    }
  }
}
