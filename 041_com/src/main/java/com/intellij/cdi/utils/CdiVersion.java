package com.intellij.cdi.utils;

/** The CDI versions, each known by a class its API brings first. */
public enum CdiVersion {
  CDI_1_0("javax.enterprise.inject.Instance"),
  CDI_1_1("javax.enterprise.inject.Vetoed");

  private final String myMarkerClass;

  CdiVersion(String markerClass) {
    myMarkerClass = markerClass;
  }

  public String getMarkerClass() {
    return myMarkerClass;
  }
}
