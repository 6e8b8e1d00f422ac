/*
 * Holds the icon constants for this code, each created once during class initialization by passing
 * a resource path to the platform IconManager. Most paths are looked up against this class. The
 * last two pass AllIcons.class, so their paths are resolved against that class's resources
 * instead.
 */
package icons;

import com.intellij.icons.AllIcons;
import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;

public final class J2EEIcons {
  private static Icon load(String path) {
    return IconManager.getInstance().getIcon(path, J2EEIcons.class);
  }

  /**
   * This overload takes the class that the path is resolved against. Only the two fields that
   * point into AllIcons's resources use it.
   */
  private static Icon load(String path, Class<?> cls) {
    return IconManager.getInstance().getIcon(path, cls);
  }

  public static final Icon Ejb_artifact = load("/icons/ejb_artifact.svg");

  public static final Icon EjbToolWindow = load("/icons/ejbToolWindow.svg");

  public static final Icon ErDiagram = load("/icons/erDiagram.svg");

  public static final Icon Javaee_artifact = load("/icons/javaee_artifact.svg");

  public static final Icon JavaeeToolWindow = load("/icons/javaeeToolWindow.svg");

  public static final Icon JpaConsoleToolWindow = load("/icons/jpaConsoleToolWindow.svg");

  public static final Icon JpaToolWindow = load("/icons/jpaToolWindow.svg");

  public static final Icon Web_artifact = load("/icons/web_artifact.svg");

  /** @deprecated to be removed in 2020.1 */
  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon AppServer = load("/nodes/servlet.svg", AllIcons.class);

  /** @deprecated to be removed in 2020.1 */
  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon ManagedBean = load("/nodes/jsf/managedBean.svg", AllIcons.class);

}
