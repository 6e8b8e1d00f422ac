package com.intellij.javaee.web.facet;

import java.util.Objects;

import org.jdom.Element;

/**
 * A web root as saved in the facet's settings: the folder's URL and the path it is mapped to in
 * the web application ("url" and "relative" attributes of a "root" element).
 */
public class WebRootData {
  private final String myUrl;
  private final String myRelativePath;

  public WebRootData(String url, String relativePath) {
    myUrl = url;
    myRelativePath = relativePath;
  }

  public WebRootData(Element element) {
    this(element.getAttributeValue("url"), element.getAttributeValue("relative"));
  }

  public String getUrl() {
    return myUrl;
  }

  public String getRelativePath() {
    return myRelativePath;
  }

  /** The root's folder; null where its URL names none. */
  public com.intellij.openapi.vfs.VirtualFile findFile() {
    return myUrl == null ? null : com.intellij.openapi.vfs.VirtualFileManager.getInstance().findFileByUrl(myUrl);
  }

  public void writeExternal(Element element) {
    element.setAttribute("url", myUrl);
    element.setAttribute("relative", myRelativePath);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof WebRootData && Objects.equals(myUrl, ((WebRootData)o).myUrl) && Objects.equals(myRelativePath, ((WebRootData)o).myRelativePath);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myUrl, myRelativePath);
  }
}
