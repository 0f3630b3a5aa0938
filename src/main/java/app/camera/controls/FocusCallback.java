/*
 * Receives autofocus results and acts by kind, ignoring the success flag. Kind 0 hands off to the
 * owner's handleAutoFocus. Kind 1 marks the owner focused and resets the shutter icon and button
 * background. Other kinds post an IndexedRunnable with index 23 to the owner's handler. owner is
 * cast to CameraActivity for kinds 0 and 1 and to HandlerHolder otherwise, so it must be of the
 * type its kind expects.
 */
package app.camera.controls;

import app.concurrent.IndexedRunnable;
import app.ui.HandlerHolder;

import android.hardware.Camera;
import android.widget.Button;
import android.widget.ImageView;

import com.branodor.cherryCamera.R;

/**
 *   초점맞춤 함수
 */
public final class FocusCallback implements Camera.AutoFocusCallback
{
	public final int	kind;
	public final Object	owner;

	public FocusCallback(Object obj, int kind)
	{
		this.kind = kind;
		this.owner = obj;
	}

	public void onAutoFocus(boolean paramBoolean, Camera paramCamera)
	{
		switch (this.kind)
		{
			case 0:
				((CameraActivity)owner).handleAutoFocus();
				break;
			case 1:
				((CameraActivity)owner).focused = true;
				Button shutterButton = (Button) ((CameraActivity)owner).application.currentActivity.findViewById(R.id.button_Camera_Shutter);
				ImageView focusImage = (ImageView) ((CameraActivity)owner).application.currentActivity.findViewById(R.id.view_Camera_Focus);
				ImageView mIcon = (ImageView) ((CameraActivity)owner).application.currentActivity.findViewById(R.id.image_Camera_ShutterIcon);
				mIcon.setImageResource(R.drawable.camera_button_shutter);
				shutterButton.setBackgroundResource(R.drawable.button_disabled);
				break;
			default:
				Runnable runnable = new IndexedRunnable(this, 23);
				((HandlerHolder)this.owner).handler.post(runnable);
		}
	}
}
