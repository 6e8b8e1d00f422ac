// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/** Lookups of a file system's files by path: each file found is kept, and answers through its file system. */
public final class VfsImplUtil {
  private static final Map<NewVirtualFileSystem, Map<String, NewVirtualFile>> ourCache = new ConcurrentHashMap<>();

  private VfsImplUtil() {
  }

  public static VirtualFile findFileByPath(NewVirtualFileSystem fs, String path) {
    String normalized = fs.normalize(path);
    FsFile file = new FsFile(fs, normalized);
    if (!fs.exists(file)) return null;
    return ourCache.computeIfAbsent(fs, f -> new ConcurrentHashMap<>()).computeIfAbsent(normalized, p -> file);
  }

  public static VirtualFile refreshAndFindFileByPath(NewVirtualFileSystem fs, String path) {
    // Does no refresh here, only the plain lookup; the platform refreshes uncached parts of the
    // path.
    return findFileByPath(fs, path);
  }

  public static VirtualFile findFileByPathIfCached(NewVirtualFileSystem fs, String path) {
    return findCachedFileByPath(fs, path).first;
  }

  /** The file kept at the path (first) and, where there is none, the nearest kept folder on the way to it (second). */
  public static Pair<NewVirtualFile, NewVirtualFile> findCachedFileByPath(NewVirtualFileSystem fs, String path) {
    Map<String, NewVirtualFile> cache = ourCache.getOrDefault(fs, Map.of());
    String normalized = fs.normalize(path);
    NewVirtualFile file = cache.get(normalized);
    if (file != null) return Pair.create(file, null);
    for (String p = parentPath(normalized); p != null; p = parentPath(p)) {
      NewVirtualFile parent = cache.get(p);
      if (parent != null) return Pair.create(null, parent);
    }
    return Pair.create(null, null);
  }

  private static String parentPath(String path) {
    int slash = path.lastIndexOf('/');
    return slash < 0 || path.length() <= 1 ? null : slash == 0 ? "/" : path.substring(0, slash);
  }

  private static final class FsFile extends NewVirtualFile {
    private final NewVirtualFileSystem myFs;
    private final String myPath;

    FsFile(NewVirtualFileSystem fs, String path) {
      myFs = fs;
      myPath = path;
    }

    @Override
    public String getPath() {
      return myPath;
    }

    @Override
    public String getName() {
      return myPath.substring(myPath.lastIndexOf('/') + 1);
    }

    @Override
    public String getUrl() {
      return myFs.getProtocol() + "://" + myPath;
    }

    @Override
    public VirtualFileSystem getFileSystem() {
      return myFs;
    }

    @Override
    public boolean isDirectory() {
      return myFs.isDirectory(this);
    }

    @Override
    public boolean isValid() {
      return myFs.exists(this);
    }

    @Override
    public VirtualFile getParent() {
      String parent = parentPath(myPath);
      return parent == null ? null : findFileByPath(myFs, parent);
    }

    @Override
    public VirtualFile[] getChildren() {
      return java.util.Arrays.stream(myFs.list(this))
        .map(name -> findFileByPath(myFs, myPath.endsWith("/") ? myPath + name : myPath + "/" + name))
        .filter(Objects::nonNull)
        .toArray(VirtualFile[]::new);
    }

    @Override
    public long getLength() {
      return myFs.getLength(this);
    }

    @Override
    public long getTimeStamp() {
      return myFs.getTimeStamp(this);
    }

    @Override
    public InputStream getInputStream() throws IOException {
      return myFs.getInputStream(this);
    }

    @Override
    public byte[] contentsToByteArray() throws IOException {
      return myFs.contentsToByteArray(this);
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof FsFile && ((FsFile)o).myFs == myFs && ((FsFile)o).myPath.equals(myPath);
    }

    @Override
    public int hashCode() {
      return myPath.hashCode();
    }
  }
}
