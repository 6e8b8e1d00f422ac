package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/**
 * Icons of the Java recommenders.
 */
public final class RecommendersJavaIcons {
  /** Overlaid on the icon of a recommended completion. */
  public static final Icon Star = IconLoader.getIcon("/icons/star.svg", RecommendersJavaIcons.class);
}
