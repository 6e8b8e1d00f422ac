package com.intellij.database.view.ui;

import com.intellij.openapi.roots.ui.configuration.SidePanelCountLabel;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.components.JBList;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.navigation.Place;
import com.intellij.util.text.Matcher;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The list on the left of the data sources and drivers dialog: a row for each place (data source, driver, the
 * problems), drawn by the configurator with its count, under section separators.
 */
public class DataSourceSidePanel {
  /** Draws a place's row and its count. */
  public interface ComponentConfigurator {
    void configure(@NotNull SimpleColoredComponent component, @NotNull Place place, boolean isSelected);

    void updateCount(@NotNull SidePanelCountLabel count, @NotNull Place place);
  }

  private final DefaultListModel<Place> myModel = new DefaultListModel<>();
  private final JBList<Place> myList = new JBList<>(myModel);
  private final Map<Integer, String> mySeparators = new HashMap<>();
  private final ComponentConfigurator myConfigurator;
  private final Function<Place, String> myNamer;
  private final JBScrollPane myComponent;
  private int myMinimumWidth;

  public DataSourceSidePanel(@NotNull ComponentConfigurator configurator, @NotNull Function<Place, String> namer) {
    myConfigurator = configurator;
    myNamer = namer;
    myList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    myList.setCellRenderer(new Renderer());
    myComponent = new JBScrollPane(myList);
  }

  public @NotNull JBList<Place> getList() {
    return myList;
  }

  public @NotNull JComponent getComponent() {
    return myComponent;
  }

  public void addPlace(@NotNull Place place) {
    myModel.addElement(place);
  }

  /** A separator with the text above the next place added. */
  public void addSeparator(@NotNull String text) {
    mySeparators.put(myModel.size(), text);
  }

  public void clear() {
    myModel.clear();
    mySeparators.clear();
  }

  public void select(@Nullable Place place) {
    if (place == null) myList.clearSelection();
    else myList.setSelectedValue(place, true);
  }

  /** The width a place's row needs. */
  public int getItemWidth(@Nullable Place place) {
    if (place == null) return 0;
    String name = myNamer.apply(place);
    return myList.getFontMetrics(myList.getFont()).stringWidth(name == null ? "" : name) + 40;
  }

  /** The matcher of the text typed to find a row: the list has no speed search, so none. */
  public @Nullable Matcher getSpeedSearchMatcher() {
    return null;
  }

  public void setMinimumWidth(int width) {
    myMinimumWidth = width;
    myComponent.setMinimumSize(new java.awt.Dimension(width, myComponent.getMinimumSize().height));
  }

  public int getMinimumWidth() {
    return myMinimumWidth;
  }

  private class Renderer implements ListCellRenderer<Place> {
    @Override
    public Component getListCellRendererComponent(JList<? extends Place> list, Place place, int index, boolean selected, boolean focused) {
      JPanel panel = new JPanel(new BorderLayout());
      String separator = mySeparators.get(index);
      if (separator != null) panel.add(new JLabel(separator), BorderLayout.NORTH);
      SimpleColoredComponent text = new SimpleColoredComponent();
      myConfigurator.configure(text, place, selected);
      SidePanelCountLabel count = new SidePanelCountLabel();
      myConfigurator.updateCount(count, place);
      panel.add(text, BorderLayout.CENTER);
      panel.add(count, BorderLayout.EAST);
      return panel;
    }
  }
}
