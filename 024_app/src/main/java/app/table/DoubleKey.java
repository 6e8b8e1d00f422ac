/*
 * Orders wrapped double values via SortUtil.compare; comparing with a non-DoubleKey throws
 * ClassCastException.
 */
package app.table;

import graph.util.SortUtil;

class DoubleKey implements Comparable
{
	double key;
	private DoubleKey(double key) { this.key = key; }
	public int compareTo(Object arg0) {
		DoubleKey dk = (DoubleKey)arg0;
		return SortUtil.compare(key, dk.key);
	}
}
