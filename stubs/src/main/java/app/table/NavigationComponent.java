// Stand-in for the host platform: only what the parts call.
package app.table;

/** The panel of a view's navigation controls, over the view's navigator. */
public class NavigationComponent extends javax.swing.JPanel {
  public final ViewNavigator navigator;

  public NavigationComponent(ViewNavigator navigator) {
    this.navigator = navigator;
  }
}
