/*
 * Holds a fixed string and returns it unchanged from toString.
 */
package app.table;

final class LabelText {

  private final String text;

  LabelText(String text) {
    this.text = text;
  }

  public String toString() {
    return text;
  }
}
