/*
 * Describes a label by its position relative to the first edge segment, as aI(distance, angle
 * offset, rotation); the default is 20, 20, 0. One a method derives that data from given label
 * bounds, and the other turns the data and a label size back into bounds. Both build the same
 * source reference point from the path start and the source insets, and use as the second point
 * the first path point or, when path.a() is 0, the target built the same way.
 */
package a.j;

import a.e.j;
import app.table.la;

public class b9 implements aT {
    public b9() {
    }

    public Object a_4() {
        return new aI(20.0D, 20.0D, 0.0D);
    }

    public Object a(a.e.G labelBounds, ba path, b3 sourceInsets, b3 targetInsets) {
        // Bounds for which A.c returns true are rejected with an IllegalArgumentException.
        if(!A.c(labelBounds)) {
            j sourcePoint = path.b();
            j sourceCenter = new j(sourcePoint.a() + sourceInsets.b() + sourceInsets.a() / 2.0D, sourcePoint.b() + sourceInsets.d() + sourceInsets.c() / 2.0D);
            j next;
            if(path.a() == 0) {
                j targetPoint = path.c();
                next = new j(targetPoint.a() + targetInsets.b() + targetInsets.a() / 2.0D, targetPoint.b() + targetInsets.d() + targetInsets.c() / 2.0D);
            } else {
                next = path.a(0);
            }

            // gamma is the direction to the label center minus the segment direction. For a
            // segment pointing along +x (alpha 0) with the label center 10 units along +y, beta is
            // pi/2, gamma is pi/2 and distance is 10.
            double alpha = this.a(sourceCenter, next);
            a.e.B bbds = labelBounds.a();
            j labelBoundsCenter = new j(bbds.d() + bbds.a_4() / 2.0D, bbds.c() + bbds.b() / 2.0D);
            double beta = this.a(sourceCenter, labelBoundsCenter);
            double gamma = beta - alpha;
            double dx = labelBoundsCenter.a() - sourceCenter.a();
            double dy = labelBoundsCenter.b() - sourceCenter.b();
            double distance;
            if(dx == 0.0D && dy == 0.0D) {
                distance = 0.0D;
            } else {
                distance = Math.sqrt(dx * dx + dy * dy);
            }
            return this.a(distance, gamma, labelBounds.f());
        } else {
            throw new IllegalArgumentException("Invalid label bounds: " + labelBounds);
        }
    }

    private Object a(double distance, double gamma, double angle) {
        return new aI(distance, gamma, angle);
    }

    private double a(j from, j to) {
        double dx = to.a() - from.a();
        double dy = to.b() - from.b();
        return dx == 0.0D && dy == 0.0D ? 0.0D : Math.atan2(dy, dx);
    }

    public a.e.G a(a.e.A labelSize, ba path, b3 sourceInsets, b3 targetInsets, Object labelData) {
        j sourcePoint = path.b();
        j sourceCenter = new j(sourcePoint.a() + sourceInsets.b() + sourceInsets.a() / 2.0D, sourcePoint.b() + sourceInsets.d() + sourceInsets.c() / 2.0D);
        j next;
        if(path.a() == 0) {
            j targetPoint = path.c();
            next = new j(targetPoint.a() + targetInsets.b() + targetInsets.a() / 2.0D, targetPoint.b() + targetInsets.d() + targetInsets.c() / 2.0D);
        } else {
            next = path.a(0);
        }

        double alpha = this.a(sourceCenter, next);
        aI data;
        if(labelData != null) {
            data = (aI)labelData;
        } else {
            data = (aI)this.a_4();
        }

        // This reverses the parameter step: data.b is the angle offset added to the segment
        // direction, data.c is the distance, and data.b() is the rotation applied to the box.
        double angle = alpha + data.b;
        double dx = Math.cos(angle);
        double dy = Math.sin(angle);
        a.e.G bbds = new a.e.G(0.0D, 0.0D, labelSize.a_4(), labelSize.b());
        bbds.a(data.b());
        a.e.B bbds2 = bbds.a();
        // Subtracts half the rotated box's width and height from the point at data.c along the
        // angle, and then passes bbds.d that point's d and c plus those same halves.
        j labelBoundsCenter = new j(sourceCenter.a() + dx * data.c - bbds2.a_4() / 2.0D, sourceCenter.b() + dy * data.c - bbds2.b() / 2.0D);
        bbds.d(labelBoundsCenter.d + bbds2.a_4() * 0.5D, labelBoundsCenter.c + bbds2.b() * 0.5D);
        return bbds;
    }

    /**
     * Always returns one candidate built from p.a(), p.b_4() and whether p.a_4().q() holds.
     */
    public a.g.v a(bt p, ba path, b3 sourceInsets, b3 targetInsets) {
        a.g.v labels = new a.g.v();
        boolean labelRemovalEnabled = p.a_4().q();
        labels.add(new a_(p.a(), p.b_4(), p, labelRemovalEnabled));
        return labels;
    }

    private static final long a_3 = la.a(-25140190736705879L, 6643010159049904635L, null).a(46583075534260L);
}
