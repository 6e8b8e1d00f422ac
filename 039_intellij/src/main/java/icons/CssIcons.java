package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

/**
 * Icons of the CSS language support; blank placeholders under /icons/css.
 */
public final class CssIcons {
  private static Icon load(String path) {
    return IconManager.getInstance().getIcon(path, CssIcons.class);
  }

  public static final Icon Custom_property = load("/icons/css/custom_property.svg");
  public static final Icon Property = load("/icons/css/property.svg");
  public static final Icon Toolwindow = load("/icons/css/toolwindow.svg");
}
