package app.table;

/** The drop handler's listener on its view, with the diagram that holds the dragged copies. */
class OverlayListener {
  private final OverviewDropHandler handler;
  final Diagram diagram = new Diagram();

  OverlayListener(OverviewDropHandler handler) {
    this.handler = handler;
  }
}
