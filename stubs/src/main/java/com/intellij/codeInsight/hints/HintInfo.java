// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.hints;

public class HintInfo {
  public static class MethodInfo extends HintInfo {
    private final String myFullyQualifiedName;
    private final java.util.List<String> myParamNames;

    public MethodInfo(String fullyQualifiedName, java.util.List<String> paramNames) {
      myFullyQualifiedName = fullyQualifiedName;
      myParamNames = paramNames;
    }

    public String getFullyQualifiedName() {
      return myFullyQualifiedName;
    }

    public java.util.List<String> getParamNames() {
      return myParamNames;
    }
  }

  public static class OptionInfo extends HintInfo {
    private final Option myOption;

    public OptionInfo(Option option) {
      myOption = option;
    }

    public Option getOption() {
      return myOption;
    }
  }
}
