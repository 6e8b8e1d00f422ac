package com.intellij.database.editor;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridFilteringModel;
import com.intellij.database.datagrid.GridSortingModel;
import com.intellij.database.datagrid.RowSortOrder;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.extractors.DataExtractorFactories;
import com.intellij.database.extractors.DataExtractorFactory;
import com.intellij.database.extractors.DataExtractorProperties;
import com.intellij.database.run.ui.TableResultPanel;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The grid of a table editor: the grid panel with the table's filter (shown or not, its history), the extractor
 * that copies its rows, and the columns' first properties (shown, content language, position) as the editor's saved
 * state gives them, applied by column name.
 */
public class EditorTableResultPanel extends TableResultPanel {
  private final List<String> myFiltersHistory = new ArrayList<>();
  private final Map<String, InitialColumnProperties> myInitialColumnProperties = new HashMap<>();
  private final Map<Integer, Language> myContentLanguages = new HashMap<>();
  private boolean myFilteringEnabled = true;
  private DataExtractorFactory.Text myExtractorFactory;

  public EditorTableResultPanel(@NotNull Project project, @NotNull GridDataHookUp<DataConsumer.Row, DataConsumer.Column> hookUp) {
    super(project, hookUp, DataGridUtil.getGridPopupActions(), new DefaultActionGroup(), DataGridUtil.getGridColumnHeaderPopupActions(),
          new DefaultActionGroup(), null, false);
  }

  public @NotNull String getFilterText() {
    GridFilteringModel model = getDataHookup().getFilteringModel();
    return model == null ? "" : model.getFilterText();
  }

  /** The filter's text, not applied yet (the caret offset is the filter editor's; -1 leaves it). */
  public void setFilterText(@NotNull String text, int caretOffset) {
    GridFilteringModel model = getDataHookup().getFilteringModel();
    if (model != null) model.setFilterText(text);
  }

  public void setIgnoreCurrentFilterText(boolean ignore) {
    GridFilteringModel model = getDataHookup().getFilteringModel();
    if (model != null) model.setIgnoreCurrentText(ignore);
  }

  /** The rows' order, kept by the hook-up's sorting model where it has one. */
  public void setOrdering(@NotNull List<RowSortOrder<ModelIndex<DataConsumer.Column>>> ordering) {
    GridSortingModel<DataConsumer.Row, DataConsumer.Column> model = getDataHookup().getSortingModel();
    if (model != null) model.setOrdering(ordering);
  }

  /** Whether the rows are ordered by the query's ORDER BY (the sorting model on) rather than in the grid. */
  public void setSortViaOrderBy(boolean viaOrderBy) {
    GridSortingModel<DataConsumer.Row, DataConsumer.Column> model = getDataHookup().getSortingModel();
    if (model != null) model.setSortingEnabled(viaOrderBy);
  }

  public boolean isFilteringEnabled() {
    return myFilteringEnabled;
  }

  public void toggleFiltering() {
    myFilteringEnabled = !myFilteringEnabled;
  }

  public @NotNull List<String> getFiltersHistory() {
    return myFiltersHistory;
  }

  public void setFiltersHistory(@NotNull List<String> history) {
    myFiltersHistory.clear();
    myFiltersHistory.addAll(history);
  }

  /** The extractor chosen for this grid, else the project's current one where it writes text, else the HTML table. */
  public @NotNull DataExtractorFactory.Text getExtractorFactory() {
    if (myExtractorFactory != null) return myExtractorFactory;
    DataExtractorFactory current = DataExtractorProperties.getCurrentExtractorFactory(getProject());
    return current instanceof DataExtractorFactory.Text text ? text : DataExtractorFactories.HTML_TABLE;
  }

  public void setExtractorFactory(@NotNull DataExtractorFactory.Text factory) {
    myExtractorFactory = factory;
  }

  /** The language the column's values are shown in: as set for the column, else as its saved properties say. */
  public @NotNull Language getContentLanguage(@NotNull ModelIndex<DataConsumer.Column> column) {
    Language language = myContentLanguages.get(column.asInteger());
    if (language != null) return language;
    InitialColumnProperties props = initialProperties(column);
    return props == null ? Language.ANY : props.contentLanguage;
  }

  public void setContentLanguage(@NotNull ModelIndex<DataConsumer.Column> column, @NotNull Language language) {
    myContentLanguages.put(column.asInteger(), language);
  }

  /** Kept by column name; each column found in the grid is shown or hidden as they say. */
  public void setInitialColumnProperties(@NotNull Map<String, InitialColumnProperties> properties) {
    myInitialColumnProperties.clear();
    myInitialColumnProperties.putAll(properties);
    for (ModelIndex<DataConsumer.Column> column : getDataModel(com.intellij.database.run.ui.DataAccessType.DATABASE_DATA).getColumnIndices().asIterable()) {
      InitialColumnProperties props = initialProperties(column);
      if (props != null) setColumnEnabled(column, props.enabled);
    }
  }

  private @Nullable InitialColumnProperties initialProperties(@NotNull ModelIndex<DataConsumer.Column> column) {
    DataConsumer.Column c = getDataModel(com.intellij.database.run.ui.DataAccessType.DATABASE_DATA).getColumn(column);
    return c == null ? null : myInitialColumnProperties.get(c.name);
  }

  /** A column's properties as saved with the editor's state. */
  public static final class InitialColumnProperties {
    public final boolean enabled;
    public final @NotNull Language contentLanguage;
    public final int position;

    public InitialColumnProperties(boolean enabled, @NotNull Language contentLanguage, int position) {
      this.enabled = enabled;
      this.contentLanguage = contentLanguage;
      this.position = position;
    }
  }
}
