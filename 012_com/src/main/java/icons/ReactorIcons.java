/*
 * Loads the Reactor icon once through IconManager, resolving the path against this class's
 * resources.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

public final class ReactorIcons {
  private static Icon load(String path) {
    return IconManager.getInstance().getIcon(path, ReactorIcons.class);
  }

  public static final Icon ProjectReactor = load("/icons/projectReactor.svg");
}
