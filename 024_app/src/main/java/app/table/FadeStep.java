package app.table;

import java.awt.Color;

/**
 * A base class for steps that change the colour of an item. It stores
 * the item's original colour.
 */
abstract class FadeStep implements Switchable {

  /** The original colour of the item to animate. */
  final Color originalColor;

  /** The item being manipulated. */
  private final RenderItem item;

  /** The fader this step belongs to. */
  private final ItemFader descriptor;

  /**
   * Creates a step for the given fader and item.
   */
  FadeStep(ItemFader descriptor, RenderItem item) {
    this.descriptor = descriptor;
    this.item = item;
    // The colour is read once here. Later changes to the item's colour do not change what fadeOut
    // and restoreAndRefresh use.
    originalColor = item.getColor();
  }  

  /**
   * Fades out the colour of the item: This is done by
   * setting the item's colour to the initially stored
   * colour and fully transparent.
   */
  public void fadeOut() {
    // The RGB comes from the captured colour and alpha becomes 0, whatever colour the item has
    // now.
    item.setColor(new Color(originalColor.getRed(),
        originalColor.getGreen(), originalColor.getBlue(), 0));
    item.setDirty(true);
  }
}
