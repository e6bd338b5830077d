package com.startapp.leftright;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.startapp.leftright.sounds.SoundSettings;
import com.startapp.leftright.sounds.SoundsService;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of a run under Robolectric: a fresh process state, the music service that
 * bindService reaches, the media info of the music, the remote config server's values and PNGs.
 */
public final class Host {
    private Host() {
    }

    public static SoundsService start(Map<String, String> serverValues) {
        setStatic(ComponentLocator.class, "instance", null);
        setStatic(SoundSettings.class, "settings", null);
        FirebaseRemoteConfig.setServerValues(serverValues);
        Application app = RuntimeEnvironment.getApplication();
        // The music loops, and each loop of Robolectric's player adds work: one hour is never reached in a run.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + app.getPackageName() + "/" + R.raw.background), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        SoundsService service = Robolectric.setupService(SoundsService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SoundsService.class), service.onBind(null));
        return service;
    }

    /** Taps the half that the word shown names (right) or the other one, as a player would. */
    public static void answer(Activity activity, boolean right) {
        TextView word = activity.findViewById(R.id.left_right_text1);
        if (word.getVisibility() != View.VISIBLE) {
            word = activity.findViewById(R.id.left_right_text2);
        }
        boolean left = word.getText().toString().equals(activity.getString(R.string.left));
        activity.findViewById(left == right ? R.id.left : R.id.right).performClick();
        idle();
    }

    /** The fragment that the activity's content view holds now. */
    public static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static MediaPlayer player(SoundsService service) {
        return (MediaPlayer) get(service, "player");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static File png(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Animations go by the frame time, which only real frames set: set it, draw once (the
        // animations start), let them run and draw again.
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(view);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        for (int i = 0; i < 2; i++) {
            drawingTime.setLong(info, SystemClock.uptimeMillis());
            view.draw(new Canvas(bitmap));
            idle(500);
        }
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static Object get(Object target, String field) {
        try {
            Field f = target.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> type, String field, Object value) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
