// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

public class StubIndex {

  public static StubIndex getInstance() {
    return new StubIndex();
  }

  public static <T> java.util.Collection<T> getElements(com.intellij.psi.stubs.StubIndexKey<java.lang.String,T> p0, java.lang.String p1, com.intellij.openapi.project.Project p2, com.intellij.psi.search.GlobalSearchScope p3, Class<T> p4) {
    return new java.util.ArrayList<>();
  }

  public java.util.List<String> getAllKeys(com.intellij.psi.stubs.StubIndexKey p0, com.intellij.openapi.project.Project p1) {
    return new java.util.ArrayList<>();
  }
}
