/*
 * Exposes a fixed set of SVG icons as constants, each created once during static initialization by
 * handing a resource path, a fixed long key and an int flag value to the shared IconManager
 * loader.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class WebDeploymentIcons {
  /**
   * Because these fields load eagerly, IconManager must be usable before this class is first
   * referenced.
   */
  public static final @NotNull Icon ChangePermissions = load("images/changePermissions.svg", 3417939084531209896L, 0);

  /**
   * Passes flag value 2, like the two tool-window icons; the other icons pass 0.
   */
  public static final @NotNull Icon FileTransfer = load("images/fileTransfer.svg", -2135372770241976708L, 2);

  public static final @NotNull Icon Ftp = load("images/ftp.svg", -1890692330615111533L, 0);

  public static final @NotNull Icon Ftps = load("images/ftps.svg", -2372940145460742352L, 0);

  public static final @NotNull Icon Local = load("images/local.svg", 6378620907452227132L, 0);

  public static final @NotNull Icon Mounted = load("images/mounted.svg", -3609662942816420794L, 0);

  public static final @NotNull Icon Sftp = load("images/sftp.svg", -417761348841984876L, 0);

  public static final @NotNull Icon TransferToolWindow = load("images/transferToolWindow.svg", 5462982844155017483L, 2);

  public static final @NotNull Icon WebServerToolWindow = load("images/webServerToolWindow.svg", -5521779890818088416L, 2);

  private static @NotNull Icon load(final @NotNull String path, long cacheKey, int flags) {
    // Paths resolve through this class's class loader, so each image must be a resource visible to
    // it.
    return IconManager.getInstance().loadRasterizedIcon(path, WebDeploymentIcons.class.getClassLoader(), cacheKey, flags);
  }
}
