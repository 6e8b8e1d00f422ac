// Stand-in for the host platform: only what the parts call.
package com.intellij.tools;

import java.util.Objects;

public class FilterInfo {
  private String myName;
  private String myDescription;
  private String myRegExp;

  public FilterInfo() {
  }

  public FilterInfo(String regExp, String name, String description) {
    myRegExp = regExp;
    myName = name;
    myDescription = description;
  }

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  public String getDescription() {
    return myDescription;
  }

  public void setDescription(String description) {
    myDescription = description;
  }

  public String getRegExp() {
    return myRegExp;
  }

  public void setRegExp(String regExp) {
    myRegExp = regExp;
  }

  public FilterInfo createCopy() {
    return new FilterInfo(myRegExp, myName, myDescription);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof FilterInfo f && Objects.equals(myName, f.myName) && Objects.equals(myDescription, f.myDescription) &&
           Objects.equals(myRegExp, f.myRegExp);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myName, myDescription, myRegExp);
  }
}
