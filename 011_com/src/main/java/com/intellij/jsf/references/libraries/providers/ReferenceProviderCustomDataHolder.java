package com.intellij.jsf.references.libraries.providers;

/** A library attribute's reference provider that takes the attribute's extra data (its "userData") from the library's description. */
public interface ReferenceProviderCustomDataHolder {
  String getUserData();

  void putUserData(String userData);
}
