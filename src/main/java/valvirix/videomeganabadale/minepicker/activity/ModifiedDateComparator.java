/*
 * Orders file entries by their files' last-modified time, newest first, and returns 0 for equal
 * times. For times 500 and 300, compareByDate returns -1, which puts the 500 entry first.
 */
package valvirix.videomeganabadale.minepicker.activity;

import java.io.File;
import java.util.Comparator;

import unnamed.FilePickModel;

class ModifiedDateComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareByDate((FilePickModel) o1, (FilePickModel) o2);

    }

    public int compareByDate(FilePickModel filePickModel, FilePickModel filePickModel1) {
        File file1 = new File(filePickModel.getPath());
        File file2 = new File(filePickModel1.getPath());

        if (file1.lastModified() > file2.lastModified()) {
            return -1;
        }
        if (file1.lastModified() < file2.lastModified()) {
            return 1;
        }
        return 0;
    }
}
