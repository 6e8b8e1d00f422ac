/*
 * Holds the icons for faces-related UI as static constants, each fetched once through the platform
 * IconManager when its class is initialized. The current icons are SVGs read from this module's
 * own resources. The deprecated set points into the platform icon tree by resolving its paths
 * against AllIcons, and the nested BigIcons class exposes larger PNG variants. Both load helpers
 * just pass a path and an anchor class on, so the class given decides where a file is looked up.
 */
package icons;

import com.intellij.icons.AllIcons;
import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;

public final class JsfIcons {

  /**
   * Resolves the path against this class, so the file must be on the same classpath as JsfIcons;
   * every SVG and PNG under /resources/icons is loaded this way.
   */
  private static Icon load(final String path) {
    return IconManager.getInstance().getIcon(path, JsfIcons.class);
  }
  /**
   * Lets a constant use an image shipped beside another class; every caller passes AllIcons.class
   * to reach the platform's own /nodes images.
   */
  private static Icon load(final String path, final Class<?> clazz) {
    return IconManager.getInstance().getIcon(path, clazz);
  }

  /**
   * These fields are set in textual order when JsfIcons is first initialized, so IconManager must
   * already be available before any of them is read.
   */
  public static final Icon Facelets = JsfIcons.load("/resources/icons/facelets.svg");
  public static final Icon FacesConfig = JsfIcons.load("/resources/icons/facesConfig.svg");
  public static final Icon FacesFile = JsfIcons.load("/resources/icons/facesFile.svg");
  public static final Icon Flow = JsfIcons.load("/resources/icons/flow.svg");
  public static final Icon JsfToolWindow = JsfIcons.load("/resources/icons/jsfToolWindow.svg");

  // TODO: Remove

  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon Component = JsfIcons.load("/nodes/jsf/component.svg", AllIcons.class);

  /**
   * Anchored to AllIcons, so this path is looked up beside that platform class rather than in this
   * module.
   */
  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon Converter = JsfIcons.load("/nodes/jsf/converter.svg", AllIcons.class);

  /**
   * Uses the same navigationRule.svg path as NavigationRule below, so both constants show the same
   * picture.
   */
  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon FlowNode = JsfIcons.load("/nodes/jsf/navigationRule.svg", AllIcons.class);

  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon General = JsfIcons.load("/nodes/jsf/general.svg", AllIcons.class);

  /**
   * Unlike its neighbours, this image sits directly under /nodes, outside the jsf folder.
   */
  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon Listener = JsfIcons.load("/nodes/undeploy.svg", AllIcons.class);

  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon ManagedBean = JsfIcons.load("/nodes/jsf/managedBean.svg", AllIcons.class);

  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon Module = JsfIcons.load("/nodes/Module.svg", AllIcons.class);

  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon NavigationRule = JsfIcons.load("/nodes/jsf/navigationRule.svg", AllIcons.class);

  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon Renderer = JsfIcons.load("/nodes/jsf/renderer.svg", AllIcons.class);

  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon RenderKit = JsfIcons.load("/nodes/jsf/renderKit.svg", AllIcons.class);

  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
  public static final Icon Validator = JsfIcons.load("/nodes/jsf/validator.svg", AllIcons.class);


  // TODO: Remove

  @SuppressWarnings("UtilityClassMayBeInternal")
  public static final class BigIcons {
    /**
     * As a separate nested class, BigIcons is initialized on its own first access, so reading the
     * constants of JsfIcons does not load these PNGs.
     */
    @Deprecated
    @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
    public static final Icon Component = JsfIcons.load("/resources/icons/big_icons/component.png");

    @Deprecated
    @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
    public static final Icon Converter = JsfIcons.load("/resources/icons/big_icons/converter.png");

    @Deprecated
    @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
    public static final Icon ManagedBean = JsfIcons.load("/resources/icons/big_icons/managedBean.png");

    @Deprecated
    @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
    public static final Icon NavigationRule = JsfIcons.load("/resources/icons/big_icons/navigationRule.png");

    @Deprecated
    @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
    public static final Icon Renderer = JsfIcons.load("/resources/icons/big_icons/renderer.png");

    @Deprecated
    @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
    public static final Icon RenderKit = JsfIcons.load("/resources/icons/big_icons/renderKit.png");

    @Deprecated
    @ApiStatus.ScheduledForRemoval(inVersion = "2020.1")
    public static final Icon Validator = JsfIcons.load("/resources/icons/big_icons/validator.png");
  }

}
