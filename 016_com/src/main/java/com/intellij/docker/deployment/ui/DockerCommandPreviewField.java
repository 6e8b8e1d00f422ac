package com.intellij.docker.deployment.ui;

import com.intellij.ui.components.fields.ExpandableTextField;

import java.util.Arrays;
import java.util.List;

/**
 * The command preview: the lines of the docker commands shown in one line, and one a line when expanded.
 */
class DockerCommandPreviewField extends ExpandableTextField {
  DockerCommandPreviewField() {
    super(text -> Arrays.asList(text.split("\n")), lines -> String.join("\n", lines));
  }

  public void setSplittedText(List<String> lines) {
    setText(String.join("\n", lines));
  }
}
