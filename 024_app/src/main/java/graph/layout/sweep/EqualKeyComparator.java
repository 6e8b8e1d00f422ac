/*
 * Treats two Keyed objects as the same when their keys are equal by ==.
 */
package graph.layout.sweep;

class EqualKeyComparator extends KeyEquality {

  public boolean same(Object a, Object b) {
    return ((Keyed)a).key() == ((Keyed)b).key();
  }

}
