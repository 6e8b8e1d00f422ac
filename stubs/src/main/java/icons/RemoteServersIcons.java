// Stand-in for the host platform: only what the parts call.
package icons;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** The remote servers plug-in's icons (blank here). */
public class RemoteServersIcons {
  public static final Icon ResumeScaled = new ImageIcon();
  public static final Icon SuspendScaled = new ImageIcon();
}
