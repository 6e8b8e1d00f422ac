/*
 * Declares an empty class with no fields or methods.
 */
package app.table;

class UnusedStub {
}
