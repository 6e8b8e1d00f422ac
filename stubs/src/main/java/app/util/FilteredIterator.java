// Stand-in for the host platform: only what the parts call.
package app.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The elements of an iterator that the filter lets through, in their order. */
public class FilteredIterator implements Iterator {
  private final Iterator source;
  private final Filter filter;
  private Object next;
  private boolean ready;

  public FilteredIterator(Iterator source, Filter filter) {
    this.source = source;
    this.filter = filter;
  }

  @Override
  public boolean hasNext() {
    while (!ready && source.hasNext()) {
      Object o = source.next();
      if (filter.accept(o)) {
        next = o;
        ready = true;
      }
    }
    return ready;
  }

  @Override
  public Object next() {
    if (!hasNext()) throw new NoSuchElementException();
    ready = false;
    return next;
  }
}
