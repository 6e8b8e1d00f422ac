package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

/** The Jetty integration's icons (blank placeholders under icons/). */
public final class IdeaJettyBaseIcons {
  public static final Icon Jetty16x16 = IconManager.getInstance().getIcon("/icons/jetty.png", IdeaJettyBaseIcons.class);

  private IdeaJettyBaseIcons() {
  }
}
