// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.newvfs.persistent;

import com.intellij.util.io.KeyDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Numbers the values it is given, the same number for the same value, from 1; kept while the host runs. */
public class VfsDependentEnum<T> {
  private final List<T> myValues = new ArrayList<>();
  private final Map<T, Integer> myIds = new HashMap<>();

  public VfsDependentEnum(String fileName, KeyDescriptor<T> descriptor, int version) {
  }

  public synchronized int getId(T value) throws java.io.IOException {
    Integer id = myIds.get(value);
    if (id == null) {
      myValues.add(value);
      myIds.put(value, id = myValues.size());
    }
    return id;
  }

  public synchronized T getById(int id) throws java.io.IOException {
    return id > 0 && id <= myValues.size() ? myValues.get(id - 1) : null;
  }
}
