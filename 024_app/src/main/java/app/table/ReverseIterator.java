/*
 * Yields a list's items from last to first and does not allow removal.
 */
package app.table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

final class ReverseIterator implements Iterator {

   private final ArrayList items;
   private int index;

   ReverseIterator(ArrayList items) {
      this.items = items;
      // An empty list gives -1, so hasNext is false at once.
      this.index = items.size() - 1;
   }

   public boolean hasNext() {
      return this.index > -1;
   }

   public Object next() {
      try {
         // Post-decrement reads the current slot first; past the first item, the list's
         // IndexOutOfBoundsException becomes NoSuchElementException.
         return this.items.get(this.index--);
      } catch (IndexOutOfBoundsException e) {
         throw new NoSuchElementException();
      }
   }

   public void remove() {
      throw new UnsupportedOperationException();
   }
}
