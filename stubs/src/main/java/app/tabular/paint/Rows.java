// Stand-in for the host platform: only what the parts call.
package app.tabular.paint;

import java.util.ArrayList;
import java.util.List;

/** A table's top-level branches (rows) and leaves (columns). */
public class Rows {
  private final List<Branch> branches = new ArrayList<>();
  private final List<Leaf> leaves = new ArrayList<>();

  public Rows() {
    branches.add(new Branch(branches, null));
    leaves.add(new Leaf(leaves, null));
  }

  /** Adds a top-level branch. */
  public Branch addBranch(Object id) {
    Branch branch = new Branch(branches, id);
    branches.add(branch);
    return branch;
  }

  public Leaf addLeaf(Object id) {
    Leaf leaf = new Leaf(leaves, id);
    leaves.add(leaf);
    return leaf;
  }

  public int branchCount() {
    return branches.size();
  }

  public Branch getBranch(int index) {
    return branches.get(index);
  }

  public List<Branch> branches() {
    return new ArrayList<>(branches);
  }

  public int leafCount() {
    return leaves.size();
  }

  public Leaf getLeaf(int index) {
    return leaves.get(index);
  }

  public List<Leaf> leaves() {
    return new ArrayList<>(leaves);
  }
}
