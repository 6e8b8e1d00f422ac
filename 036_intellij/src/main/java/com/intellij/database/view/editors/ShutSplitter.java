/*
 * Stacks a main component above a titled separator and a second component. A click on the
 * separator shows or hides the second one. When a key is given, that choice is read from and
 * written to PropertiesComponent, so it carries over to the next splitter made with the same key.
 */
package com.intellij.database.view.editors;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.ui.TitledSeparator;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Two components over each other with a titled separator between them; a click on the separator shuts or opens the
 * second one, and the choice is kept under the key.
 */
public class ShutSplitter extends JPanel {
  private final TitledSeparator mySeparator = new TitledSeparator();
  private final JPanel mySecondHolder = new JPanel(new BorderLayout());
  private final @Nullable String myKey;

  public ShutSplitter(@NotNull String separatorText, @Nullable String key) {
    super(new BorderLayout());
    myKey = key;
    mySeparator.setText(separatorText);
    JPanel bottom = new JPanel(new BorderLayout());
    bottom.add(mySeparator, BorderLayout.NORTH);
    bottom.add(mySecondHolder, BorderLayout.CENTER);
    add(bottom, BorderLayout.SOUTH);
    // With no key, or no saved value, the second component starts shown.
    mySecondHolder.setVisible(key == null || PropertiesComponent.getInstance().getBoolean(key, true));
    mySeparator.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        setSecondShown(!mySecondHolder.isVisible());
      }
    });
  }

  public void setFirstComponent(@NotNull JComponent component) {
    add(component, BorderLayout.CENTER);
  }

  public void setSecondComponent(@NotNull JComponent component) {
    // The holder keeps only one second component; setting a new one replaces the old.
    mySecondHolder.removeAll();
    mySecondHolder.add(component, BorderLayout.CENTER);
  }

  public boolean isSecondShown() {
    return mySecondHolder.isVisible();
  }

  public void setSecondShown(boolean shown) {
    mySecondHolder.setVisible(shown);
    // The choice is saved only when a key was given; without a key it lasts only for this panel.
    if (myKey != null) PropertiesComponent.getInstance().setValue(myKey, shown, true);
    // Revalidating lays the panel out again, so the first component takes up or gives back the
    // freed space.
    revalidate();
  }
}
