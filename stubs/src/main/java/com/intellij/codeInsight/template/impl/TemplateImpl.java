// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Template;

public class TemplateImpl extends Template {
  private final String myKey;
  private final String myGroupName;
  private boolean myToReformat;
  private boolean myToIndent;

  public TemplateImpl(String key, String group) {
    myKey = key;
    myGroupName = group;
  }

  /** A template of the given text, its variables written as {@code $NAME$}. */
  public TemplateImpl(String key, String string, String group) {
    this(key, group);
    addTextSegment(string);
  }

  /** Whether the user turned the template off; the stand-in keeps every template on. */
  public boolean isDeactivated() {
    return false;
  }

  public String getKey() {
    return myKey;
  }

  private String myId;

  /** The id a template set gives the template (its key where it gives none). */
  public String getId() {
    return myId == null ? myKey : myId;
  }

  public void setId(String id) {
    myId = id;
  }

  public String getGroupName() {
    return myGroupName;
  }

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
}
