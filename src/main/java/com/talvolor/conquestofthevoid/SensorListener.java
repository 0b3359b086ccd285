package com.talvolor.conquestofthevoid;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

//receives the accelerometer and gyroscope readings and hands them to the shared activity
public class SensorListener implements SensorEventListener{
	public static SensorListener instance;
	
	public static SensorListener getSharedInstance(){
		if(instance == null) instance = new SensorListener();
		return instance;
	}
	
	/**
	 * GameScene.updateGame pans the camera from the accelerometer's X and Z values.
	 */
	public void onSensorChanged(SensorEvent event){
		MainActivity activity = MainActivity.getSharedInstance();
		if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
			activity.accelerometerSpeedX = event.values[0];
			activity.accelerometerSpeedY = event.values[1];
			activity.accelerometerSpeedZ = event.values[2];
		}
		else if(event.sensor.getType() == Sensor.TYPE_GYROSCOPE){
			activity.gyroX = event.values[0];
			activity.gyroY = event.values[1];
			activity.gyroZ = event.values[2];
		}
	}
	
	public void onAccuracyChanged(Sensor sensor, int accuracy){
	}
}
