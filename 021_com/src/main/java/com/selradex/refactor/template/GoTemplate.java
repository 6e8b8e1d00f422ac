// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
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
  /** Where a variable's value goes in the text, filled in when the template starts (its value may come later). */
  private final List<Map.Entry<Integer, String>> myVariableSegments = new ArrayList<>();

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

  public void addVariableSegment(String name) {
    myVariableSegments.add(Map.entry(myText.length(), name));
  }

  /** A variable that repeats the value of another. */
  public void addDependantVariable(String name, String dependsOn) {
    myValues.put(name, myValues.getOrDefault(dependsOn, ""));
  }

  /** Where the caret goes at the end: no text. */
  public void addEndVariable() {
  }

  public void addWhiteSpace() {
    myText.append(' ');
  }

  /** "(a int, b string)": the parameters by name and type. */
  public void setupParameters(java.util.Collection<? extends com.selradex.psi.GoNamedElement> parameters) {
    List<String> texts = new ArrayList<>();
    for (com.selradex.psi.GoNamedElement parameter : parameters) {
      com.selradex.psi.GoType type = parameter.getGoType(null);
      texts.add(parameter.getName() + " " + (type == null ? "interface{}" : type.getPresentationText()));
    }
    myText.append("(").append(String.join(", ", texts)).append(")");
  }

  /** " T" for one result type, " (A, B)" for several, nothing for none or the void type. */
  public void setupFunctionResult(List<? extends com.selradex.psi.GoType> types, boolean named) {
    List<String> texts = new ArrayList<>();
    for (com.selradex.psi.GoType type : types) {
      if (!(type instanceof com.selradex.psi.impl.GoLightType.LightVoidType)) texts.add(type == null ? "interface{}" : type.getPresentationText());
    }
    if (texts.size() == 1) myText.append(" ").append(texts.get(0));
    else if (!texts.isEmpty()) myText.append(" (").append(String.join(", ", texts)).append(")");
  }

  public void setupFunctionResult(com.selradex.psi.GoType type, boolean named) {
    setupFunctionResult(java.util.Collections.singletonList(type), named);
  }

  /** The template's text with the variables' values in their places. */
  private String text() {
    StringBuilder text = new StringBuilder(myText);
    for (int i = myVariableSegments.size() - 1; i >= 0; i--) {
      Map.Entry<Integer, String> segment = myVariableSegments.get(i);
      text.insert(segment.getKey(), myValues.getOrDefault(segment.getValue(), ""));
    }
    return text.toString();
  }

  /** Puts the template's text in place of the range (with no range, after the offset as below). */
  public void startTemplate(Editor editor, int offset, String commandName, com.intellij.openapi.util.TextRange range) {
    if (range == null) {
      startTemplate(editor, offset, commandName, null, null);
      return;
    }
    if (editor != null) editor.getDocument().replaceString(range.getStartOffset(), range.getEndOffset(), text());
    for (TemplateEditingListener each : myListeners) each.templateFinished(null, false);
  }

  public void addListener(TemplateEditingListener listener) {
    myListeners.add(listener);
  }

  public void startTemplate(Editor editor, int offset, String commandName, Object reformat) {
    startTemplate(editor, offset, commandName, reformat, null);
  }

  public void startTemplate(Editor editor, int offset, String commandName, Object reformat, Object listener) {
    if (editor != null) editor.getDocument().insertString(offset, "\n\n" + text());
    for (TemplateEditingListener each : myListeners) each.templateFinished(null, false);
  }

  /** The template as the host's: a variable added to it takes its default value at this point of the text. */
  public com.intellij.codeInsight.template.Template getTemplate() {
    return new com.intellij.codeInsight.template.Template() {
      @Override
      public void addVariable(String name, Expression expression, Expression defaultValueExpression, boolean isAlwaysStopAt) {
        super.addVariable(name, expression, defaultValueExpression, isAlwaysStopAt);
        addPrimaryVariable(name, defaultValueExpression);
      }
    };
  }
}
