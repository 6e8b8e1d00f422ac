/*
 * Loads the plugin's two SVG icons once, at class initialization, resolving each path against this
 * class's resources through `IconManager`.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class SpringWebflowIcons {
  @NotNull public static final Icon SpringWebFlow = load("/resources/icons/SpringWebFlow.svg");
  @NotNull public static final Icon SpringWebFlowFile = load("/resources/icons/SpringWebFlowFile.svg");

  @NotNull
  private static Icon load(@NotNull String path) {
    //noinspection ConstantConditions
    return IconManager.getInstance().getIcon(path, SpringWebflowIcons.class);
  }
}
