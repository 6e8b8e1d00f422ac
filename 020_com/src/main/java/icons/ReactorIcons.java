/*
 * Exposes the Reactor icon as a constant, loaded once at class initialization through the platform
 * IconManager.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class ReactorIcons {

  public static final @NotNull Icon ProjectReactor = load("/icons/projectReactor.svg");

  @NotNull
  private static Icon load(@NotNull String path) {
    return IconManager.getInstance().getIcon(path, ReactorIcons.class);
  }

}
