// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

public class DataKey<T> implements com.intellij.openapi.util.ValueKey<T> {
  private final String myName;

  private DataKey(String name) {
    myName = name;
  }

  /**
   * Each call makes a new key; the platform gives back the one key it already holds for the name.
   */
  public static <T> DataKey<T> create(String name) {
    return new DataKey<>(name);
  }

  @Override
  public String getName() {
    return myName;
  }

  @SuppressWarnings("unchecked")
  public T getData(DataContext dataContext) {
    return (T)dataContext.getData(myName);
  }

  @SuppressWarnings("unchecked")
  public T getData(DataProvider provider) {
    return (T)provider.getData(myName);
  }

  public boolean is(String dataId) {
    return myName.equals(dataId);
  }
}
