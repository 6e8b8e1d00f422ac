/*
 * An immutable wrapper whose toString returns exactly the text it was built with.
 */
package app.table;

final class StringHolder {
  private final String text;

  StringHolder(String text) {
    this.text = text;
  }

  public String toString() {
    return text;
  }
}
