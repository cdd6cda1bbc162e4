/*
 * Sorts the activity's shared fileList in place on a background thread, then redraws it.
 * onPreExecute shows the activity's loading dialog before the work starts. doInBackground picks a
 * comparator by sortType, and onPostExecute refreshes the list and dismisses the dialog on the UI
 * thread. A sortType other than 0, 1 or 2 leaves the list untouched but still refreshes it.
 */
package valvirix.videomeganabadale.minepicker.activity;

import android.os.AsyncTask;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

import unnamed.FilePickModel;

/**
 * Sorts the activity's file list in the background: 0 by name, 1 by size, 2 by modified date.
 */
class FileSortTask extends AsyncTask<String, Void, Void> {

    /**
     * This activity owns both the list being sorted and the dialog shown while sorting.
     */
    final PickMineActivity activity;
    final int sortType;

    FileSortTask(PickMineActivity pickMineActivity, int type) {
        activity = pickMineActivity;
        sortType = type;
    }

    @Override
    protected final Void doInBackground(String... params)
    {
        // Name order is case-insensitive and ascending, so "apple" sorts before "Banana".
        if(sortType == 0)
            try
            {
                Collections.sort(activity.fileList, new Comparator() {

                    @Override
                    public int compare(Object obj, Object obj1)
                    {
                        return compareByName((FilePickModel)obj, (FilePickModel)obj1);
                    }

                    public int compareByName(FilePickModel first, FilePickModel second)
                    {
                        return first.getName().compareToIgnoreCase(second.getName());
                    }
                });
                return null;
            }
            catch(Exception exception)
            {
                return null;
            }
        // Sizes come from PickMineActivity.getFileSize for each path, and larger files sort first.
        // With sizes 10 and 20, the comparator returns 1, which places the 20 entry ahead.
        if(sortType == 1)
        {
            Collections.sort(activity.fileList, new Comparator() {

                @Override
                public int compare(Object obj, Object obj1)
                {
                    return compareByFileValue((FilePickModel)obj, (FilePickModel)obj1);
                }

                public int compareByFileValue(FilePickModel first, FilePickModel second)
                {
                    File file = new File(first.getPath());
                    File file1 = new File(second.getPath());
                    long l1 = PickMineActivity.getFileSize(file);
                    long l2 = PickMineActivity.getFileSize(file1);
                    if(l1 > l2)
                        return -1;
                    return l1 >= l2 ? 0 : 1;
                }
            });
            return null;
        }
        // Last-modified times sort newest first. Equal times compare as 0, so those entries keep
        // their relative order because Collections.sort is stable.
        if(sortType == 2)
        {
            try
            {
                Collections.sort(activity.fileList, new Comparator() {

                    @Override
                    public int compare(Object obj, Object obj1)
                    {
                        return compareByDateDesc((FilePickModel)obj, (FilePickModel)obj1);
                    }

                    public int compareByDateDesc(FilePickModel first, FilePickModel second)
                    {
                        File file = new File(first.getPath());
                        File file1 = new File(second.getPath());
                        if(file.lastModified() > file1.lastModified())
                            return -1;
                        return file.lastModified() >= file1.lastModified() ? 0 : 1;
                    }
                });
                return null;
            }
            catch(Exception exception1)
            {
                return null;
            }
        } else
        {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Void void1)
    {
        super.onPostExecute(void1);
        // The refresh must follow the sort so the displayed order matches the reordered list.
        activity.refreshList();
        activity.loadingDialog.dismiss();
    }

    @Override
    protected void onPreExecute()
    {
        // This runs on the UI thread before doInBackground, so the dialog covers the whole sort.
        activity.loadingDialog.show();
        super.onPreExecute();
    }

}
