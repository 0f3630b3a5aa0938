package com.branodor.cherryCamera;

import android.app.Activity;
import android.app.Application;

import java.util.List;

import app.camera.controls.CameraActivity;
import app.camera.controls.CameraSettingsPanel;
import handler.ResultHandler;

/**
 * Application-wide holder for camera settings and shared references. Fields are public and read
 * and written directly, and the setting lists stay null until something assigns them.
 */
public class ApplicationClass extends Application{
	//カメラ設定値
	public List photoList=null;
	public List videoList=null;
	public List sceneModeList=null;
	public List filterList=null;
	public List<android.hardware.Camera.Size> effectList=null;
	public List sizeList=null;
	public List focusList=null;
	public List whiteBalanceList=null;
	public int selectedIndex;
	public boolean soundEnabled=true;
	public int displayMode=1;
	public int zoomLevel;
    public String appVersion;
    public int imageWidth;
    public int imageHeight;
    public int flashMode;
    public int timerSeconds;
    public int shotCount=0;
    public int errorCount=0;

    public Activity currentActivity;
    public CameraActivity cameraConfig;
    public CameraSettingsPanel preferenceStore;
	public ResultHandler resultHandler;
	public int pendingCount;
}
