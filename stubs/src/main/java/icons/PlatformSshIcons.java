// Stand-in for the host platform: only what the parts call.
package icons;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class PlatformSshIcons {
  public static final Icon PortForwarding = new ImageIcon();
}
