/*
 * Holds the Spring Cloud icons, each loaded once when the class initializes.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

public final class SpringBootCloudIcons {

  private static Icon load(String path) {
    // Resolves the path against this class's resources through IconManager.
    return IconManager.getInstance().getIcon(path, SpringBootCloudIcons.class);
  }

  public static final Icon SpringCloud = load("/icons/springCloud.svg");
  public static final Icon SpringCloudFileSet = load("/icons/springCloudFileSet.svg");
}
