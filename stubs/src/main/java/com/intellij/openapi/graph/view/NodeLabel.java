// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

import com.intellij.openapi.graph.layout.NodeLabelModel;

/** A label of a node. */
public class NodeLabel extends YLabel {
  private NodeLabelModel labelModel;

  public NodeLabel() {
  }

  public NodeLabel(String text) {
    super(text);
  }

  public NodeLabelModel getLabelModel() {
    return labelModel;
  }

  public void setLabelModel(NodeLabelModel model) {
    labelModel = model;
    if (model != null) setModelParameter(model.getDefaultParameter());
  }

  public void setLabelModel(NodeLabelModel model, Object parameter) {
    labelModel = model;
    setModelParameter(parameter);
  }
}
