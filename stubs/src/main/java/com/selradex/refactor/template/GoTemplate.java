// Stand-in for the host platform: only what the parts call.
package com.selradex.refactor.template;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.TemplateEditingListener;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import com.selradex.psi.GoTypeSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Go code template: text segments and variables. The stand-in host has no live template editing, so a started
 * template inserts its text with each variable at its first value.
 */
public class GoTemplate {
  private final PsiFile myFile;
  private final StringBuilder myText = new StringBuilder();
  private final Map<String, String> myValues = new HashMap<>();
  private final List<TemplateEditingListener> myListeners = new ArrayList<>();

  public GoTemplate(PsiFile file) {
    myFile = file;
  }

  public void addTextSegment(String text) {
    myText.append(text);
  }

  public void addPrimaryVariable(String name, Expression expression) {
    String value = expression instanceof ConstantNode ? ((ConstantNode)expression).getValue() : "";
    myValues.put(name, value);
    myText.append(value);
  }

  public void addSecondaryVariable(String name) {
    myText.append(myValues.getOrDefault(name, ""));
  }

  /** "(r *T) ": the receiver named by the type's first letter, a pointer where asked. */
  public void setupMethodReceiver(GoTypeSpec typeSpec, String nameVariable, String typeVariable, boolean pointer) {
    String typeName = typeSpec.getName();
    myValues.put(nameVariable, typeName == null || typeName.isEmpty() ? "r" : typeName.substring(0, 1).toLowerCase());
    myValues.put(typeVariable, (pointer ? "*" : "") + typeName);
    setupSecondaryMethodReceiver(nameVariable, typeVariable);
  }

  public void setupSecondaryMethodReceiver(String nameVariable, String typeVariable) {
    myText.append("(").append(myValues.getOrDefault(nameVariable, "")).append(" ")
      .append(myValues.getOrDefault(typeVariable, "")).append(") ");
  }

  public void addListener(TemplateEditingListener listener) {
    myListeners.add(listener);
  }

  public void startTemplate(Editor editor, int offset, String commandName, Object reformat) {
    startTemplate(editor, offset, commandName, reformat, null);
  }

  public void startTemplate(Editor editor, int offset, String commandName, Object reformat, Object listener) {
    if (editor != null) editor.getDocument().insertString(offset, "\n\n" + myText);
    for (TemplateEditingListener each : myListeners) each.templateFinished(null, false);
  }
}
