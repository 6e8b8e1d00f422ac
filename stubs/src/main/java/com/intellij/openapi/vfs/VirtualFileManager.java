// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.util.messages.Topic;

public class VirtualFileManager implements com.intellij.openapi.util.ModificationTracker {
  public static final Topic<BulkFileListener> VFS_CHANGES = new Topic<>(BulkFileListener.class);
  public static final com.intellij.openapi.util.ModificationTracker VFS_STRUCTURE_MODIFICATIONS = () -> 0;
  private static final VirtualFileManager instance = new VirtualFileManager();

  public static VirtualFileManager getInstance() {
    return instance;
  }

  /** The count of the file system's changes; the stand-in sees none. */
  @Override
  public long getModificationCount() {
    return 0;
  }

  private final java.util.List<VirtualFileListener> myListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

  /** Kept until the parent is disposed; the stand-in sends them no events. */
  public void addVirtualFileListener(VirtualFileListener listener, com.intellij.openapi.Disposable parentDisposable) {
    myListeners.add(listener);
  }

  /** The registered file system (`virtualFileSystem`) of that protocol; "file" is the local one, "jar" that of archives. */
  public VirtualFileSystem getFileSystem(String protocol) {
    if ("file".equals(protocol)) return LocalFileSystem.getInstance();
    if ("jar".equals(protocol)) return JarFileSystem.getInstance();
    for (Object fileSystem : host.Registry.extensions("com.intellij.virtualFileSystem")) {
      if (fileSystem instanceof VirtualFileSystem && ((VirtualFileSystem)fileSystem).getProtocol().equals(protocol)) {
        return (VirtualFileSystem)fileSystem;
      }
    }
    return null;
  }

  /** A "file://" URL's file, over java.io, or a "jar://" URL's file inside its archive; else null. */
  public VirtualFile findFileByUrl(String url) {
    String protocol = extractProtocol(url);
    return "file".equals(protocol) || "jar".equals(protocol) ? getFileSystem(protocol).findFileByPath(extractPath(url)) : null;
  }

  public VirtualFile refreshAndFindFileByUrl(String url) {
    return findFileByUrl(url);
  }

  /** The stand-in's files are read through java.io, so they are current: there is nothing to refresh. */
  public void refreshWithoutFileWatcher(boolean asynchronous) {
  }

  /** The stand-in's files are read through java.io, so they are current: the post action runs at once. */
  public void asyncRefresh(Runnable postAction) {
    if (postAction != null) postAction.run();
  }

  /** The protocol of a "protocol://path" URL, else null. */
  public static String extractProtocol(String url) {
    int index = url.indexOf("://");
    return index < 0 ? null : url.substring(0, index);
  }

  public static String extractPath(String url) {
    int index = url.indexOf("://");
    return index < 0 ? url : url.substring(index + 3);
  }

  public static String constructUrl(String protocol, String path) {
    return protocol + "://" + path;
  }

  final java.util.List<AsyncFileListener> myAsyncListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

  /** Kept until the parent is disposed; it hears of the changes made through the stand-in's files (LocalFileSystem). */
  public void addAsyncFileListener(AsyncFileListener listener, com.intellij.openapi.Disposable parentDisposable) {
    myAsyncListeners.add(listener);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> myAsyncListeners.remove(listener));
  }
}
