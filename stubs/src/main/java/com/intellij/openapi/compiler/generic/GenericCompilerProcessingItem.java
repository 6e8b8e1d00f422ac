// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler.generic;

/** An item that a generic compiler is to process. */
public class GenericCompilerProcessingItem<Item, SourceState, OutputState> {
  private final Item myItem;

  public GenericCompilerProcessingItem(Item item) {
    myItem = item;
  }

  public Item getItem() {
    return myItem;
  }
}
