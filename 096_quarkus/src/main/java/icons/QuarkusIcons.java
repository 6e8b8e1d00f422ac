package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/**
 * The Quarkus starter's icons, loaded through this class's class loader.
 */
public final class QuarkusIcons {
  public static final Icon Quarkus = IconLoader.getIcon("/icons/quarkus.svg", QuarkusIcons.class);

  private QuarkusIcons() {
  }
}
