/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package in.solrilio.skuastappleapp;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE="in.solrilio.skuastappleapp.permission.C2D_MESSAGE";
  }
}
