/*
 * Holds three anchor coordinates; the private constructor blocks outside creation.
 */
package app.table;

final class Vec3 {
    double anchorX;
    double anchorY;
    double anchorZ;

    private Vec3() {
    }

}
