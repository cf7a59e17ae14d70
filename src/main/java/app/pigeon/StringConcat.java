/*
 * A static helper that cannot be instantiated, for joining two strings.
 */
package app.pigeon;

public final class StringConcat {
   private StringConcat() {
   }

   /**
    * Joins the two as Java's + does, so a null reads "null".
    */
   public static String concat(String first, String second) {
       return first + second;
   }
}
