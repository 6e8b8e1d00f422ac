// Stand-in for the host platform: only what the parts call.
package app.table;

public class Layer {
  private final java.util.List<Link> links = new java.util.ArrayList<>();
  private final java.util.List<Shape> shapes = new java.util.ArrayList<>();

  public void addLink(Link link) {
    links.add(link);
  }

  public int linkCount() {
    return links.size();
  }

  public Link getLink(int index) {
    return links.get(index);
  }

  public void removeLink(Link link) {
    links.remove(link);
  }

  public void addShape(Shape shape) {
    shapes.add(shape);
  }

  public LinkCursor shapeCursor() {
    return new LinkCursor(shapes);
  }

  public void removeShape(Shape shape) {
    shapes.remove(shape);
  }

  public java.util.List<Shape> shapes() {
    return new java.util.ArrayList<>(shapes);
  }
}
