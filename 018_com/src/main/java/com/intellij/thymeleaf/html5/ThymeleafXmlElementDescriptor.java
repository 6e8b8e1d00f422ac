/*
 * Describes a dialect's element tag for XML support. It keeps its namespace descriptor, prefix and
 * name, and reports the prefixed form as both its name and its default name.
 */
package com.intellij.thymeleaf.html5;

import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;

import org.jetbrains.annotations.NotNull;

/** The descriptor of a dialect's element processor tag, named with the namespace's prefix ("th:block"). */
public class ThymeleafXmlElementDescriptor implements XmlElementDescriptor {
  private final XmlNSDescriptor myNSDescriptor;
  private final String myPrefix;
  private final String myName;

  public ThymeleafXmlElementDescriptor(@NotNull XmlNSDescriptor nsDescriptor, @NotNull String prefix, @NotNull String name) {
    myNSDescriptor = nsDescriptor;
    myPrefix = prefix;
    myName = name;
  }

  @Override
  public String getName() {
    // Prefix "th" with name "block" gives "th:block"; an empty prefix gives "block" alone, with no
    // colon.
    return myPrefix.isEmpty() ? myName : myPrefix + ":" + myName;
  }

  @Override
  public String getDefaultName() {
    return getName();
  }

  @Override
  public XmlNSDescriptor getNSDescriptor() {
    return myNSDescriptor;
  }
}
