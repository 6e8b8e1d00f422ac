package app.table;

import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Element;

/**
 * A hyperlink event that carries a layout item.
 * Adds layout item accessors to the inherited HyperlinkEvent interface.
 */
public class ItemHyperlinkEvent extends HyperlinkEvent {

  /**
   * The layout item carried along with the hyperlink event.
   */
  private final LayoutItem item;

  /**
   * Initializes an ItemHyperlinkEvent object.
   * @param source The object responsible for the event
   * @param type the event type
   * @param urlSource the relevant URL
   * @param desc an optional description of the link
   * @param sourceElement the relevant Element
   * @param item a layout item related to the source
   */
  public ItemHyperlinkEvent(Object source,
                            HyperlinkEvent.EventType type,
                            URL urlSource,
                            String desc,
                            Element sourceElement,
                            LayoutItem item) {
    super(source, type, urlSource, desc, sourceElement);
    this.item = item;

  }

  /**
   * Returns the related layout item.
   * @return the related layout item.
   */
  public LayoutItem getItem() {
    return item;
  }

  /**
   * Gets a container view for the given event source.
   * @param source The source of the originating event.
   * @return A container view.
   */
  public static GraphView containerOf(Object source) {
    // Looks up the view for the source through GraphView.findView.
    return GraphView.findView(source);
  }
}
