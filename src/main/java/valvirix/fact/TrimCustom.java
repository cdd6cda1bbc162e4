/*
 * Shows a trim range over a video's length and lets touches move either end of it. setVideoURI
 * reads the duration, converts it to whole seconds and resets the range to the full length.
 * onTouchEvent maps the touch x across the view width to a second, picks which end to move on
 * ACTION_DOWN, and keeps that choice for the rest of the gesture. onDraw scales seconds back to
 * pixels.
 */
package valvirix.fact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;

/**
 * A video timeline with a left and a right position in whole seconds; the left never passes the right.
 */
public class TrimCustom extends View {
    private final Paint paint = new Paint();
    private long duration;
    private long leftPos;
    private long rightPos;
    private boolean movingLeft;
    private boolean informationVisible;

    public TrimCustom(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.paint.setTextSize(30);
        this.paint.setColor(0xFF2E7D32);
        setBackgroundColor(0xFFBDBDBD);
    }

    // Throws when the file has no duration: it is not a video.
    public void setVideoURI(Uri uri) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), uri);
            // The metadata is in milliseconds, and integer division drops the fraction, so 20500
            // ms becomes 20 s.
            this.duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        } finally {
            // Releasing in finally frees the retriever even when setDataSource or the parse
            // throws.
            retriever.release();
        }
        // Reached only once the duration was read, so a failed load leaves the previous range in
        // place.
        this.leftPos = 0;
        this.rightPos = this.duration;
        invalidate();
    }

    public void setVideoInformationVisibility(boolean visible) {
        this.informationVisible = visible;
        invalidate();
    }

    public long getLeftPos() {
        return this.leftPos;
    }

    public long getRightPos() {
        return this.rightPos;
    }

    public long getDiffrence() {
        return this.rightPos - this.leftPos;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The x position is clamped to the view, so drags past an edge pin to 0 or to duration.
        // For example, a width of 1000 and a duration of 20 map x 510 to 0.51 * 20 = 10.2, which
        // rounds to 10.
        long second = Math.round(Math.max(0, Math.min(1, event.getX() / getWidth())) * this.duration);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A touch left of the left end always takes the left end; otherwise the nearer end
            // wins, and a tie goes to the right. With a range of 0 to 20, second 9 moves left (9 <
            // 11), and second 10 moves right.
            this.movingLeft = second < this.leftPos || second - this.leftPos < this.rightPos - second;
        }
        if (this.movingLeft) {
            // Clamping keeps leftPos at or below rightPos, so dragging left past the right end
            // stops on it and getDiffrence becomes 0.
            this.leftPos = Math.min(second, this.rightPos);
        } else {
            // Clamping the other way stops the right end at the left end.
            this.rightPos = Math.max(second, this.leftPos);
        }
        invalidate();
        // Consuming ACTION_DOWN is what makes the following MOVE events arrive at this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before any video is loaded the duration is 0, and Math.max(1, ...) keeps the scale from
        // dividing by zero.
        float scale = (float) getWidth() / Math.max(1, this.duration);
        // The selected span fills the top half of the view.
        canvas.drawRect(this.leftPos * scale, 0, this.rightPos * scale, getHeight() / 2f, this.paint);
        if (this.informationVisible) {
            // formatElapsedTime prints seconds as MM:SS, or as H:MM:SS from an hour up.
            canvas.drawText(DateUtils.formatElapsedTime(this.leftPos) + " - " + DateUtils.formatElapsedTime(this.rightPos),
                    0, getHeight() - 10, this.paint);
        }
    }
}
