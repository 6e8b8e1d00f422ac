/*
 * save and read use the same layout, so read only works on data that save wrote with the same
 * element externalizer.
 */
package com.intellij.ws.http.request.index;

import com.intellij.util.io.DataExternalizer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collection;

import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

/**
 * Stores a collection of index values: its size, then each element through the element externalizer. Reading makes
 * the collection with the factory, given the size.
 */
public class CollectionExternalizer<T, C extends Collection<T>> implements DataExternalizer<C> {
  private final DataExternalizer<T> myElementExternalizer;
  private final Function1<? super Integer, ? extends C> myCollectionFactory;

  public CollectionExternalizer(@NotNull DataExternalizer<T> elementExternalizer,
                                @NotNull Function1<? super Integer, ? extends C> collectionFactory) {
    myElementExternalizer = elementExternalizer;
    myCollectionFactory = collectionFactory;
  }

  @Override
  public void save(@NotNull DataOutput out, C value) throws IOException {
    // Size first, then the elements: [a, b] writes 2, then a, then b.
    out.writeInt(value.size());
    for (T element : value) {
      myElementExternalizer.save(out, element);
    }
  }

  @Override
  public C read(@NotNull DataInput in) throws IOException {
    int size = in.readInt();
    // The factory receives the stored size, and then exactly that many elements are read and
    // added.
    C result = myCollectionFactory.invoke(size);
    for (int i = 0; i < size; i++) {
      result.add(myElementExternalizer.read(in));
    }
    return result;
  }
}
