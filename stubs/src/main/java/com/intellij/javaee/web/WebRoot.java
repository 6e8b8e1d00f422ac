// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.web;

import com.intellij.openapi.vfs.VirtualFile;

public class WebRoot implements com.intellij.openapi.Disposable {
  private final VirtualFile myFile;
  private final String myRelativePath;

  public WebRoot() {
    this((VirtualFile)null, "/");
  }

  public WebRoot(VirtualFile file, String relativePath) {
    myFile = file;
    myRelativePath = relativePath;
  }

  private String myUrl;

  @Override
  public void dispose() {
  }

  /** The folder at that URL mapped to the path. */
  public WebRoot(String directoryUrl, String relativePath) {
    this((VirtualFile)null, relativePath);
    myUrl = directoryUrl;
  }

  /** The path in the web application that the folder is mapped to. */
  public String getURI() {
    return getRelativePath();
  }

  public VirtualFile getFile() {
    if (myFile == null && myUrl != null) return com.intellij.openapi.vfs.VirtualFileManager.getInstance().findFileByUrl(myUrl);
    return myFile;
  }

  /** The path in the web application that the folder is mapped to. */
  public String getRelativePath() {
    return myRelativePath;
  }

  /** The URL of the root's folder. */
  public String getDirectoryUrl() {
    if (myUrl != null) return myUrl;
    VirtualFile file = getFile();
    return file == null ? null : file.getUrl();
  }

  /** The root's folder as shown to a user: its path, else its URL. */
  public String getPresentableUrl() {
    VirtualFile file = getFile();
    return file != null ? file.getPresentableUrl() : getDirectoryUrl();
  }
}
