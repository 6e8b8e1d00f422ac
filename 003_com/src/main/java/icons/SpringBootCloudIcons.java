/*
 * Holds Spring Cloud icons, loaded once at class initialization from SVG resources resolved
 * against this class through the IconManager.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class SpringBootCloudIcons {
  public final static @NotNull Icon SpringCloud = load("/icons/springCloud.svg");
  public final static @NotNull Icon SpringCloudFileSet = load("/icons/springCloudFileSet.svg");

  private static @NotNull Icon load(@NotNull String path) {
    return IconManager.getInstance().getIcon(path, SpringBootCloudIcons.class);
  }
}
