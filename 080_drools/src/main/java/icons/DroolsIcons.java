/*
 * Holds the plugin's 16-pixel icon, loaded through IconManager relative to this class.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

public final class DroolsIcons {
  private static Icon load(String path) {
    return IconManager.getInstance().getIcon(path, DroolsIcons.class);
  }

  public static final Icon Drools_16 = load("/icons/drools_16.svg");
}
