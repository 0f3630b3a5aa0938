/*
 * Declares an Application subclass with no methods that only holds public, mutable fields: lists
 * of camera options (only the picture size list is typed), numeric capture, crop and timer
 * settings, and references to activities, a settings panel and a result handler. Every list starts
 * null, so any reader must first check that something has filled it.
 */
package com.branodor.cherryCamera;

import android.app.Activity;
import android.app.Application;

import java.util.List;

import app.camera.controls.CameraActivity;
import app.camera.controls.CameraSettingsPanel;
import handler.ResultHandler;

public class ApplicationClass extends Application{
	//カメラ設定値
	public List photoList=null;
	public List colorEffectList=null;
	public List sceneModeList=null;
	public List filterList=null;
	public List<android.hardware.Camera.Size> pictureSizeList=null;
	public List sizeList=null;
	public List focusList=null;
	public List whiteBalanceList=null;
	public int exifOrientation;
	public boolean soundEnabled=true;
	public int displayMode=1;
	public int cropWidth;
    public String appVersion;
    public int captureMode;
    public int imageHeight;
    public int cropHeight;
    public int pictureSizeIndex;
    public int timerDelayMillis=0;
    public int timerDelay=0;

    public Activity currentActivity;
    public CameraActivity cameraActivity;
    public CameraSettingsPanel settingsPanel;
	public ResultHandler resultHandler;
	public int openPanel;
}
