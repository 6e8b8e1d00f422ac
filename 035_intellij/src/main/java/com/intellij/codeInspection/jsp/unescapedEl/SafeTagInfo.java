/*
 * Describes one safe place for EL output. The namespace is required, a null tag or attribute name
 * acts as a wildcard, and fix decides whether WrapInTagFix is offered for the entry.
 * matchAttribute tests an attribute against these fields, and equals and hashCode compare all
 * four.
 */
package com.intellij.codeInspection.jsp.unescapedEl;

import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.Nullable;

public class SafeTagInfo {
  public String namespace;
  @Nullable public String tagName;
  @Nullable public String attributeName;

  /**
   * When true, reportProblem offers a fix that wraps the expression in this tag.
   */
  public boolean fix;

  /**
   * Used for new table rows. Every field stays null or false until edited.
   */
  public SafeTagInfo() {
  }

  public SafeTagInfo(String namespace,
                     @Nullable String tagName,
                     @Nullable String attributeName, 
                     boolean fix) {
    this.namespace = namespace;
    this.tagName = tagName;
    this.attributeName = attributeName;
    this.fix = fix;
  }

  /**
   * Checks the attribute name, then the tag name, then the namespace, and each null name is
   * skipped. Entry (core, out, value) matches only the value attribute of core's out tag. With a
   * null namespace the final equals is false, so the entry never matches.
   */
  public boolean matchAttribute(XmlAttribute attribute) {
    if (attributeName != null && !attribute.getLocalName().equals(attributeName)) return false;
    final XmlTag tag = attribute.getParent();
    if (tagName != null && !tag.getLocalName().equals(tagName)) return false;
    return tag.getNamespace().equals(namespace);
  }
  
  /**
   * equals compares all four fields, so entries that differ only in fix are unequal. hashCode is
   * derived from the same fields.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    SafeTagInfo that = (SafeTagInfo)o;

    if (fix != that.fix) return false;
    if (attributeName != null ? !attributeName.equals(that.attributeName) : that.attributeName != null) return false;
    if (namespace != null ? !namespace.equals(that.namespace) : that.namespace != null) return false;
    if (tagName != null ? !tagName.equals(that.tagName) : that.tagName != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = namespace != null ? namespace.hashCode() : 0;
    result = 31 * result + (tagName != null ? tagName.hashCode() : 0);
    result = 31 * result + (attributeName != null ? attributeName.hashCode() : 0);
    result = 31 * result + (fix ? 1 : 0);
    return result;
  }
}
