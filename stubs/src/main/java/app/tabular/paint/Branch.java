// Stand-in for the host platform: only what the parts call.
package app.tabular.paint;

import java.util.ArrayList;
import java.util.List;

/** A branch of a table: marked or not, with branchs below it; it is removed from the list that holds it. */
public class Branch {
  private final List<Branch> owner;
  private final Object id;
  private final List<Branch> children = new ArrayList<>();
  private boolean marked;

  public Branch(List<Branch> owner, Object id) {
    this.owner = owner;
    this.id = id;
  }

  public Object getId() {
    return id;
  }

  public Branch addChild(Object id) {
    Branch child = new Branch(children, id);
    children.add(child);
    return child;
  }

  public int childCount() {
    return children.size();
  }

  public Branch getChild(int index) {
    return children.get(index);
  }

  public List<Branch> children() {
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
