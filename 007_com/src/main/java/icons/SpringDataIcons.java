/*
 * Exposes the Spring Data icon, loaded once from a classpath resource resolved against this class.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class SpringDataIcons {
  private static Icon load(String path) {
    return IconLoader.getIcon(path, SpringDataIcons.class);
  }

  public static final Icon SpringData = load("/icons/SpringData.png");
}
