/*
 * A binary tree node that carries a numeric position and a payload, with both children null at
 * creation. Other package code reads and links nodes only through the static accessors. setLeft
 * and setRight return the child they assign, so a link can be made and used in one expression.
 */
package graph.layout.sweep;

/**
 * Node of a binary tree. The numerical value is called position here.
 */
class TreeNode {

  
  private Object payload;
  private double position;
  private TreeNode left;
  private TreeNode right;
  
  
  
  private final IntersectionFinder outer;




  
  /** 
   * Creates a new instance of TreeNode
   */
  public TreeNode(
    IntersectionFinder outer,
    double position,
    Object payload
  ) {
    this.outer = outer;
    this.left = null;
    this.right = null;
    this.position = position;
    this.payload = payload;
  }

  /* accesors */

  static double getPosition(TreeNode node) {
    return node.position;
  }

  static TreeNode getLeft(TreeNode node) {
    return node.left;
  }

  static TreeNode getRight(TreeNode node) {
    return node.right;
  }

  static TreeNode setLeft(TreeNode node, TreeNode left) {
    return node.left = left;
  }

  static TreeNode setRight(TreeNode node, TreeNode right) {
    return node.right = right;
  }
  
  static Object getPayload(TreeNode tree) {
    return tree.payload;
  }
}
