/*
 * Loads the plugin's icons once as static constants through the platform IconManager, resolving
 * each SVG path against this class's class loader.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class GOIcons {
  @NotNull
  private static Icon load(@NotNull String path, long cacheKey, int flags) {
    // The cache key and flags are passed to loadRasterizedIcon unchanged; this method adds no
    // caching of its own.
    return IconManager.getInstance().loadRasterizedIcon(path, GOIcons.class.getClassLoader(), cacheKey, flags);
  }

  /**
   * Every constant is loaded when the class is first initialized, so using any one icon loads all
   * eight.
   */
  @NotNull public static final Icon GO = load("icons/go.svg", 89472652177282405L, 0);
  @NotNull public static final Icon AppEngine = load("icons/appEngine.svg", 4366312985510158162L, 0);
  @NotNull public static final Icon Dep = load("icons/dep.svg", 8995362934559622173L, 0);
  @NotNull public static final Icon Vendor = load("icons/vendor.svg", 5095233453474975584L, 0);
  @NotNull public static final Icon ImportAlias = load("icons/importAlias.svg", 1329027841589684705L, 0);
  /**
   * These three icons pass flags 2 instead of 0.
   */
  @NotNull public static final Icon RecordDebug = load("icons/recordDebug.svg", -6332360904242860318L, 2);
  @NotNull public static final Icon RemoteDebug = load("icons/remoteDebug.svg", -4279151177260082988L, 2);
  @NotNull public static final Icon ResumeReverse = load("icons/resumeReverse.svg", -5017324756605852821L, 2);
}
