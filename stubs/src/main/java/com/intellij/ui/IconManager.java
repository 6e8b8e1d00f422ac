// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.net.URL;

public class IconManager {
  private static final IconManager instance = new IconManager();

  public static IconManager getInstance() {
    return instance;
  }

  /** The image at that resource path of the class's own resources; null where no such resource ships. */
  public Icon getIcon(String path, Class<?> aClass) {
    URL url = aClass.getResource(path);
    return url == null ? null : new ImageIcon(url);
  }

  public Icon loadRasterizedIcon(String path, ClassLoader classLoader, long cacheKey, int flags) {
    URL url = classLoader.getResource(path.startsWith("/") ? path.substring(1) : path);
    return url == null ? null : new ImageIcon(url);
  }
}
