/*
 * Lets the user pick a time range on a video and a music file, then runs an external command that
 * merges them into a new timestamped mp4. onCreate lays out the views, reads the video path from
 * the intent and loads it into the trim timeline, in that order because loading parses the path
 * just read. The done button checks the music choice, the video path and a non-zero trim range
 * before mergeMusic hands the command to CommandRunner. MergeProgressHandler then owns the
 * progress dialog: it builds it on start, updates a percentage from each output line, and on
 * finish scans the output, clears the shared selection and closes the screen.
 */
package valvirix.videomeganabadale.my_activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.u.securekeys.SecureEnvironment;

import java.util.Date;

import valvirix.fact.TrimCustom;
import valvirix.videomeganabadale.R;
import valvirix.videomeganabadale.activitiy.SongEditActivity;
import valvirix.videomeganabadale.pd.CircleProgressView;

import unnamed.BannerListener;
import unnamed.BannerRequest;
import unnamed.BannerSize;
import unnamed.BannerView;
import unnamed.BaseActivity;
import unnamed.CommandResponseHandler;
import unnamed.CommandRunner;
import unnamed.CommandRunningException;
import unnamed.Globals;
import unnamed.TempStore;

public class AddMusicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The handler creates this dialog fresh in each onStart and dismisses it in onFinish;
     * progressText and progressView below point into it.
     */
    Dialog progressDialog;
    TextView progressText;
    TextView audioNameText;
    CircleProgressView progressView;
    ImageView backButton;
    String outputPath;
    private String videoPath;
    private ImageView doneButton;
    private long startPosition;
    private long endPosition;
    /**
     * This is the span between the trim view's right and left positions, and it serves as the
     * denominator of the progress percentage.
     */
    private long duration;
    private TrimCustom trimView;

    class MergeProgressHandler extends CommandResponseHandler {
        @Override
        public void onStart() {
            // The dialog is built here rather than in onCreate, so it appears only once a merge
            // command has started.
            AddMusicActivity.this.progressDialog = new Dialog(AddMusicActivity.this);
            AddMusicActivity.this.progressDialog.setContentView(R.layout.dialog_process);
            // The dialog is not cancelable, so back presses cannot hide it while the command is
            // still running.
            AddMusicActivity.this.progressDialog.setCancelable(false);
            AddMusicActivity.this.progressDialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
            // The display metrics are read so the dialog window covers the whole screen over its
            // translucent black background.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            AddMusicActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            AddMusicActivity.this.progressDialog.getWindow().setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);
            AddMusicActivity.this.progressText = AddMusicActivity.this.progressDialog.findViewById(R.id.txtprogress);
            AddMusicActivity.this.progressView = AddMusicActivity.this.progressDialog.findViewById(R.id.circleView);
            AddMusicActivity.this.progressView.setMaxValue(100.0f);
            // The banner is added only when a unit id is set and non-empty. Its container becomes
            // visible when the banner loads and is hidden if loading fails.
            if (Globals.bannerAdUnitId != null && !Globals.bannerAdUnitId.equals("")) {
                final BannerView bannerView = new BannerView(AddMusicActivity.this);
                bannerView.setAdSize(BannerSize.STANDARD);
                bannerView.setAdUnitId(Globals.bannerAdUnitId);
                final RelativeLayout adLayout = AddMusicActivity.this.progressDialog.findViewById(R.id.loutadMobView);
                adLayout.addView(bannerView);
                bannerView.loadBanner(new BannerRequest.Builder().build());
                bannerView.setAdListener(new BannerListener() {
                    @Override
                    public void onLoaded() {
                        super.onLoaded();
                        adLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailedToLoad(int errorCode) {
                        super.onFailedToLoad(errorCode);
                        adLayout.setVisibility(View.GONE);
                    }
                });
            }
            AddMusicActivity.this.progressDialog.show();
        }

        // Reads the progress from the "frame= ... bitrate" output lines
        @Override
        public void onProgress(String line) {
            if (line.startsWith("frame")) {
                // With spaces removed, text before "bitrate" ends in a time such as
                // "time=01:02:04.00". Characters length-11 to length-3 are hours, minutes and
                // seconds, read as 3724 seconds.
                String[] split = line.replace(" ", "").split("bitrate");
                int length = split[0].length();
                String[] time = split[0].substring(length - 11, length - 3).split(":");
                String substring = "" + ((Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1])) * 60 + Integer.parseInt(time[2]));
                if (substring.startsWith("0")) {
                    substring.replace("0", "");
                }
                // Integer division keeps the percentage whole, and updates are skipped while it is
                // 0. For example, 30 elapsed seconds over a duration of 60 gives 3000 / 60 = 50,
                // shown as "50%". The circle receives the same ratio computed in float.
                if ((Integer.parseInt(substring) * 100) / AddMusicActivity.this.duration != 0) {
                    AddMusicActivity.this.progressText.setText(((Integer.parseInt(substring) * 100) / AddMusicActivity.this.duration) + "%");
                    AddMusicActivity.this.progressView.setValue(Integer.parseInt(substring) * 100 / (float) AddMusicActivity.this.duration);
                }
            }
        }

        @Override
        public void onFinish() {
            // The output path is handed to the media scanner so the new video gets indexed; the
            // completion callback does nothing.
            MediaScannerConnection.scanFile(AddMusicActivity.this, new String[]{AddMusicActivity.this.outputPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String str, Uri uri) {
                }
            });
            // Clears the chosen music and the temp store so the next merge starts empty.
            Globals.selectedMusicPath = null;
            TempStore.clear();
            // The dialog is dismissed before finish so it does not outlive the activity's window.
            AddMusicActivity.this.progressDialog.dismiss();
            AddMusicActivity.this.finish();
        }

        @Override
        public void onFailure(String str) {
        }

        // Only a success publishes the output path and returns RESULT_OK (-1).
        @Override
        public void onSuccess(String str) {
            Globals.outputVideoPath = AddMusicActivity.this.outputPath;
            AddMusicActivity.this.setResult(RESULT_OK);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_music);
        getSupportBar().hide();
        initViews();
        readIntent();
        loadVideo();
    }

    public void initViews() {
        this.backButton = findViewById(R.id.back);
        this.doneButton = findViewById(R.id.btnDone);
        this.audioNameText = findViewById(R.id.txtAudioName);
        this.doneButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.trimView = findViewById(R.id.timeLine);
    }

    /**
     * Errors from the trim view while loading are reported with a toast and close the screen. A
     * null trim view skips loading entirely.
     */
    private void loadVideo() {
        if (this.trimView != null) {
            try {
                this.trimView.setVideoURI(Uri.parse(this.videoPath));
                this.trimView.setVideoInformationVisibility(true);
            } catch (Exception e) {
                Toast.makeText(this, "Try another video..", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * When the extra is missing, videoPath stays null, and onClick later reports this as "Select
     * video..".
     */
    public void readIntent() {
        if (getIntent().getStringExtra("videoPath") != null) {
            this.videoPath = getIntent().getStringExtra("videoPath");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btnDone:
                if (Globals.selectedMusicPath == null) {
                    Toast.makeText(this, "Add Music..", Toast.LENGTH_SHORT).show();
                } else if (this.videoPath == null) {
                    Toast.makeText(this, "Select video..", Toast.LENGTH_SHORT).show();
                } else {
                    // The positions are read only after both checks pass, and duration is their
                    // difference. A zero difference from getDiffrence stops before mergeMusic.
                    this.startPosition = this.trimView.getLeftPos();
                    this.endPosition = this.trimView.getRightPos();
                    this.duration = this.endPosition - this.startPosition;
                    if (this.trimView.getDiffrence() == 0) {
                        Toast.makeText(this, "Select Video..", Toast.LENGTH_SHORT).show();
                    } else {
                        mergeMusic();
                    }
                }
                break;
            default:
        }
    }

    private void mergeMusic() {
        // The output goes under Globals.storagePath, in a folder named after the app, with a file
        // name built from the current hour, minute, second, day, month and year.
        this.outputPath = Globals.storagePath + "/" + getString(R.string.app_name) + "/video" + DateFormat.format("hh_mm_ss_dd_MM_yyyy", new Date()) + ".mp4";
        try {
            // The argument array interleaves values read from SecureEnvironment with the video
            // path and the chosen music path, and the output path comes last. The handler receives
            // the command's lifecycle callbacks.
            CommandRunner.getInstance(this).execute(new String[]{SecureEnvironment.getString("bz"), SecureEnvironment.getString("ez"), this.videoPath, SecureEnvironment.getString("ez"), Globals.selectedMusicPath, SecureEnvironment.getString("fz"), SecureEnvironment.getString("gz"), SecureEnvironment.getString("fz"), SecureEnvironment.getString("hz"), SecureEnvironment.getString("iz"), SecureEnvironment.getString("jz"), SecureEnvironment.getString("kz"), this.outputPath}, new MergeProgressHandler());
        } catch (CommandRunningException e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This is applied after super so the leave animation replaces the default exit transition.
        overridePendingTransition(R.anim.leave_transition, 0);
    }

    public void clikcText(View view) {
        // Request code 101 is the one onActivityResult matches to mark the music as chosen.
        startActivityForResult(new Intent(this, SongEditActivity.class), 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK update the label, so a cancelled pick leaves it unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    this.audioNameText.setText("Music Selected");
                default:
            }
        }
    }
}
