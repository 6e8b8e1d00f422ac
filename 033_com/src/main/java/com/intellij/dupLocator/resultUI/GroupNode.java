package com.intellij.dupLocator.resultUI;

import com.intellij.dupLocator.DupInfo;
import com.intellij.dupLocator.DupLocatorBundle;
import com.intellij.dupLocator.DuplicatesPresentation;
import com.intellij.dupLocator.DuplicatesPresentationCache;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.SimpleColoredText;
import com.intellij.ui.SimpleTextAttributes;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A result tree node holding the occurrences (CodeNodes) of one duplicate.
 */
public class GroupNode extends BasicTreeNode {
  private final DupInfo myInfo;
  private final int myPattern;

  public GroupNode(DupInfo info, int pattern) {
    myInfo = info;
    myPattern = pattern;
  }

  public DupInfo getInfo() {
    return myInfo;
  }

  public int getPattern() {
    return myPattern;
  }

  /** The presentation of the profile that found the duplicate, or null. */
  public DuplicatesPresentation getPresentation() {
    return DuplicatesPresentationCache.getPresentation(myInfo, myPattern);
  }

  /** The files of the occurrences that are still there (a new set each time). */
  public Set<VirtualFile> getAffectedFiles() {
    Set<VirtualFile> files = new LinkedHashSet<>();
    for (int i = 0; i < getChildCount(); i++) {
      try {
        files.add(((CodeNode)getChildAt(i)).getVirtualFile());
      }
      catch (InvalidatedException ignored) {
      }
    }
    return files;
  }

  /** "Duplicated code: 2 occurrences, cost 18" */
  public SimpleColoredText getTitle(boolean selected) {
    return new SimpleColoredText(DupLocatorBundle.message("duplicates.group.title", getChildCount(), myInfo.getPatternCost(myPattern)),
                                 SimpleTextAttributes.REGULAR_ATTRIBUTES);
  }
}
