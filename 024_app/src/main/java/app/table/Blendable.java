/*
 * Joins ValueProvider and FractionTarget into one type without adding members.
 */
package app.table;

import app.util.FractionTarget;
import app.util.ValueProvider;

interface Blendable extends ValueProvider, FractionTarget {
}
