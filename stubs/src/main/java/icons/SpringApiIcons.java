// Stand-in for the host platform: only what the parts call.
package icons;

import javax.swing.Icon;

/** The Spring plug-in's icons. */
public class SpringApiIcons {
  public static final Icon SpringWeb = null;
  public static final Icon RequestMapping = null;
  public static final Icon Spring = null;
  public static final Icon SpringBean = null;
  public static final Icon SpringJavaBean = null;
  public static final Icon SpringConfig = null;
  public static final Icon InfrastructureBean = null;

  /** The gutter icons. */
  public static final class Gutter {
    public static final Icon SpringConfig = null;
    public static final Icon InfrastructureBean = null;
    public static final Icon SpringBeanMethod = null;
    public static final Icon ParentBeanGutter = null;
    public static final Icon RequestMapping = null;
  }
}
