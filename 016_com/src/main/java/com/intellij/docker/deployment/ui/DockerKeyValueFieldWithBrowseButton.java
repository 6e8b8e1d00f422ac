/*
 * Provides a read-only text field that shows key/value pairs on one line and edits them in a table
 * dialog opened by its browse button. The pairs are held as EnvironmentVariablesData, and setData
 * updates the text, firing a state change only when the data actually differs. The dialog fills
 * its table from mapPairs and, on OK, writes the rows back through setPairs(List), then
 * setPairs(Map), then setData. Subclasses supply the dialog title and the empty-table text.
 */
package com.intellij.docker.deployment.ui;

import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.execution.util.EnvVariablesTable;
import com.intellij.execution.util.EnvironmentVariable;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsContexts;

import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class DockerKeyValueFieldWithBrowseButton extends DockerTextFieldWithBrowseButton {
  private EnvironmentVariablesData myData = EnvironmentVariablesData.DEFAULT;

  DockerKeyValueFieldWithBrowseButton() {
    // Typing is disabled, so the text changes only through the dialog or the setters.
    setEditable(false);
    addActionListener(e -> showDialog());
  }

  protected void showDialog() {
    MyDialog dialog = new MyDialog(this);
    dialog.setTitle(getDialogTitle());
    dialog.setEmptyText(getEmptyText());
    dialog.show();
  }

  @NotNull
  @Nls
  @NlsContexts.DialogTitle
  protected abstract String getDialogTitle();

  @NotNull
  @Nls
  protected abstract String getEmptyText();

  @NotNull
  protected String stringifyPairs(@NotNull Map<String, String> pairs) {
    if (pairs.isEmpty()) return "";
    // For example, {A=1, B=2} becomes "A=1; B=2", in the map's iteration order.
    return pairs.entrySet().stream()
      .map(e -> e.getKey() + "=" + e.getValue())
      .collect(Collectors.joining("; "));
  }

  @NotNull
  public Map<String, String> getPairs() {
    return myData.getEnvs();
  }

  public void setPairs(@NotNull Map<String, String> pairs) {
    setData(EnvironmentVariablesData.create(pairs, false));
  }

  public void setData(@NotNull EnvironmentVariablesData data) {
    EnvironmentVariablesData oldData = myData;
    myData = data;
    setText(stringifyPairs(data.getEnvs()));
    // The text is always refreshed, but listeners are notified only when the new data is unequal
    // to the old.
    if (!oldData.equals(data)) {
      fireStateChanged();
    }
  }

  @NotNull
  public <T> List<T> mapPairs(@NotNull BiFunction<String, String, T> producer) {
    return getPairs().entrySet().stream()
      .map(e -> producer.apply(e.getKey(), e.getValue()))
      .collect(Collectors.toList());
  }

  protected final void setPairs(@NotNull List<? extends EnvironmentVariable> fromDialog) {
    // LinkedHashMap keeps the table's row order. A repeated name keeps its first position but
    // takes the later row's value.
    Map<String, String> result = new LinkedHashMap<>();
    for (EnvironmentVariable p : fromDialog) {
      result.put(p.getName(), p.getValue());
    }
    setPairs(result);
  }

  protected static class MyDialog extends DialogWrapper {
    private final DockerKeyValueFieldWithBrowseButton myParent;
    private final EnvVariablesTable myEnvVariablesTable;
    private final JPanel myPanel;

    public MyDialog(DockerKeyValueFieldWithBrowseButton parent) {
      super(parent, true);
      myParent = parent;
      myPanel = new JPanel(new BorderLayout());
      myEnvVariablesTable = new EnvVariablesTable();
      myEnvVariablesTable.setValues(parent.mapPairs((key, value) -> new EnvironmentVariable(key, value, false)));
      myPanel.add(myEnvVariablesTable.getComponent(), BorderLayout.CENTER);
      init();
    }

    public void setEmptyText(@NotNull @Nls String emptyText) {
      myEnvVariablesTable.getTableView().getEmptyText().setText(emptyText);
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
      return myPanel;
    }

    @Override
    protected void doOKAction() {
      // Commits any cell still being edited so its value is included in the rows read on the next
      // line.
      myEnvVariablesTable.stopEditing();
      myParent.setPairs(myEnvVariablesTable.getEnvironmentVariables());
      super.doOKAction();
    }
  }
}
