// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template;

public class Template {

  public static final String END = "END";

  private final java.util.List<String> segmentNames = new java.util.ArrayList<>();
  private final java.util.List<com.intellij.codeInsight.template.impl.Variable> variables = new java.util.ArrayList<>();

  public int getSegmentsCount() {
    return segmentNames.size();
  }

  public String getSegmentName(int segmentIndex) {
    return segmentNames.get(segmentIndex);
  }

  public java.util.List<com.intellij.codeInsight.template.impl.Variable> getVariables() {
    return variables;
  }

  /** Adds a variable whose value the expression gives. */
  public void addVariable(String name, Expression expression, boolean isAlwaysStopAt) {
    variables.add(new com.intellij.codeInsight.template.impl.Variable(name, expression, "", "", isAlwaysStopAt));
  }

  /** Adds a segment that repeats the variable's value. */
  public void addVariableSegment(String name) {
    segmentNames.add(name);
  }

  public void addTextSegment(String text) {
    mySegmentsText.append(text);
  }

  public void addEndVariable() {
  }

  /** Marks where the selection starts once the template is done; the stand-in's templates keep no selection. */
  public void addSelectionStartVariable() {
  }

  public void addSelectionEndVariable() {
  }

  private boolean myToReformat;
  private boolean myToIndent;
  private boolean myToShortenLongNames;

  public void setToReformat(boolean toReformat) {
    myToReformat = toReformat;
  }

  public boolean isToReformat() {
    return myToReformat;
  }

  public void setToIndent(boolean toIndent) {
    myToIndent = toIndent;
  }

  public boolean isToIndent() {
    return myToIndent;
  }

  public void setToShortenLongNames(boolean toShortenLongNames) {
    myToShortenLongNames = toShortenLongNames;
  }

  public boolean isToShortenLongNames() {
    return myToShortenLongNames;
  }

  private final StringBuilder mySegmentsText = new StringBuilder();

  /** The text segments added so far, one after the other. */
  public String getTemplateText() {
    return mySegmentsText.toString();
  }

  /** A variable of no name (one that only asks for its value). */
  public void addVariable(Expression expression, boolean isAlwaysStopAt) {
    addVariable("", expression, isAlwaysStopAt);
  }

  /** The stand-in's templates end at once with their default values: a constant one goes in at the variable's place. */
  public void addVariable(String name, Expression expression, Expression defaultValueExpression, boolean isAlwaysStopAt) {
    addVariable(name, expression, isAlwaysStopAt);
    Expression value = defaultValueExpression != null ? defaultValueExpression : expression;
    if (value instanceof com.intellij.codeInsight.template.impl.ConstantNode constant && constant.getValue() != null) {
      mySegmentsText.append(constant.getValue());
    }
  }

  /** Adds a variable given by the text of its expression and its default value. */
  public void addVariable(String name, String expression, String defaultValue, boolean isAlwaysStopAt) {
    variables.add(new com.intellij.codeInsight.template.impl.Variable(name, null, expression, defaultValue, isAlwaysStopAt));
  }
}
