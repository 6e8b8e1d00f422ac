/*
 * Plain holder for four distances, left, right, top and bottom, with no logic of its own.
 */
package app.layout.placer;

class Extents {
	double left;
	double right;
	double top;
	double bottom;
}
