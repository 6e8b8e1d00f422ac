/*
 * Empty type with no fields or methods; OrderedItem takes one as a constructor argument without
 * keeping it.
 */
package app.layout.placer;

class SyntheticMarker {
}
