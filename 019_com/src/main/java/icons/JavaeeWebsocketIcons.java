/*
 * Holds the websocket tool window icon, which the platform icon manager loads once, relative to
 * this class, when the class initializes.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class JavaeeWebsocketIcons {
  @NotNull
  public static final Icon WebSocketFrameworkToolWindow = load("/resources/icons/webSocketFrameworkToolWindow.svg");

  @NotNull
  private static Icon load(@NotNull String path) {
    return IconManager.getInstance().getIcon(path, JavaeeWebsocketIcons.class);
  }

}
