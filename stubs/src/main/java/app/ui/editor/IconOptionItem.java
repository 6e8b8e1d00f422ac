// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

/** A grid item whose value is an image, with the registry of the images it offers. */
public class IconOptionItem extends GridItem {
  private final ImageRegistry registry = new ImageRegistry();

  public ImageRegistry getImageRegistry() {
    return registry;
  }
}
