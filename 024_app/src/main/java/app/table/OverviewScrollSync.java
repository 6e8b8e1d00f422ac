/*
 * Passes scroll values on to the table view's position, replacing one coordinate and keeping the
 * other from the current position.
 */
package app.table;

import app.util.ValueListener;

final class OverviewScrollSync implements ValueListener {

  private final TableView view;

  OverviewScrollSync(TableView view) {
    this.view = view;
  }

  public void scrollY(double y) {
    view.setPosition(y, view.getPosition().getY());
  }

  public void scrollX(double x) {
    view.setPosition(view.getPosition().getX(), x);
  }
}
