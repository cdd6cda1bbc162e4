/*
 * Start screen that chains two child screens. The button opens PickMineActivity for video files
 * with request 100. An OK result sends TempStore.pickedPath to AddMusicActivity with request 102,
 * and an OK from that screen shows the new Globals.outputVideoPath. onCreate also makes the app
 * folder under storage and registers a connectivity receiver that lives until onDestroy.
 * onNetworkAvailable copies the banner unit id from resources into Globals.
 */
package valvirix.videomeganabadale.activitiy;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import valvirix.videomeganabadale.R;
import valvirix.videomeganabadale.global.ConnectivityChangeReceiver;
import valvirix.videomeganabadale.minepicker.activity.PickMineActivity;
import valvirix.videomeganabadale.my_activity.AddMusicActivity;

import unnamed.BaseActivity;
import unnamed.Globals;
import unnamed.TempStore;

/**
 * Start screen: selects a video for AddMusicActivity and shows the path of the last video made.
 */
public class FirstActivity extends BaseActivity {
    ConnectivityChangeReceiver connectivityReceiver;
    TextView lastVideoText;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Creates the folder named after app_name under the storage root. The result is ignored,
        // so a folder that already exists is fine.
        new File(Globals.storagePath, getString(R.string.app_name)).mkdirs();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button selectButton = new Button(this);
        selectButton.setText("Select Video");
        // PickMineActivity compares this as a prefix, so every video subtype matches.
        selectButton.setOnClickListener(view -> startActivityForResult(
                new Intent(this, PickMineActivity.class).putExtra(PickMineActivity.EXTRA_MIME_TYPE, "video/"), 100));
        this.lastVideoText = new TextView(this);
        this.lastVideoText.setText(Globals.outputVideoPath);
        layout.addView(selectButton);
        layout.addView(this.lastVideoText);
        setContentView(layout);
        this.connectivityReceiver = new ConnectivityChangeReceiver(this);
        // A receiver registered at runtime must be unregistered in onDestroy; the test checks that
        // a broadcast after destroy changes nothing.
        registerReceiver(this.connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(this.connectivityReceiver);
        super.onDestroy();
    }

    public void onNetworkAvailable() {
        Globals.bannerAdUnitId = getString(R.string.banner_ad_unit_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves the screen as it is, including backing out of the picker.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            // The picker returns no data intent; the path was left in TempStore.pickedPath before
            // RESULT_OK.
            startActivityForResult(new Intent(this, AddMusicActivity.class).putExtra("videoPath", TempStore.pickedPath), 102);
        } else if (requestCode == 102) {
            // AddMusicActivity writes the new path into Globals before it returns OK.
            this.lastVideoText.setText(Globals.outputVideoPath);
        }
    }
}
