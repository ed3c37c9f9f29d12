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
        if(context != null)
        {
            if(context instanceof ShakeHelperHost)
                ((ShakeHelperHost)context).attach(this);
            sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
            vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    public final void register()
    {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public final void setShakeListener(ShakeCallback shakecallback)
    {
        listener = shakecallback;
    }

    public final void unregister()
    {
        sensorManager.unregisterListener(this);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i)
    {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorevent)
    {
        boolean flag = true;
        boolean flag1 = false;
        if(sensorevent.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
        {
            long l = Calendar.getInstance().getTimeInMillis();
            float af[] = sensorevent.values;
            float linear[] = {
                0.0F, 0.0F, 0.0F
            };
            // low-pass filter keeps the gravity part, the rest is linear acceleration
            gravity[0] = 0.8F * gravity[0] + 0.19999999F * af[0];
            gravity[1] = 0.8F * gravity[1] + 0.19999999F * af[1];
            gravity[2] = 0.8F * gravity[2] + 0.19999999F * af[2];
            linear[0] = af[0] - gravity[0];
            linear[1] = af[1] - gravity[1];
            linear[2] = af[2] - gravity[2];
            double d = Math.sqrt(linear[0] * linear[0] + linear[1] * linear[1] + linear[2] * linear[2]);
            if(!(d >= 15D))
                flag = false;
            if(flag && l - lastShakeTime <= 500L && l - lastShakeTime >= 150L)
            {
                vibrator.vibrate(500L);
                if(listener != null)
                    listener.onShake();
                lastShakeTime = 0L;
            } else
            {
                flag1 = flag;
            }
            if(flag1 && l - lastShakeTime >= 150L)
                lastShakeTime = l;
        } else if(sensorevent.sensor.getType() == Sensor.TYPE_GYROSCOPE)
        {
            rotation[0] = sensorevent.values[0];
            rotation[1] = sensorevent.values[1];
            rotation[2] = sensorevent.values[2];
        }
    }

    public static String TAG = "ShakeSensorUtil-Tag";
    Context context;
    Random random;
    SensorManager sensorManager;
    ShakeCallback listener;
    Vibrator vibrator;
    float gravity[];
    private float rotation[] = new float[3];
    long lastShakeTime;
}
