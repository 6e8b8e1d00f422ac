/*
 * Loads the single icon as a static constant through IconManager, from its resource path with this
 * class passed alongside, when the class is first initialized.
 */
package icons;

import com.intellij.ui.IconManager;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/**
 * Icons of the parallel stacks view.
 */
public final class PlatformDebuggerParallelStacksIcons {
  private static @NotNull Icon load(String path) {
    return IconManager.getInstance().getIcon(path, PlatformDebuggerParallelStacksIcons.class);
  }

  public static final @NotNull Icon FitSelected = load("/icons/debugger/parallelStacks/fitSelected.svg");
}
