// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public class IconLoader {
  public static void activate() {
  }

  /** The image at the path on the class's loader; a blank icon where there is none. */
  public static javax.swing.Icon getIcon(String path, Class<?> aClass) {
    java.net.URL url = aClass.getResource(path);
    return url == null ? new javax.swing.ImageIcon() : new javax.swing.ImageIcon(url);
  }

  /** The image at the path on the host's loader; a blank icon where there is none. */
  /** The icon as drawn when disabled; the stand-in's icons are blank, so the icon itself. */
  public static javax.swing.Icon getDisabledIcon(javax.swing.Icon icon) {
    return icon;
  }

  public static javax.swing.Icon getIcon(String path) {
    return getIcon(path, IconLoader.class);
  }

  /** The image at the path on the class's loader; none where there is none. */
  public static javax.swing.Icon findIcon(String path, Class<?> aClass) {
    java.net.URL url = aClass.getResource(path);
    return url == null ? null : new javax.swing.ImageIcon(url);
  }

  /** The image at the path on the loader; none where there is none. */
  public static javax.swing.Icon findIcon(String path, ClassLoader loader) {
    java.net.URL url = loader.getResource(path.startsWith("/") ? path.substring(1) : path);
    return url == null ? null : new javax.swing.ImageIcon(url);
  }

  /** An icon loaded from a path; the stand-in paints nothing. */
  public static class CachedImageIcon implements javax.swing.Icon {
    /** The path the icon was loaded from; none for an icon made in memory. */
    public String getOriginalPath() {
      return null;
    }

    @Override
    public void paintIcon(java.awt.Component c, java.awt.Graphics g, int x, int y) {
    }

    @Override
    public int getIconWidth() {
      return 0;
    }

    @Override
    public int getIconHeight() {
      return 0;
    }
  }
}
