package com.intellij.javaee.process.server;

import com.intellij.javaee.process.JavaeeProcessObject;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/** The objects an agent's process handed to the IDE, by the ids the IDE's later requests name them by. */
public class TargetObjectRegistry {
  private final List<JavaeeProcessObject> myObjects = new ArrayList<>();
  private final Map<JavaeeProcessObject, Integer> myIds = new IdentityHashMap<>();

  public synchronized int getId(JavaeeProcessObject object) {
    Integer id = myIds.get(object);
    if (id == null) {
      id = myObjects.size();
      myObjects.add(object);
      myIds.put(object, id);
    }
    return id;
  }

  /** The object of the id, or null for an id never given. */
  public synchronized JavaeeProcessObject getObject(int id) {
    return id >= 0 && id < myObjects.size() ? myObjects.get(id) : null;
  }
}
