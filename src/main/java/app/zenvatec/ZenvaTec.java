/*
 * Shows a fixed-width popup of five playback speeds, 1x to 2x, that hides itself 2.5 seconds after
 * being shown. Each show restarts a Timer whose task runs off the main thread and posts message 0
 * to handler. The handler then dismisses the popup on the thread it is bound to. Tapping a speed
 * highlights it, resets the others to white and reports the value to speedListener, which must be
 * set for taps to have any effect.
 */
package app.zenvatec;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.video.player.sax.videom3u8.R;

import java.util.Timer;
import java.util.TimerTask;

public class ZenvaTec extends PopupWindow implements View.OnClickListener {
    public Context context;
    public View contentView;
    public LayoutInflater inflater;

    /**
     * Timer and task are replaced on every show, because a cancelled Timer cannot schedule again.
     */
    public Timer hideTimer;
    public HideTimerTask hideTask;

    /**
     * While null, taps on a speed do nothing, not even recolour the options.
     */
    public SpeedChangeListener speedListener;

    public TextView speed1x;
    public TextView speed1_25x;
    public TextView speed1_5x;
    public TextView speed1_75x;
    public TextView speed2x;

    public ZenvaTec(Context context) {
        super(context);

        this.context = context;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent, so the root view's layout params are not applied; the size
        // is set explicitly below.
        contentView = inflater.inflate(R.layout.popup_video_speed, null);

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的高
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的宽
        int px = (int) (200 * context.getResources().getDisplayMetrics().density + 0.5f);
        // px is 200 dp in pixels, rounded by adding 0.5 before truncation: density 2.0 gives
        // 400.5, so 400; density 2.75 gives 550.5, so 550.
        this.setWidth(px);

        speed1x = contentView.findViewById(R.id.pop_speed_1);
        speed1_25x = contentView.findViewById(R.id.pop_speed_1_25);
        speed1_5x = contentView.findViewById(R.id.pop_speed_1_5);
        speed1_75x = contentView.findViewById(R.id.pop_speed_1_75);
        speed2x = contentView.findViewById(R.id.pop_speed_2);

        // 设置弹出窗体外部可点击
        this.setOutsideTouchable(true);
        // An empty background is set alongside outside touchability; on older Android versions a
        // PopupWindow without a background does not react to outside touches.
        this.setBackgroundDrawable(new BitmapDrawable());

        speed1x.setOnClickListener(this);
        speed1_25x.setOnClickListener(this);
        speed1_5x.setOnClickListener(this);
        speed1_75x.setOnClickListener(this);
        speed2x.setOnClickListener(this);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        // Cancelling the previous timer and task first makes a repeat show restart the 2500 ms
        // countdown instead of adding a second one.
        if(hideTimer != null) hideTimer.cancel();
        if(hideTask != null) hideTask.cancel();

        hideTimer = new Timer();
        hideTask = new HideTimerTask();

        // The delay is in milliseconds; tapping a speed does not restart it, so the popup closes
        // 2.5 s after showing either way.
        hideTimer.schedule(hideTask, 2500);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Cancels a pending hide when the popup is closed early; when the task's own message
        // triggers this, there is nothing left to stop.
        if(hideTimer != null) hideTimer.cancel();
        if(hideTask != null) hideTask.cancel();
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the popup, and the timer thread's message dismisses on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0, sent only by HideTimerTask, is the only message handled.
            switch (msg.what) {
                case 0: {
                    dismiss();
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        if(speedListener == null) return;

        // Each case colours the tapped option with ThemeColor and the other four white, then
        // reports its speed; other view ids are ignored.
        switch (view.getId()) {
            case R.id.pop_speed_1: {
                speed1x.setTextColor(ContextCompat.getColor(context, R.color.ThemeColor));
                speed1_25x.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                speed1_5x.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                speed1_75x.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                speed2x.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));

                speedListener.speedChange(1f);
                break;
            }
            case R.id.pop_speed_1_25: {
                speed1x.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                speed1_25x.setTextColor(ContextCompat.getColor(context, R.color.ThemeColor));
                speed1_5x.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                speed1_75x.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                speed2x.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));

                speedListener.speedChange(1.25f);
                break;
            }
            case R.id.pop_speed_1_5: {
                speed1x.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                speed1_25x.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                speed1_5x.setTextColor(ContextCompat.getColor(context, R.color.ThemeColor));
                speed1_75x.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                speed2x.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));

                speedListener.speedChange(1.5f);
                break;
            }
            case R.id.pop_speed_1_75: {
                speed1x.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                speed1_25x.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                speed1_5x.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                speed1_75x.setTextColor(ContextCompat.getColor(context, R.color.ThemeColor));
                speed2x.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));

                speedListener.speedChange(1.75f);
                break;
            }
            case R.id.pop_speed_2: {
                speed1x.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                speed1_25x.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                speed1_5x.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                speed1_75x.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                speed2x.setTextColor(ContextCompat.getColor(context, R.color.ThemeColor));

                speedListener.speedChange(2f);
                break;
            }
        }
    }

    public class HideTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own thread, so it only posts to handler and leaves the popup
            // untouched.
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        }
    }

    /**
     * Receives 1, 1.25, 1.5, 1.75 or 2 from onClick.
     */
    public interface SpeedChangeListener {
        void speedChange(float speed);
    }
}
