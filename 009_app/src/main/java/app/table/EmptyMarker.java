/*
 * Declares a public class with no fields, methods or explicit constructors.
 */
package app.table;

public class EmptyMarker
{
}
