/*
 * Loads the JBoss icon once, at class initialization, through IconManager relative to this class.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

public final class JbossCoreIcons {
  private static Icon load(String path) {
    return IconManager.getInstance().getIcon(path, JbossCoreIcons.class);
  }

  public static final Icon Jboss = load("/icons/jboss.svg");
}
