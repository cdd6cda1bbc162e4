/*
 * Holds the path picked in the picker until a caller reads or clears it.
 */
package unnamed;

public class TempStore {
    public static String pickedPath;

    public static void clear() {
        pickedPath = null;
    }
}
