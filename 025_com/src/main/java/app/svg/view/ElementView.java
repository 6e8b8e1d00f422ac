/*
 * Wraps another label view so that it can stand in a place that expects a TextLabel, forwarding
 * nearly every call to the view that SvgNode.getView(node) returns for the stored node. Only
 * painting adds work of its own: it creates an element named "g" through the node's document,
 * appends it to the node's parent, makes it the document's current element while the view paints,
 * then restores the parent as current and records the view together with the new element. The
 * three box-drawing methods are refused with an exception instead of being forwarded, and clone
 * defers to TextLabel.
 */
package app.svg.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.Icon;

import org.w3c.dom.Element;

import graph.style.Fill;
import graph.view.TextLabel;
import graph.view.LabelStyle;
import graph.view.EdgeRealizerPeer;
import graph.base.Edge2;
import graph.geom.Point2;

/**
 * Declared final, so no subclass can change the forwarding. Each override resolves the view again
 * through SvgNode.getView(node) instead of caching it, so the label always acts on whatever view
 * the node reports at the moment of the call. Values set through this object are stored in that
 * view, not in the fields inherited from TextLabel.
 */
final class ElementView extends TextLabel {
    /**
     * The node that every call resolves through; it is set once in the constructor and never
     * reassigned, so an instance serves the same node for its whole life.
     */
    private final SvgNode node;

    /**
     * The title and zOrder go only to the TextLabel constructor, while getTitle, getZOrder and
     * setZOrder below are answered by the view, so the values given here are not what those
     * getters return unless the view holds the same ones.
     */
    private ElementView(SvgNode node, String title, byte zOrder) {
        super(title, zOrder);
        this.node = node;
    }

    /**
     * Writes the view's output into a fresh child element of the node's parent rather than into
     * the parent directly, so that the output ends up gathered under a single element that can
     * then be recorded for that view.
     */
    @Override
    public void paint(Graphics2D sink) {
        // The element is created and attached to the parent before anything is drawn, so it is
        // already part of the parent's content when it becomes the drawing target.
        final Element save = SvgNode.getDocument(node).createElement("g");
        SvgNode.getParent(node).appendChild(save);
        // Making the new element current is what directs the view's output into it; without this
        // step the view would write into whatever element the document already had as current.
        SvgNode.getDocument(node).setCurrent(save);
        SvgNode.getView(node).paint(sink);
        // Sets the parent as current, not whatever was current before the call; the two match only
        // when the parent was the current element on entry, and any output written afterwards goes
        // beside the group instead of into it.
        SvgNode.getDocument(node).setCurrent(SvgNode.getParent(node));
        // Recording comes last, after the group already holds the painted output, and pairs the
        // view with that group.
        SvgNode.getDocument(node).record(SvgNode.getView(node), save);
    }

    /**
     * Adds nothing to TextLabel's clone; whether the copy shares this node field depends on that
     * method, and no new node or view is made here.
     */
    @Override
    public Object clone() {
        return super.clone();
    }

    /**
     * The style is passed to the view as given; nothing of it is kept in this object.
     */
    @Override
    public void applyStyle(LabelStyle shape) {
        SvgNode.getView(node).applyStyle(shape);
    }

    @Override
    public void refresh() {
        SvgNode.getView(node).refresh();
    }

    @Override
    public void setText(String text) {
        SvgNode.getView(node).setText(text);
    }

    @Override
    public void setScale(double sx) {
        SvgNode.getView(node).setScale(sx);

    }

    @Override
    public void setOffset(double dx, double dy) {
        SvgNode.getView(node).setOffset(dx, dy);
    }

    @Override
    public double getRotation() {
        return SvgNode.getView(node).getRotation();
    }

    @Override
    public void setAlignment(byte align) {
        SvgNode.getView(node).setAlignment(align);
    }

    @Override
    public byte getAlignment() {
        return SvgNode.getView(node).getAlignment();
    }

    @Override
    public void setOpacity(double opacity) {
        SvgNode.getView(node).setOpacity(opacity);
    }

    /**
     * findAt and locateAt receive the same coordinates but call different view methods; each
     * result is returned unchanged.
     */
    @Override
    public Object findAt(double x, double y) {
        return SvgNode.getView(node).findAt(x, y);
    }

    @Override
    public Object locateAt(double x, double y) {
        return SvgNode.getView(node).locateAt(x, y);
    }

    @Override
    public double getOpacity() {
        return SvgNode.getView(node).getOpacity();
    }

    @Override
    public boolean isVisible() {
        return SvgNode.getView(node).isVisible();
    }

    @Override
    public boolean isSelected() {
        return SvgNode.getView(node).isSelected();
    }

    @Override
    public void setFlags(byte flags) {
        SvgNode.getView(node).setFlags(flags);
    }

    @Override
    public byte getFlags() {
        return SvgNode.getView(node).getFlags();
    }

    @Override
    public void setMode(byte mode) {
        SvgNode.getView(node).setMode(mode);
    }

    @Override
    public byte[] getData() {
        return SvgNode.getView(node).getData();
    }

    @Override
    public Edge2 getBounds() {
        return SvgNode.getView(node).getBounds();
    }

    @Override
    public EdgeRealizerPeer getTransform() {
        return SvgNode.getView(node).getTransform();
    }

    @Override
    public void setTransform(EdgeRealizerPeer transform) {
        SvgNode.getView(node).setTransform(transform);
    }

    @Override
    public Fill getFill() {
        return SvgNode.getView(node).getFill();
    }

    @Override
    public Object getValue() {
        return SvgNode.getView(node).getValue();
    }

    @Override
    public void setValue(Object value) {
        SvgNode.getView(node).setValue(value);
    }

    @Override
    public void setFill(Fill fill) {
        SvgNode.getView(node).setFill(fill);
    }

    @Override
    public void update() {
        SvgNode.getView(node).update();
    }

    @Override
    public void validate() {
        SvgNode.getView(node).validate();
    }

    @Override
    public graph.geom.Layout getLayout() {
        return SvgNode.getView(node).getLayout();
    }

    @Override
    public void resetState() {
        SvgNode.getView(node).resetState();
    }

    @Override
    public Point2 getOutline() {
        return SvgNode.getView(node).getOutline();
    }

    /**
     * Serialized state comes entirely from the view, so what writeState emits and what readState
     * below expects are both decided there, and the two calls must be paired on the same kind of
     * view.
     */
    @Override
    public void writeState(ObjectOutputStream sink) throws IOException {
        SvgNode.getView(node).writeState(sink);
    }

    /**
     * A ClassNotFoundException or IOException raised by the view while reading propagates to the
     * caller unchanged.
     */
    @Override
    public void readState(ObjectInputStream source) throws IOException, ClassNotFoundException {
        SvgNode.getView(node).readState(source);
    }

    @Override
    public void setIdentifier(String id) {
        SvgNode.getView(node).setIdentifier(id);
    }

    @Override
    public Object getOwner() {
        return SvgNode.getView(node).getOwner();
    }

    @Override
    public void setOwner(Object owner) {
        SvgNode.getView(node).setOwner(owner);
    }

    @Override
    public double getX() {
        return SvgNode.getView(node).getX();
    }

    @Override
    public void setX(double x) {
        SvgNode.getView(node).setX(x);
    }

    @Override
    public double getY() {
        return SvgNode.getView(node).getY();
    }

    @Override
    public void setY(double y) {
        SvgNode.getView(node).setY(y);
    }

    @Override
    public void setPosition(double x, double y) {
        SvgNode.getView(node).setPosition(x, y);
    }

    /**
     * Refused outright instead of forwarded, so any caller that reaches drawBox, fillBox or
     * outlineBox on this label gets an UnsupportedOperationException; drawing is meant to go
     * through paint.
     */
    @Override
    public void drawBox(Graphics2D box, double x, double y, double width, double height) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean containsPoint(double x, double y) {
        return SvgNode.getView(node).containsPoint(x, y);
    }

    /**
     * Throws UnsupportedOperationException like drawBox above.
     */
    @Override
    public void fillBox(Graphics2D sink, double value, double vertex, double height, double width) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws UnsupportedOperationException like drawBox above.
     */
    @Override
    public void outlineBox(Graphics2D sink, double x, double y, double width, double height) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isEnabled() {
        return SvgNode.getView(node).isEnabled();
    }

    @Override
    public boolean isLocked() {
        return SvgNode.getView(node).isLocked();
    }

    @Override
    public void invalidate() {
        SvgNode.getView(node).invalidate();
    }

    @Override
    public void measure(FontRenderContext context) {
        SvgNode.getView(node).measure(context);
    }

    @Override
    public void setWeight(byte weight) {
        SvgNode.getView(node).setWeight(weight);
    }

    @Override
    public byte getWeight() {
        return SvgNode.getView(node).getWeight();
    }

    @Override
    public void setDepth(byte depth) {
        SvgNode.getView(node).setDepth(depth);
    }

    @Override
    public byte getDepth() {
        return SvgNode.getView(node).getDepth();
    }

    @Override
    public void setKind(byte type) {
        SvgNode.getView(node).setKind(type);
    }

    @Override
    public byte getKind() {
        return SvgNode.getView(node).getKind();
    }

    @Override
    public void setVisible(boolean visible) {
        SvgNode.getView(node).setVisible(visible);
    }

    @Override
    public boolean isActive() {
        return SvgNode.getView(node).isActive();
    }

    @Override
    public void setHeight(double height) {
        SvgNode.getView(node).setHeight(height);
    }

    @Override
    public double getHeight() {
        return SvgNode.getView(node).getHeight();
    }

    @Override
    public void setPadding(Insets padding) {
        SvgNode.getView(node).setPadding(padding);
    }

    @Override
    public Insets getPadding() {
        return SvgNode.getView(node).getPadding();
    }

    @Override
    public void setIcon(Icon icon) {
        SvgNode.getView(node).setIcon(icon);
    }

    @Override
    public Icon getIcon() {
        return SvgNode.getView(node).getIcon();
    }

    @Override
    public void setBorderColor(Color color) {
        SvgNode.getView(node).setBorderColor(color);
    }

    @Override
    public Color getBorderColor() {
        return SvgNode.getView(node).getBorderColor();
    }

    @Override
    public boolean isHighlighted() {
        return SvgNode.getView(node).isHighlighted();

    }

    @Override
    public void setHighlighted(boolean highlighted) {
        SvgNode.getView(node).setHighlighted(highlighted);
    }

    @Override
    public byte getLayer() {
        return SvgNode.getView(node).getLayer();

    }

    @Override
    public void setFillColor(Color color) {
        SvgNode.getView(node).setFillColor(color);
    }

    @Override
    public Color getFillColor() {
        return SvgNode.getView(node).getFillColor();

    }

    @Override
    public void setStrokeColor(Color color) {
        SvgNode.getView(node).setStrokeColor(color);
    }

    @Override
    public Color getStrokeColor() {
        return SvgNode.getView(node).getStrokeColor();
    }

    @Override
    public String getLabel() {
        return SvgNode.getView(node).getLabel();

    }

    @Override
    public void setRadius(double radius) {
        SvgNode.getView(node).setRadius(radius);
    }

    @Override
    public void setMargin(double margin) {
        SvgNode.getView(node).setMargin(margin);
    }

    @Override
    public double getRadius() {
        return SvgNode.getView(node).getRadius();
    }

    @Override
    public double getMargin() {
        return SvgNode.getView(node).getMargin();
    }

    /**
     * Changes the view's order, not the zOrder given to the TextLabel constructor.
     */
    @Override
    public void setZOrder(byte order) {
        SvgNode.getView(node).setZOrder(order);
    }

    @Override
    public byte getZOrder() {
        return SvgNode.getView(node).getZOrder();
    }

    @Override
    public Point2 getGeometry() {
        return SvgNode.getView(node).getGeometry();
    }

    @Override
    public Point2 getShape() {
        return SvgNode.getView(node).getShape();
    }

    @Override
    public boolean intersects(double x, double y, double width, double height) {
        return SvgNode.getView(node).intersects(x, y, width, height);
    }

    @Override
    public void setBounds(Rectangle2D bounds) {
        SvgNode.getView(node).setBounds(bounds);
    }

    @Override
    public double getWidth() {
        return SvgNode.getView(node).getWidth();
    }

    @Override
    public double getAngle() {
        return SvgNode.getView(node).getAngle();
    }

    /**
     * Logs and debuggers show the view's text, so this wrapper cannot be told apart from its view
     * by toString alone.
     */
    @Override
    public String toString() {
        return SvgNode.getView(node).toString();
    }

    @Override
    public Font getFont() {
        return SvgNode.getView(node).getFont();
    }

    @Override
    public void setFont(Font font) {
        SvgNode.getView(node).setFont(font);
    }

    @Override
    public void setName(String name) {
        SvgNode.getView(node).setName(name);
    }

    @Override
    public String getTitle() {
        return SvgNode.getView(node).getTitle();
    }

    @Override
    public int getCount() {
        return SvgNode.getView(node).getCount();
    }

    @Override
    public void setCount(int count) {
        SvgNode.getView(node).setCount(count);
    }

    @Override
    public int getIndex() {
        return SvgNode.getView(node).getIndex();
    }

    @Override
    public void setIndex(int index) {
        SvgNode.getView(node).setIndex(index);
    }

    @Override
    public String getDescription() {
        return SvgNode.getView(node).getDescription();
    }

    @Override
    public void setPriority(byte priority) {
        SvgNode.getView(node).setPriority(priority);
    }

    @Override
    public byte getPriority() {
        return SvgNode.getView(node).getPriority();
    }
}
