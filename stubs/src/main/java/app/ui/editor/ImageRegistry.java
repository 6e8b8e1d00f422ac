// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.ImageIcon;

/** The images an icon option offers, by their URL; an image is read when first asked for. */
public class ImageRegistry {
  private final Map<URL, ImageValue> images = new LinkedHashMap<>();

  public ImageValue getImage(URL url) {
    return images.computeIfAbsent(url, u -> new ImageValue(new ImageIcon(u), u));
  }

  public List<ImageValue> getImages() {
    return new ArrayList<>(images.values());
  }
}
