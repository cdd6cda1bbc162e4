/*
 * Has no screen of its own. On first creation it opens the picker for audio files, passes the
 * picker's result code straight back to its caller and finishes. Only an OK result stores the
 * picked path in Globals.selectedMusicPath.
 */
package valvirix.videomeganabadale.activitiy;

import android.content.Intent;
import android.os.Bundle;

import valvirix.videomeganabadale.minepicker.activity.PickMineActivity;

import unnamed.BaseActivity;
import unnamed.Globals;
import unnamed.TempStore;

/**
 * Lets the user pick an audio file and keeps it as Globals.selectedMusicPath.
 */
public class SongEditActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // After recreation the bundle is not null, and the picker is not opened a second time.
        if (bundle == null) {
            startActivityForResult(new Intent(this, PickMineActivity.class).putExtra(PickMineActivity.EXTRA_MIME_TYPE, "audio/"), 103);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Globals.selectedMusicPath = TempStore.pickedPath;
        }
        // Forwarding the code unchanged lets the caller see RESULT_CANCELED when the user backs
        // out.
        setResult(resultCode);
        finish();
    }
}
