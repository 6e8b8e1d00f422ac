// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.io.InputStream;

public class VirtualFile implements com.intellij.openapi.util.UserDataHolder {
  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];

  public String getPath() {
    return "";
  }

  public java.nio.file.Path toNioPath() {
    return java.nio.file.Path.of(getPath());
  }

  public InputStream getInputStream() throws IOException {
    return InputStream.nullInputStream();
  }

  public String getName() {
    return "";
  }

  public String getNameWithoutExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  public boolean isDirectory() {
    return false;
  }

  public VirtualFile[] getChildren() {
    return new VirtualFile[0];
  }

  public VirtualFile findFileByRelativePath(String relativePath) {
    return null;
  }

  public String getExtension() {
    return null;
  }

  public CharSequence getNameSequence() {
    return getName();
  }

  public long getLength() {
    return 0;
  }

  public long getTimeStamp() {
    return 0;
  }

  public boolean isValid() {
    return false;
  }

  /** The file itself: the stand-in's files are no copies or links. */
  public VirtualFile getCanonicalFile() {
    return this;
  }

  public VirtualFile getParent() {
    return null;
  }

  public static final String PROP_NAME = "name";

  private final java.util.Map<com.intellij.openapi.util.Key<?>, Object> myUserData = new java.util.concurrent.ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  public <T> T getUserData(com.intellij.openapi.util.Key<T> key) {
    return (T)myUserData.get(key);
  }

  public <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) {
    if (value == null) myUserData.remove(key);
    else myUserData.put(key, value);
  }

  public String getUrl() {
    return "file://" + getPath();
  }

  public boolean isCaseSensitive() {
    return true;
  }

  public com.intellij.openapi.fileTypes.FileType getFileType() {
    for (com.intellij.openapi.fileTypes.FileType type : com.intellij.openapi.fileTypes.FileTypeRegistry.getInstance().getRegisteredFileTypes()) {
      if (type instanceof com.intellij.openapi.fileTypes.ex.FileTypeIdentifiableByVirtualFile identifiable && identifiable.isMyFileType(this)) return type;
    }
    return com.intellij.openapi.fileTypes.FileTypeRegistry.getInstance().getFileTypeByFileName(getName());
  }

  public boolean isInLocalFileSystem() {
    return false;
  }

  public void refresh(boolean asynchronous, boolean recursive) {
  }

  /** The post-runnable of an asynchronous refresh runs later, on the event thread, as the host's refresh finishes after the call. */
  public void refresh(boolean asynchronous, boolean recursive, Runnable postRunnable) {
    if (postRunnable == null) return;
    if (asynchronous) com.intellij.openapi.application.ApplicationManager.getApplication().invokeLater(postRunnable);
    else postRunnable.run();
  }

  public java.io.OutputStream getOutputStream(Object requestor) throws IOException {
    return java.io.OutputStream.nullOutputStream();
  }

  public long getModificationStamp() {
    return 0;
  }

  public boolean exists() {
    return isValid();
  }

  public <T> T putUserDataIfAbsent(com.intellij.openapi.util.Key<T> key, T value) {
    T old = getUserData(key);
    if (old != null) return old;
    putUserData(key, value);
    return value;
  }

  /** A new empty file of that name in this folder. */
  public VirtualFile createChildData(Object requestor, String name) throws java.io.IOException {
    if (findChild(name) != null) throw new java.io.IOException(name + " already exists");
    return findOrCreateChildData(requestor, name);
  }

  /** A new folder of that name in this folder (on disk for a local folder). */
  public VirtualFile createChildDirectory(Object requestor, String name) throws java.io.IOException {
    if (findChild(name) != null) throw new java.io.IOException(name + " already exists");
    java.nio.file.Files.createDirectory(java.nio.file.Path.of(getPath(), name));
    return com.intellij.openapi.vfs.LocalFileSystem.getInstance().refreshAndFindFileByIoFile(new java.io.File(getPath(), name));
  }

  public VirtualFile findOrCreateChildData(Object requestor, String name) throws IOException {
    return findChild(name);
  }

  public VirtualFile findChild(String name) {
    return null;
  }

  private java.nio.charset.Charset myCharset;

  public void setCharset(java.nio.charset.Charset charset) {
    myCharset = charset;
  }

  public java.nio.charset.Charset getCharset() {
    return myCharset != null ? myCharset : java.nio.charset.StandardCharsets.UTF_8;
  }

  public VirtualFileSystem getFileSystem() {
    return new VirtualFileSystem();
  }

  public void delete(Object requestor) throws IOException {
  }

  /** Gives the file another name in its folder. */
  public void rename(Object requestor, String newName) throws IOException {
  }

  public String getPresentableUrl() {
    return getPath();
  }

  public byte[] contentsToByteArray() throws IOException {
    try (InputStream in = getInputStream()) {
      return in.readAllBytes();
    }
  }

  /** Writes the bytes to the file. */
  public void setBinaryContent(byte[] content) throws IOException {
    java.nio.file.Files.write(toNioPath(), content);
  }

  /** The path with links resolved: the stand-in's files have no links, so their path. */
  public String getCanonicalPath() {
    return getPath();
  }

  public boolean isWritable() {
    java.io.File file = new java.io.File(getPath());
    return !file.exists() || file.canWrite();
  }

  /** The line separator found in the file's text; null where none was looked for. */
  public String getDetectedLineSeparator() {
    return null;
  }

  /** The file's name as shown to the user. */
  public String getPresentableName() {
    return getName();
  }

  public java.io.OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
    return getOutputStream(requestor);
  }

  /** Whether the file has the property: a symbolic link, where the file is one on disk. */
  public boolean is(VFileProperty property) {
    if (property != VFileProperty.SYMLINK) return false;
    String path = getPath();
    return path != null && java.nio.file.Files.isSymbolicLink(java.nio.file.Paths.get(path));
  }

  /** How often the file changed; the stand-in tells it by its modification stamp. */
  public long getModificationCount() {
    return getModificationStamp();
  }
}
