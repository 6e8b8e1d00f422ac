// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.NewVirtualFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalFileSystem extends VirtualFileSystem {
  public static LocalFileSystem getInstance() {
    return new LocalFileSystem();
  }

  public void refresh(boolean asynchronous) {
  }

  /** Whether file names differ by case: not on Windows and macOS. */
  public boolean isCaseSensitive() {
    String os = System.getProperty("os.name", "").toLowerCase(java.util.Locale.ROOT);
    return !os.startsWith("windows") && !os.startsWith("mac");
  }

  /** The file or folder at the path, over java.io; null where there is none. */
  @Override
  public VirtualFile findFileByPath(String path) {
    return IoFile.find(new File(path));
  }

  public VirtualFile findFileByIoFile(java.io.File file) {
    return findFileByPath(file.getPath().replace('\\', '/'));
  }

  public void refreshIoFiles(Iterable<? extends java.io.File> files) {
    refreshIoFiles(files, false, false, null);
  }

  public void refreshIoFiles(Iterable<? extends java.io.File> files, boolean async, boolean recursive, Runnable onFinish) {
    if (onFinish != null) onFinish.run();
  }

  public VirtualFile refreshAndFindFileByIoFile(java.io.File file) {
    return findFileByIoFile(file);
  }

  public VirtualFile findFileByNioFile(java.nio.file.Path path) {
    return findFileByPath(path.toString().replace('\\', '/'));
  }

  /** A file of the disk; its id stays the same for its path. */
  static final class IoFile extends NewVirtualFile implements VirtualFileWithId {
    private static final Map<String, Integer> ids = new ConcurrentHashMap<>();
    /**
     * The one object of each file found so far (by its absolute, normalized path), so that what is kept on it (its user data)
     * stays with the file; forgotten once the file is found gone, so that a file made again at the path is a new one.
     */
    private static final Map<File, IoFile> ourFiles = new ConcurrentHashMap<>();
    private File myFile;

    static IoFile of(File file) {
      return ourFiles.computeIfAbsent(key(file), IoFile::new);
    }

    /** The file's object, or null (its object forgotten) where it is not there. */
    static IoFile find(File file) {
      if (file.exists()) return of(file);
      ourFiles.remove(key(file));
      return null;
    }

    private static File key(File file) {
      return file.getAbsoluteFile().toPath().normalize().toFile();
    }

    IoFile(File file) {
      myFile = file;
    }

    @Override
    public int getId() {
      return ids.computeIfAbsent(getPath(), path -> ids.size() + 1);
    }

    @Override
    public String getPath() {
      return myFile.getPath().replace('\\', '/');
    }

    @Override
    public String getName() {
      return myFile.getName();
    }

    @Override
    public String getExtension() {
      int dot = getName().lastIndexOf('.');
      return dot < 0 ? null : getName().substring(dot + 1);
    }

    @Override
    public boolean isDirectory() {
      return myFile.isDirectory();
    }

    @Override
    public boolean isValid() {
      if (myFile.exists()) return true;
      ourFiles.remove(myFile, this);
      return false;
    }

    @Override
    public boolean isInLocalFileSystem() {
      return true;
    }

    @Override
    public VirtualFile getParent() {
      File parent = myFile.getParentFile();
      return parent == null ? null : IoFile.of(parent);
    }

    @Override
    public VirtualFile[] getChildren() {
      File[] children = myFile.listFiles();
      if (children == null) return new VirtualFile[0];
      java.util.Arrays.sort(children);
      VirtualFile[] result = new VirtualFile[children.length];
      for (int i = 0; i < children.length; i++) result[i] = IoFile.of(children[i]);
      return result;
    }

    @Override
    public VirtualFile findChild(String name) {
      return find(new File(myFile, name));
    }

    @Override
    public VirtualFile findFileByRelativePath(String relativePath) {
      return find(new File(myFile, relativePath));
    }

    @Override
    public VirtualFile findOrCreateChildData(Object requestor, String name) throws IOException {
      File child = new File(myFile, name);
      if (!child.exists()) {
        publish(new com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent(requestor, this, name, false, false),
                () -> Files.createFile(child.toPath()));
      }
      return IoFile.of(child);
    }

    @Override
    public long getLength() {
      return myFile.length();
    }

    @Override
    public long getTimeStamp() {
      return myFile.lastModified();
    }

    @Override
    public long getModificationStamp() {
      return myFile.lastModified();
    }

    @Override
    public InputStream getInputStream() throws IOException {
      return Files.newInputStream(myFile.toPath());
    }

    /** Writes the file once the stream is closed, telling the listeners of the content change, as the host does. */
    @Override
    public OutputStream getOutputStream(Object requestor) throws IOException {
      return new java.io.ByteArrayOutputStream() {
        private boolean closed;

        @Override
        public void close() throws IOException {
          if (closed) return;
          closed = true;
          publish(new com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent(requestor, IoFile.this, false),
                  () -> Files.write(myFile.toPath(), toByteArray()));
        }
      };
    }

    @Override
    public void delete(Object requestor) throws IOException {
      publish(new com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent(requestor, this, false), () -> {
        if (!com.intellij.openapi.util.io.FileUtil.delete(myFile)) throw new IOException("Cannot delete " + myFile);
        ourFiles.remove(myFile, this);
      });
    }

    @Override
    public VirtualFileSystem getFileSystem() {
      return getInstance();
    }

    /** Renames the file on disk, telling the listeners of the name's change, as the host does; this file then stands for the renamed one. */
    @Override
    public void rename(Object requestor, String newName) throws IOException {
      File renamed = new File(myFile.getParentFile(), newName);
      publish(new com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent(requestor, this, PROP_NAME, getName(), newName, false), () -> {
        Files.move(myFile.toPath(), renamed.toPath());
        ourFiles.remove(myFile, this);
        myFile = renamed;
        ourFiles.put(renamed, this);
      });
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof IoFile && ((IoFile)o).myFile.equals(myFile);
    }

    @Override
    public int hashCode() {
      return myFile.hashCode();
    }

    @Override
    public String toString() {
      return "file://" + getPath();
    }
  }

  private interface Change {
    void run() throws IOException;
  }

  /** Tells the listeners of file-system changes (and the async ones) before and after the change, as the host does for changes made through it. */
  private static void publish(com.intellij.openapi.vfs.newvfs.events.VFileEvent event, Change change) throws IOException {
    com.intellij.openapi.vfs.newvfs.BulkFileListener listener = com.intellij.openapi.application.ApplicationManager.getApplication()
      .getMessageBus().syncPublisher(VirtualFileManager.VFS_CHANGES);
    java.util.List<AsyncFileListener.ChangeApplier> appliers = new java.util.ArrayList<>();
    for (AsyncFileListener async : VirtualFileManager.getInstance().myAsyncListeners) {
      AsyncFileListener.ChangeApplier applier = async.prepareChange(java.util.List.of(event));
      if (applier != null) appliers.add(applier);
    }
    listener.before(java.util.List.of(event));
    for (AsyncFileListener.ChangeApplier applier : appliers) applier.beforeVfsChange();
    change.run();
    listener.after(java.util.List.of(event));
    for (AsyncFileListener.ChangeApplier applier : appliers) applier.afterVfsChange();
  }

  public VirtualFile refreshAndFindFileByPath(String path) {
    return path == null ? null : findFileByPath(path);
  }

  public void refreshNioFiles(Iterable<? extends java.nio.file.Path> files) {
  }

  public void refreshFiles(Iterable<? extends VirtualFile> files, boolean async, boolean recursive, Runnable onFinish) {
    if (onFinish != null) onFinish.run();
  }
}
