// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

import java.net.URL;
import javax.swing.Icon;

/** An image value: its icon and the URL it came from; it is invalid where the icon has no size. */
public class ImageValue {
  private final Icon icon;
  private final URL url;

  public ImageValue(Icon icon, URL url) {
    this.icon = icon;
    this.url = url;
  }

  public Icon getIcon() {
    return icon;
  }

  public URL getUrl() {
    return url;
  }

  public boolean isInvalid() {
    return icon == null || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0;
  }
}
