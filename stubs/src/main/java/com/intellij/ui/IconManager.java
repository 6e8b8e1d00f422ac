// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IconManager {
  private static final IconManager instance = new IconManager();
  private static final Pattern SVG_TAG = Pattern.compile("<svg\\s[^>]*>");

  public static IconManager getInstance() {
    return instance;
  }

  /** A row of that many places, empty. */
  public com.intellij.ui.icons.RowIcon createRowIcon(int iconCount) {
    return new RowIcon(new Icon[iconCount]);
  }

  /** The icons side by side. */
  public com.intellij.ui.icons.RowIcon createRowIcon(Icon... icons) {
    return new RowIcon(icons);
  }

  /** The element's icon with its layers (the stand-in's has the base icon only). */
  public com.intellij.ui.icons.RowIcon createLayeredIcon(Object element, Icon icon, int flags) {
    return new RowIcon(icon);
  }

  /** The image at that resource path of the class's own resources; null where no such resource ships. */
  public Icon getIcon(String path, Class<?> aClass) {
    return load(aClass.getResource(path));
  }

  public Icon loadRasterizedIcon(String path, ClassLoader classLoader, long cacheKey, int flags) {
    return load(classLoader.getResource(path.startsWith("/") ? path.substring(1) : path));
  }

  /** An SVG is drawn by no renderer here: it gives a blank icon of the width and height it declares. */
  private static Icon load(URL url) {
    if (url == null) return null;
    if (!url.getPath().endsWith(".svg")) return new ImageIcon(url);
    try (InputStream in = url.openStream()) {
      Matcher tag = SVG_TAG.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
      String svg = tag.find() ? tag.group() : "";
      return new ImageIcon(new BufferedImage(size(svg, "width"), size(svg, "height"), BufferedImage.TYPE_INT_ARGB));
    }
    catch (IOException e) {
      return null;
    }
  }

  /** The whole-number size the svg element declares, 16 (the usual icon size) where it declares none. */
  private static int size(String svg, String attribute) {
    Matcher m = Pattern.compile("\\s" + attribute + "=\"(\\d+)").matcher(svg);
    return m.find() ? Integer.parseInt(m.group(1)) : 16;
  }

  /** An icon shown at once, to be replaced by the one the function computes for the parameter; the stand-in computes it now. */
  public <T> Icon createDeferredIcon(Icon base, T param, java.util.function.Function<? super T, ? extends Icon> f) {
    Icon icon = f.apply(param);
    return icon == null ? base : icon;
  }
}
