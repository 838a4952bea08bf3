/*
 * Keeps one static counter for the whole program that hands out increasing numbers.
 */
package m.req.link;

public class MReqLinkSQ {

   /**
    * Starts at -1, so the first getNext returns 0 unless setCurrent was called first.
    */
   private static int absNumber = -1;


   public static void setCurrent(int num) {
      absNumber = num;
   }


   public static int getCurrent() {
      return absNumber;
   }


   public static int getNext() {
      absNumber++;
      return absNumber;
   }
}
