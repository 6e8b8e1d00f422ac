// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.util.io.FileAttributes;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A file system that the host's file cache serves: it answers for each file by its path. */
public class NewVirtualFileSystem extends VirtualFileSystem {
  public String getProtocol() {
    return "";
  }

  public void refresh(boolean asynchronous) {
  }

  public VirtualFile refreshAndFindFileByPath(String path) {
    return findFileByPath(path);
  }

  public VirtualFile findFileByPathIfCached(String path) {
    return null;
  }

  /**
   * Gives the path as it is; the platform swaps its slashes for the system separator.
   */
  public String extractPresentableUrl(String path) {
    return path;
  }

  protected String extractRootPath(String normalizedPath) {
    return "";
  }

  protected String normalize(String path) {
    return path;
  }

  public int getRank() {
    return 1;
  }

  /**
   * Copying and creating always throw in this stub; the platform leaves them to each file system.
   */
  public VirtualFile copyFile(Object requestor, VirtualFile file, VirtualFile newParent, String copyName) throws IOException {
    throw new IOException("copy is not supported");
  }

  public VirtualFile createChildDirectory(Object requestor, VirtualFile parent, String dir) throws IOException {
    throw new IOException("create directory is not supported");
  }

  public VirtualFile createChildFile(Object requestor, VirtualFile parent, String file) throws IOException {
    throw new IOException("create file is not supported");
  }

  public void deleteFile(Object requestor, VirtualFile file) throws IOException {
  }

  public void moveFile(Object requestor, VirtualFile file, VirtualFile newParent) throws IOException {
  }

  public void renameFile(Object requestor, VirtualFile file, String newName) throws IOException {
  }

  /**
   * Null for every file unless a subclass overrides it, so exists, isDirectory and isWritable give
   * false and times and lengths 0.
   */
  public FileAttributes getAttributes(VirtualFile file) {
    return null;
  }

  public boolean exists(VirtualFile file) {
    return getAttributes(file) != null;
  }

  public String[] list(VirtualFile file) {
    return new String[0];
  }

  public boolean isDirectory(VirtualFile file) {
    FileAttributes attributes = getAttributes(file);
    return attributes != null && attributes.isDirectory();
  }

  public boolean isWritable(VirtualFile file) {
    FileAttributes attributes = getAttributes(file);
    return attributes != null && attributes.isWritable();
  }

  public boolean isSymLink(VirtualFile file) {
    return false;
  }

  public long getTimeStamp(VirtualFile file) {
    FileAttributes attributes = getAttributes(file);
    return attributes == null ? 0 : attributes.lastModified;
  }

  public long getLength(VirtualFile file) {
    FileAttributes attributes = getAttributes(file);
    return attributes == null ? 0 : attributes.length;
  }

  public void setTimeStamp(VirtualFile file, long timeStamp) throws IOException {
  }

  public void setWritable(VirtualFile file, boolean writableFlag) throws IOException {
  }

  public byte[] contentsToByteArray(VirtualFile file) throws IOException {
    return new byte[0];
  }

  public InputStream getInputStream(VirtualFile file) throws IOException {
    return new ByteArrayInputStream(contentsToByteArray(file));
  }

  public OutputStream getOutputStream(VirtualFile file, Object requestor, long modStamp, long timeStamp) throws IOException {
    throw new IOException("writing is not supported");
  }
}
