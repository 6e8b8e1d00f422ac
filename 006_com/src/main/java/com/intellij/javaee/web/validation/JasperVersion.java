package com.intellij.javaee.web.validation;

/**
 * The Jasper versions the JSP validation runs with: the version of the downloaded Jasper jars (the download folder's name and
 * the file set's version) and the name suffix of the bundled runtime module.
 */
public enum JasperVersion {
  V20("2.0", "2.0"), V21("2.1", "2.1"), V23JAVA7("2.3-java7", "2.3.java7"), V23JAVA8("2.3-java8", "2.3.java8");

  private final String myVersionString;
  private final String myModuleNameSuffix;

  JasperVersion(String versionString, String moduleNameSuffix) {
    myVersionString = versionString;
    myModuleNameSuffix = moduleNameSuffix;
  }

  public String getVersionString() {
    return myVersionString;
  }

  public String getModuleNameSuffix() {
    return myModuleNameSuffix;
  }
}
