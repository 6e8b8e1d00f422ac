// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv.dump;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Ids of distinct stacks; a dump made from another shares its ids. */
public class DlvStackIndex {
  private final DlvStackIndex myBase;
  private final List<DlvStack> myStacks;
  private final Map<DlvStack, Integer> myIds;

  public DlvStackIndex(DlvStackIndex base) {
    myBase = base;
    myStacks = base != null ? base.myStacks : new ArrayList<>();
    myIds = base != null ? base.myIds : new HashMap<>();
  }

  public synchronized int addStackIfAbsent(DlvStack stack) {
    return myIds.computeIfAbsent(stack, s -> {
      myStacks.add(s);
      return myStacks.size() - 1;
    });
  }

  public synchronized DlvStack getStack(int id) {
    return id >= 0 && id < myStacks.size() ? myStacks.get(id) : null;
  }
}
