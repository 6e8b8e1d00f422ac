/*
 * Exposes shared icon constants, each created once when the class initializes by handing an SVG
 * resource path to the platform IconManager.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class JsfIcons {
  public static final
  @NotNull
  Icon Facelets = load("/resources/icons/facelets.svg");
  @NotNull
  public static final Icon FacesConfig = load("/resources/icons/facesConfig.svg");
  @NotNull
  public static final Icon FacesFile = load("/resources/icons/facesFile.svg");
  @NotNull
  public static final Icon Flow = load("/resources/icons/flow.svg");
  @NotNull
  public static final Icon JsfToolWindow = load("/resources/icons/jsfToolWindow.svg");

  /**
   * Passing JsfIcons.class gives IconManager the class against which to look up the resource path.
   */
  @NotNull
  private static Icon load(@NotNull final String path) {
    return IconManager.getInstance().getIcon(path, JsfIcons.class);
  }
}
