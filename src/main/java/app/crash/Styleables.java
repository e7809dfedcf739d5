/*
 * Holds three constant int arrays and nothing else; each array is in ascending order, and every
 * value in layoutSubsetAttrs also appears in layoutAttrs.
 */
package app.crash;

public final class Styleables  {

  private Styleables() {
    // prevent instantiation
  }

  public static final int[] tintAttrs = new int[] {
    2130968674,
    2130968675,
    2130968676
  };

  public static final int[] layoutAttrs = new int[] {
    2130968866,
    2130968934,
    2130968935,
    2130968949,
    2130968981,
    2130969136,
    2130969236,
    2130969237,
    2130969238,
    2130969283,
    2130969313
  };

  public static final int[] layoutSubsetAttrs = new int[] {
    2130968981,
    2130969237,
    2130969238
  };
}
