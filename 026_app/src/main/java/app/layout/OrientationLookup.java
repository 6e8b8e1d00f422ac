/*
 * Wraps a provider of SideConstraint values and rewrites each constraint's side for the
 * orientation the OrientationLayouter reports. A null or any-side constraint passes through
 * untouched. Otherwise a new constraint is built with the same strength and a side chosen from one
 * of two tables, picked by whether isMirrored is true for that orientation. Orientation 0 in the
 * unmirrored table keeps the constraint as it was. So does any side outside 1, 2, 4 and 8, which
 * matches no inner case and falls through every later case.
 */
package app.layout;

import app.base.DoubleProperty;

/**
 * Translates the side of a constraint according to the orientation of the layout.
 */
class OrientationLookup extends app.util.LookupAdapter {
    //~ Instance fields --------------------------------------------------------

    final private OrientationLayouter outer;
    /**
     * Underlying provider; its values must be SideConstraint or null, since get casts them.
     */
    DoubleProperty valueMap;

    //~ Constructors -----------------------------------------------------------

    OrientationLookup(OrientationLayouter outer, DoubleProperty valueMap) {
        this.outer = outer;
        this.valueMap = valueMap;
    }

    //~ Methods ----------------------------------------------------------------

    public Object get(Object obj) {
        SideConstraint placer = (SideConstraint) valueMap.get(obj);

        if ((placer == null) || placer.isAnySide()) {
            return placer;
        }

        // Strength is copied onto each rewritten constraint; only the side changes.
        final boolean strong = placer.isStrong();
        final byte p = outer.getOrientation();

        // Mirrored table. Orientation 1 swaps 1 with 8 and 2 with 4. Orientation 3 sends 1 to 4, 2
        // to 8, 4 to 1 and 8 to 2. Orientation 2 swaps 1 and 2 and keeps 4 and 8. Orientation 0
        // keeps 1 and 2 and swaps 4 and 8.
        if (outer.isMirrored(p)) {
            // the cases fall through on purpose
            switch (p) {
            case 1:

                switch (placer.getSide()) {
                case 1:
                    return SideConstraint.create((byte) 8, strong);
                case 2:
                    return SideConstraint.create((byte) 4, strong);
                case 4:
                    return SideConstraint.create((byte) 2, strong);
                case 8:
                    return SideConstraint.create((byte) 1, strong);
                }

            case 3:

                switch (placer.getSide()) {
                case 1:
                    return SideConstraint.create((byte) 4, strong);
                case 2:
                    return SideConstraint.create((byte) 8, strong);
                case 4:
                    return SideConstraint.create((byte) 1, strong);
                case 8:
                    return SideConstraint.create((byte) 2, strong);
                }

            case 2:

                switch (placer.getSide()) {
                case 1:
                    return SideConstraint.create((byte) 2, strong);
                case 2:
                    return SideConstraint.create((byte) 1, strong);
                case 4:
                    return placer;
                case 8:
                    return placer;
                }

            case 0:

                switch (placer.getSide()) {
                case 1:
                    return placer;
                case 2:
                    return placer;
                case 4:
                    return SideConstraint.create((byte) 8, strong);
                case 8:
                    return SideConstraint.create((byte) 4, strong);
                }
            }

            // With LayoutGraph.done false the mirrored branch ends here, so the table below is
            // reached only for unmirrored orientations.
            if (!LayoutGraph.done) {
                return placer;
            }
        }

        // the cases fall through on purpose
        switch (p) {
        case 1:

            switch (placer.getSide()) {
            case 1:
                return SideConstraint.create((byte) 4, strong);
            case 2:
                return SideConstraint.create((byte) 8, strong);
            case 4:
                return SideConstraint.create((byte) 2, strong);
            case 8:
                return SideConstraint.create((byte) 1, strong);
            }

        case 3:

            switch (placer.getSide()) {
            case 1:
                return SideConstraint.create((byte) 8, strong);
            case 2:
                return SideConstraint.create((byte) 4, strong);
            case 4:
                return SideConstraint.create((byte) 1, strong);
            case 8:
                return SideConstraint.create((byte) 2, strong);
            }

        case 2:

            switch (placer.getSide()) {
            case 1:
                return SideConstraint.create((byte) 2, strong);
            case 2:
                return SideConstraint.create((byte) 1, strong);
            case 4:
                return SideConstraint.create((byte) 8, strong);
            case 8:
                return SideConstraint.create((byte) 4, strong);
            }
            break;

        default:
            return placer;
        }

        // Reached when a side matched no inner case and the fall-through ended at the break under
        // case 2.
        return placer;
    }
}
