package app.table;

/**
 * Callback to accept a single node in a sequence.
 */
public interface NodeVisitor {
  /**
   * Accepts a visited node in a sequence.
   */
  void visit(NodeFigure node);
}
