// Stand-in for the host platform: only what the parts call.
package app.tabular.paint;

import java.util.ArrayList;
import java.util.List;

/** A leaf of a table: marked or not, with leafs below it; it is removed from the list that holds it. */
public class Leaf {
  private final List<Leaf> owner;
  private final Object id;
  private final List<Leaf> children = new ArrayList<>();
  private boolean marked;

  public Leaf(List<Leaf> owner, Object id) {
    this.owner = owner;
    this.id = id;
  }

  public Object getId() {
    return id;
  }

  public Leaf addChild(Object id) {
    Leaf child = new Leaf(children, id);
    children.add(child);
    return child;
  }

  public int childCount() {
    return children.size();
  }

  public Leaf getChild(int index) {
    return children.get(index);
  }

  public List<Leaf> children() {
    return new ArrayList<>(children);
  }

  public boolean isMarked() {
    return marked;
  }

  public void setMarked(boolean marked) {
    this.marked = marked;
  }

  public void remove() {
    owner.remove(this);
  }
}
