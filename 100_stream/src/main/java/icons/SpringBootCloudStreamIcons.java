package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/**
 * The Spring Cloud Stream icons, loaded once through this class.
 */
public final class SpringBootCloudStreamIcons {
  public static final Icon SpringCloudStream = IconLoader.getIcon("/icons/springCloudStream.png", SpringBootCloudStreamIcons.class);
}
