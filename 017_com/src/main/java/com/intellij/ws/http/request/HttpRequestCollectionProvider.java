/*
 * Finds the folder of bundled example request files among this class's resources, and turns it
 * into a virtual file on first use.
 */
package com.intellij.ws.http.request;

import com.intellij.openapi.util.AtomicNullableLazyValue;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.net.URL;

/**
 * The folder of example request files that ships with the client.
 */
public final class HttpRequestCollectionProvider {
  private static final String COLLECTION_PATH = "/com/intellij/ws/rest/client/collection";

  /**
   * Null when the resource is absent or the VFS cannot map its URL; AtomicNullableLazyValue
   * computes only once, so a null result is kept as well.
   */
  public static final AtomicNullableLazyValue<VirtualFile> COLLECTION = AtomicNullableLazyValue.createValue(() -> {
    URL url = HttpRequestCollectionProvider.class.getResource(COLLECTION_PATH);
    return url == null ? null : VfsUtil.findFileByURL(url);
  });

  private HttpRequestCollectionProvider() {
  }
}
