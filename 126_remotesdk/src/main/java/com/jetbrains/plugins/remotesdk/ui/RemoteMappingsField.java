package com.jetbrains.plugins.remotesdk.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.util.Consumer;
import com.intellij.util.PathMappingSettings;

import java.util.List;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * A run configuration's field that shows the path mappings of the remote SDK's server ("local=remote", separated by ";"),
 * hidden while the SDK has none to show.
 */
public class RemoteMappingsField {
  private final Project myProject;
  private final String myPrefix;
  private final Consumer<@Nls String> myErrorConsumer;
  private final TextFieldWithBrowseButton myField = new TextFieldWithBrowseButton();

  public RemoteMappingsField(@NotNull Project project, @NotNull String prefix, @NotNull Consumer<@Nls String> errorConsumer,
                             @NotNull Disposable parentDisposable) {
    myProject = project;
    myPrefix = prefix;
    myErrorConsumer = errorConsumer;
    myField.setEditable(false);
    myField.setVisible(false);
  }

  /** What tells where the mappings of the server come from. */
  @NotNull
  public JComponent getDescriptionComponent(@NotNull String server) {
    return new JLabel(server);
  }

  /** Shows the mappings of the server the SDK connects to. */
  public void updateServerId(String serverId, @NotNull RemoteSdkAdditionalData data) {
    try {
      List<PathMappingSettings.PathMapping> mappings = new MappingsGatherer(myProject, data, myPrefix).addUserDefined(true).assemble();
      StringBuilder text = new StringBuilder();
      for (PathMappingSettings.PathMapping mapping : mappings) {
        if (text.length() > 0) text.append("; ");
        text.append(mapping.getLocalRoot()).append('=').append(mapping.getRemoteRoot());
      }
      myField.setText(text.toString());
      myField.setToolTipText(serverId);
      myField.setVisible(!mappings.isEmpty());
    }
    catch (RuntimeException e) {
      myErrorConsumer.consume(e.getMessage());
    }
  }

  public void clearAndHide() {
    myField.setText("");
    myField.setVisible(false);
  }

  @NotNull
  public TextFieldWithBrowseButton getField() {
    return myField;
  }
}
