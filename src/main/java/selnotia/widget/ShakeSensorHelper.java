/*
 * Turns accelerometer readings into shake events: a low-pass filter estimates gravity, and the
 * remainder is linear acceleration. A shake is two strong readings 150 to 500 ms apart; it
 * vibrates the device and calls the registered ShakeCallback. The constructor takes the sensor and
 * vibrator services from the context and hands itself to the context when the context is a
 * ShakeHelperHost. Callers pair register with unregister to start and stop events.
 */
package selnotia.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import java.util.Calendar;
import java.util.Random;

public final class ShakeSensorHelper implements SensorEventListener
{

    /**
     * With a null context, sensorManager and vibrator stay null, so register, unregister and a
     * detected shake all need a non-null context.
     */
    public ShakeSensorHelper(Context context)
    {
        this.context = null;
        random = new Random();
        listener = null;
        gravity = (new float[] {
            0.0F, 0.0F, 0.0F
        });
        lastShakeTime = 0L;
        this.context = context;
        // context was assigned just above, so the host sees a helper whose context is already set.
        if(context != null)
        {
            if(context instanceof ShakeHelperHost)
                ((ShakeHelperHost)context).attach(this);
            sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
            vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    /**
     * Listens to the accelerometer at game rate and the gyroscope at normal rate; only the
     * accelerometer drives shake detection.
     */
    public final void register()
    {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public final void setShakeListener(ShakeCallback callback)
    {
        listener = callback;
    }

    /**
     * Removes this listener from every sensor it was registered for.
     */
    public final void unregister()
    {
        sensorManager.unregisterListener(this);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    @Override
    public final void onSensorChanged(SensorEvent event)
    {
        // strong starts true and is cleared below when the reading is too weak.
        boolean strong = true;
        boolean noteTime = false;
        if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
        {
            // Timestamps are wall-clock milliseconds, compared against lastShakeTime.
            long now = Calendar.getInstance().getTimeInMillis();
            float values[] = event.values;
            float linear[] = {
                0.0F, 0.0F, 0.0F
            };
            // low-pass filter keeps the gravity part, the rest is linear acceleration
            gravity[0] = 0.8F * gravity[0] + 0.19999999F * values[0];
            gravity[1] = 0.8F * gravity[1] + 0.19999999F * values[1];
            gravity[2] = 0.8F * gravity[2] + 0.19999999F * values[2];
            linear[0] = values[0] - gravity[0];
            linear[1] = values[1] - gravity[1];
            linear[2] = values[2] - gravity[2];
            // Example: gravity 0 and x reading 20 gives gravity 4 and linear 16, a magnitude of
            // 16.
            double magnitude = Math.sqrt(linear[0] * linear[0] + linear[1] * linear[1] + linear[2] * linear[2]);
            // Magnitudes below 15 count as weak; 16 from the example counts as strong.
            if(!(magnitude >= 15D))
                strong = false;
            // A second strong reading 150 to 500 ms after the first completes a shake: vibrate for
            // 500 ms first, then notify the listener.
            if(strong && now - lastShakeTime <= 500L && now - lastShakeTime >= 150L)
            {
                vibrator.vibrate(500L);
                if(listener != null)
                    listener.onShake();
                // Resetting to 0 makes the next strong reading start a new pair instead of pairing
                // with this one.
                lastShakeTime = 0L;
            } else
            {
                noteTime = strong;
            }
            // A strong reading that did not complete a shake becomes the new first reading, unless
            // it came less than 150 ms after the previous one. Example: strong readings at 1000
            // and 1100 keep 1000, so a third at 1300 completes a shake.
            if(noteTime && now - lastShakeTime >= 150L)
                lastShakeTime = now;
        } else if(event.sensor.getType() == Sensor.TYPE_GYROSCOPE)
        {
            // The gyroscope values are stored here but not read by the shake test.
            rotation[0] = event.values[0];
            rotation[1] = event.values[1];
            rotation[2] = event.values[2];
        }
    }

    public static String TAG = "ShakeSensorUtil-Tag";
    Context context;
    Random random;
    SensorManager sensorManager;
    ShakeCallback listener;
    Vibrator vibrator;
    /**
     * Running gravity estimate per axis, carried between events; it starts at zero, so the first
     * readings count almost fully as linear.
     */
    float gravity[];
    private float rotation[] = new float[3];
    /**
     * Zero means no pending strong reading.
     */
    long lastShakeTime;
}
