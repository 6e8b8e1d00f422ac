// Stand-in for the host platform: only what the parts call.
package a.j;

public interface bt {
    default Object a() {
        return null;
    }

    default Object b_4() {
        return null;
    }

    default ad a_4() {
        return null;
    }
}
