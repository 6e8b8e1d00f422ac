// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.impl;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.TypeSafeDataProvider;

/** A data provider over a typed one: the value it puts for the key of the id. */
public class TypeSafeDataProviderAdapter implements DataProvider {
  private final TypeSafeDataProvider myProvider;

  public TypeSafeDataProviderAdapter(TypeSafeDataProvider provider) {
    myProvider = provider;
  }

  @Override
  public Object getData(String dataId) {
    Object[] result = new Object[1];
    DataKey<Object> key = DataKey.create(dataId);
    myProvider.calcData(key, new DataSink() {
      @Override
      public <T> void set(DataKey<T> k, T data) {
        if (k.getName().equals(dataId)) result[0] = data;
      }
    });
    return result[0];
  }
}
