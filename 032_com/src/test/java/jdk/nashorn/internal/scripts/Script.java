package jdk.nashorn.internal.scripts;

/** Stands for a script class as Nashorn names them; the debugger test runs Cond in a child JVM and stops in its main. */
public class Script {
  public static class Cond {
    public static void main(String[] args) {
      boolean ready = true;
      Point point = new Point(3, 4);
      System.out.println(ready + " " + point.x + point.y);
    }
  }

  static class Point {
    final int x;
    final int y;

    Point(int x, int y) {
      this.x = x;
      this.y = y;
    }
  }
}
