/*
 * Exposes four PNG icon constants, each obtained once during class initialization from
 * IconManager, with every path resolved against this class.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

public final class JavaeeOssServersCommonIcons {
  private static Icon load(String path) {
    return IconManager.getInstance().getIcon(path, JavaeeOssServersCommonIcons.class);
  }

  public static final Icon App = load("/icons/app.png");

  public static final Icon Cmp = load("/icons/cmp.png");

  public static final Icon Ejb = load("/icons/ejb.png");

  public static final Icon Web = load("/icons/web.png");

}
