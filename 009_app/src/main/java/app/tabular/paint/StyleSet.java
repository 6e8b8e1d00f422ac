/*
 * Holds six separately set style values: normal and selected stroke, outline colour and fill
 * colour. Each getter returns its value unchanged, whatever cell is asked about. The set can be
 * written to and read from an object stream as a version byte followed by the six values in a
 * fixed order.
 */
package app.tabular.paint;

import app.io.BadVersionException;
import app.table.LineStyle;
import app.table.Parent;

import java.awt.Color;
import java.awt.Stroke;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class StyleSet implements Externalizable, Style {

    private LineStyle stroke;
    private Color outlineColor, fillColor;
    private LineStyle selectedStroke;
    private Color selectedOutlineColor, selectedFillColor;

    /**
     * Externalizable needs this public no-argument constructor to create the object before
     * readExternal fills it; every value starts null.
     */
    public StyleSet() {
        this(null, null, null, null, null, null);
    }

    /**
     * The normal values stay null, so painters fall back to these selected values in both states.
     */
    public StyleSet(LineStyle selectedStroke,
            Color selectedOutlineColor, Color selectedFillColor) {
        this(null, null, null, selectedStroke,
                selectedOutlineColor, selectedFillColor);
    }

    public StyleSet(LineStyle stroke, Color outlineColor, Color fillColor,
            LineStyle selectedStroke,
            Color selectedOutlineColor, Color selectedFillColor) {
        this.stroke = stroke;
        this.outlineColor = outlineColor;
        this.fillColor = fillColor;
        this.selectedStroke = selectedStroke;
        this.selectedOutlineColor = selectedOutlineColor;
        this.selectedFillColor = selectedFillColor;
    }

    public Stroke getStroke(Parent cell) {
        return stroke;
    }

    public Color getOutlineColor(Parent cell) {
        return outlineColor;
    }

    public Color getFillColor(Parent cell) {
        return fillColor;
    }

    public Stroke getSelectedStroke(Parent cell) {
        return selectedStroke;
    }

    public Color getSelectedOutlineColor(Parent cell) {
        return selectedOutlineColor;
    }

    public Color getSelectedFillColor(Parent cell) {
        return selectedFillColor;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Only version 0 is read; any other byte raises BadVersionException before a field is
        // assigned. Fields must be read in exactly the order writeExternal writes them. Changing
        // that layout without a new version number would make streams in the old layout load
        // wrongly.
        switch (in.readByte()) { // version format
            case 0:
                stroke = LineStyle.read(in);
                outlineColor = (Color) in.readObject();
                fillColor = (Color) in.readObject();
                selectedStroke = LineStyle.read(in);
                selectedOutlineColor = (Color) in.readObject();
                selectedFillColor = (Color) in.readObject();
                break;
            default:
                throw new BadVersionException();
        }
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeByte(0); // version format
        LineStyle.write(out, stroke);
        out.writeObject(outlineColor);
        out.writeObject(fillColor);
        LineStyle.write(out, selectedStroke);
        out.writeObject(selectedOutlineColor);
        out.writeObject(selectedFillColor);
    }
}
