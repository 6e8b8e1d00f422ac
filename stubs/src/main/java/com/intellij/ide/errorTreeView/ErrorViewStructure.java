// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.errorTreeView;

import java.util.ArrayList;
import java.util.List;

/** The messages a message view shows, in the order they were added. */
public class ErrorViewStructure {
  private final List<ErrorTreeElement> myElements = new ArrayList<>();

  public synchronized void addSimpleMessageElement(ErrorTreeElement element) {
    myElements.add(element);
  }

  private final java.util.Map<String, GroupingElement> myGroups = new java.util.LinkedHashMap<>();

  /** The group of that name, made at its first asking. */
  public synchronized GroupingElement getGroupingElement(String groupName, Object data, com.intellij.openapi.vfs.VirtualFile file) {
    return myGroups.computeIfAbsent(groupName, name -> new GroupingElement(name, data, file));
  }

  /** Adds the message to the group's (kept in the order added). */
  public synchronized void addNavigatableMessage(String groupName, NavigatableMessageElement element) {
    getGroupingElement(groupName, null, null);
    myElements.add(element);
  }

  public synchronized void clear() {
    myGroups.clear();
    myElements.clear();
  }

  public synchronized List<ErrorTreeElement> getElements() {
    return new ArrayList<>(myElements);
  }
}
