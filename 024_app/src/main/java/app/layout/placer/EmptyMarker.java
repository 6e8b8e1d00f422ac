/*
 * Declares no fields or methods, so an instance has only its object identity.
 */
package app.layout.placer;

class EmptyMarker {
}
