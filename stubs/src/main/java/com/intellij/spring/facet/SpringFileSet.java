// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.facet;

import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;
import java.util.Set;

public class SpringFileSet {
  private final String myId;
  private final String myName;
  private final SpringFacet myFacet;

  public SpringFileSet(String id, String name, SpringFacet facet) {
    myId = id;
    myName = name;
    myFacet = facet;
  }

  public String getId() {
    return myId;
  }

  public String getName() {
    return myName;
  }

  public SpringFacet getFacet() {
    return myFacet;
  }

  public Icon getIcon() {
    return null;
  }

  private final Set<VirtualFile> myFiles = new java.util.LinkedHashSet<>();
  private final Set<SpringFileSet> myDependencies = new java.util.LinkedHashSet<>();

  public void addFile(VirtualFile file) {
    myFiles.add(file);
  }

  public boolean hasFile(VirtualFile file) {
    return myFiles.contains(file);
  }

  public void addDependency(SpringFileSet fileSet) {
    myDependencies.add(fileSet);
  }

  public Set<SpringFileSet> getDependencyFileSets() {
    return myDependencies;
  }
}
