/*
 * Panel that, once added to a live hierarchy, fetches its content component from the data context
 * under its view key and shows it, framed by a titled border when a title is set. The key and
 * title must be set before addNotify, because init reads them then. removeNotify empties the
 * panel, so each re-add fetches the component again.
 */
package com.intellij.javaee.module.view;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.ui.IdeBorderFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;

public class EditorViewlet extends JPanel {
  @NonNls private String myViewKey;

  private String myTitle;
  private JComponent myComponent;
  @Override
  public void addNotify() {
    super.addNotify();

    init();
  }

  @Override
  public void removeNotify() {
    removeAll();
    super.removeNotify();
  }

  public String getViewKey() {
    return myViewKey;
  }

  public void setViewKey(@NonNls String s) {
    myViewKey = s;
  }

  private void init(){
    DataContext dataContext = DataManager.getInstance().getDataContext(this);
    // Whatever the data context holds under the view key is cast to JComponent; when it holds
    // nothing, the panel's contents are left as they are.
    myComponent = (JComponent)dataContext.getData(getViewKey());
    if (myComponent != null) {
      String title = getTitle();
      setLayout(new BorderLayout());
      removeAll();
      // A null or empty title adds the component directly with no border; otherwise it sits in an
      // inner GridBag panel, with 5-pixel insets and filling both ways.
      if((title != null) && (!"".equals(title))){
        JPanel p = new JPanel(new GridBagLayout());
        add(p, BorderLayout.CENTER);
        GridBagConstraints gc = new GridBagConstraints(0, 0,
                                            GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER,
                                            1.0, 1.0,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.BOTH,
                                            new Insets(5, 5, 5, 5),
                                            0, 0);
        p.add(myComponent, gc);
        setBorder(IdeBorderFactory.createTitledBorder(title));
      } else {
        add(myComponent, BorderLayout.CENTER);
      }
    }
    // Layout and repaint run even when no component was found.
    doLayout();
    repaint();
  }

  public String getTitle() {
    return myTitle;
  }

  public void setTitle(String title) {
    myTitle = title;
  }
}
