// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.postfix.templates;

/** A template expanded after an expression: typing ".key" after it. */
public abstract class PostfixTemplate {
  private final String myId;
  private final String myPresentableName;
  private final String myKey;
  private final String myExample;
  private final PostfixTemplateProvider myProvider;

  protected PostfixTemplate(String id, String name, String example, PostfixTemplateProvider provider) {
    myId = id;
    myPresentableName = name;
    myKey = "." + name;
    myExample = example;
    myProvider = provider;
  }

  public String getId() {
    return myId;
  }

  public String getPresentableName() {
    return myPresentableName;
  }

  public String getKey() {
    return myKey;
  }

  public String getExample() {
    return myExample;
  }

  public PostfixTemplateProvider getProvider() {
    return myProvider;
  }

  public boolean isBuiltin() {
    return false;
  }
}
