package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/** The CDI part's icons that are not core CDI icons. */
public final class JavaeeCdiIcons {
  private static Icon load(String path) {
    return IconLoader.getIcon(path, JavaeeCdiIcons.class);
  }

  /** MicroProfile icon */
  public static final Icon Microprofile = load("/resources/icons/microprofile.svg");
}
