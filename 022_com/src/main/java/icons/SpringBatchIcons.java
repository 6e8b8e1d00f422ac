/*
 * Holds the plugin icon, loaded once at class initialization from a classpath resource relative to
 * this class.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class SpringBatchIcons
{
  private static Icon load(String path)
  {
    return IconLoader.getIcon(path, SpringBatchIcons.class);
  }

  public static final Icon SpringBatch = load("/icons/SpringBatch.png");
}
