/*
 * Wraps a single committable tab in a JavaeeEditDialog, taking the dialog title from the tab's
 * wrapper and delegating focus and the created element to the tab. With one tab, the base class
 * shows the tab's component without a tabbed pane.
 */
package com.intellij.javaee.module.view.ejb.moduleLevel;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.util.xml.ElementPresentationManager;

import javax.swing.JComponent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class OneTabDialog<T extends JavaeeDomModelElement> extends JavaeeEditDialog{
  private final DialogCommittableTab<T> myTab;
  @NonNls
  private final String myHelpId;

  public OneTabDialog(DialogCommittableTab<T> tab, @Nullable @NonNls String helpId) {
    super(tab.getProject());
    myTab = tab;
    myHelpId = helpId;

    setTitle(tab.getWrapper().getDialogTitle());
    // init() builds the center panel through createTabs, so myTab must already be assigned when it
    // runs.
    init();
  }

  public OneTabDialog(DialogCommittableTab<T> tab) {
    this(tab, null);
  }

  @Nullable
  @NonNls
  protected String getHelpId(){
    return myHelpId;
  }

  public final JComponent getPreferredFocusedComponent() {
    return myTab.getPreferredFocusedComponent();
  }

  public final T getCreatedElement(){
    return myTab.getCreatedElement();
  }

  protected final DialogCommittableTab[] createTabs (){
    return new DialogCommittableTab[]{myTab};
  }

  /**
   * The key includes the element's type name, so each element type keeps its own remembered dialog
   * size and position.
   */
  protected String getDimensionServiceKey() {
    return "#Edit" + ElementPresentationManager.getTypeNameForObject(myTab.getWrapper().getElement()) + "Dialog";
  }
}
