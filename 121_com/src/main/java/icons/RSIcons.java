/*
 * Static icon holder whose fields are loaded at class initialization through IconLoader, with
 * paths resolved against RSIcons.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/**
 * Reusable RS icons
 */
public class RSIcons {

  private static Icon load(String path) {
    return IconLoader.getIcon(path, RSIcons.class);
  }

  @Deprecated
  public static final Icon WebServicesClass = load("/resources/icons/WebServicesClass.png");

}
