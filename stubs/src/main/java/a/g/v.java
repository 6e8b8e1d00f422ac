// Stand-in for the host platform: only what the parts call.
package a.g;

import java.util.Comparator;

public class v {
    public boolean add(Object o) {
        return false;
    }

    public boolean isEmpty() {
        return true;
    }

    public void sort(Comparator comparator) {
    }

    public Object a() {
        return null;
    }

    public void f(y cell) {
    }

    public y g() {
        return null;
    }
}
