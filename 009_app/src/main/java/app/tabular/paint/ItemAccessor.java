/*
 * Gives index-based access to a list of items and reads or writes each item's selection, position,
 * coordinate and size.
 */
package app.tabular.paint;

interface ItemAccessor {

    void setSelected(Object item, boolean selected);

    double getPosition(Object item);

    void setPosition(Object item, double position);

    double getCoordinate(Object item);

    void setCoordinate(Object item, double coordinate);

    double getSize(Object item);

    void setSize(Object item, double size);

    Object getItem(int index);

    int size();
}
