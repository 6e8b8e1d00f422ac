// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv;

import com.intellij.openapi.project.Project;
import com.selradex.dlv.protocol.DlvApi;

import java.util.List;

/** An argument that reads a field of the receiver, such as "r.name" or "*r.next". */
public class GoFmtSprintfArgumentDynamic extends GoFmtSprintfArgument {
  private final List<String> myAccessors;

  public GoFmtSprintfArgumentDynamic(Project project, String receiverName, String text, boolean dereference, boolean pointer) {
    List<String> parts = List.of(text.split("\\."));
    myAccessors = !parts.isEmpty() && parts.get(0).equals(receiverName) ? parts.subList(1, parts.size()) : parts;
  }

  @Override
  public int getAccessorsDepth() {
    return myAccessors.size();
  }

  @Override
  public String getText(DlvApi.Variable receiver) {
    DlvApi.Variable variable = receiver;
    for (String accessor : myAccessors) {
      while (variable != null && variable.isPtr() && variable.children.length == 1) variable = variable.children[0];
      variable = variable == null ? null : DlvUtil.getByName(variable.children, accessor);
    }
    return variable != null ? variable.value : null;
  }
}
