/*
 * Per-key lookup of insets, path, aR and bt arrays, plus a Rectangle.
 */
package a.j;

import java.awt.Rectangle;

public interface bF {

    public b3 a_5(Object key);

    public ba c_3(Object key);

    public aR[] b_4(Object key);

    public bt[] d(Object key);

    public Rectangle a_4();
}
