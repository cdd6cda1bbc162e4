/*
 * Mutable static fields that screens write and read to hand paths and the banner unit id to each
 * other; they live as long as the process does.
 */
package unnamed;

import android.os.Environment;

public class Globals {
    public static String selectedMusicPath;
    public static String outputVideoPath;
    public static String bannerAdUnitId;
    public static String storagePath = Environment.getExternalStorageDirectory().getPath();
}
