// Stand-in for the host platform: only what the parts call.
package icons;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class SpringBootApiIcons {
  public static final Icon SpringBoot = new ImageIcon();
}
