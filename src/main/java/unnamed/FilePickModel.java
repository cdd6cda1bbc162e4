/*
 * Wraps one file from the picker, giving its bare name for the list and its absolute path for the
 * caller.
 */
package unnamed;

import java.io.File;

public class FilePickModel {
    private final File file;

    public FilePickModel(File file) {
        this.file = file;
    }

    public String getName() {
        return file.getName();
    }

    public String getPath() {
        return file.getAbsolutePath();
    }
}
