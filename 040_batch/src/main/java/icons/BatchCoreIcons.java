package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/** The batch part's icons. */
public final class BatchCoreIcons {
  private static Icon load(String path) {
    return IconLoader.getIcon(path, BatchCoreIcons.class);
  }

  /** Batch icon */
  public static final Icon Batch = load("/resources/icons/batch.svg");
  /** Step icon */
  public static final Icon Step = load("/resources/icons/step.svg");
}
