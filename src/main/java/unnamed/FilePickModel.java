package unnamed;

import java.io.File;

public class FilePickModel {
    private final String name;
    private final String path;

    public FilePickModel(File file) {
        name = file.getName();
        path = file.getAbsolutePath();
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
