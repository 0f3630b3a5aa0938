package app.camera.controls;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;

import app.util.CameraHelper;

/**
 * 선택 대화창의 항목을 고르면 카메라 설정에 반영한다.
 * 0: 컬러효과, 1: 장면모드, 그 외: 사진크기
 */
public final class ChoiceDialogListener implements DialogInterface.OnClickListener
{
	public final int             mode;
	public final CameraSettingsPanel panel;
	public final Camera.Parameters   parameters;

	public ChoiceDialogListener(CameraSettingsPanel panel, Camera.Parameters parameters, int mode)
	{
		this.mode = mode;
		this.panel = panel;
		this.parameters = parameters;
	}

	/**
	 * paramInt is the chosen row and indexes the list the dialog was built from. Mode 0 reads
	 * colorEffectList, mode 1 filterList, and any other mode pictureSizeList, so that list must not change
	 * while the dialog is open.
	 */
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		switch (this.mode)
		{
			case 0:
				// The row is stored so the next color dialog opens with it preselected.
				panel.colorIndex = paramInt;
				parameters.setColorEffect((String) this.panel.application.colorEffectList.get(paramInt));
				this.panel.application.resultHandler.setParameters(this.parameters);
				CameraHelper.saveSettings(this.panel.application);
				paramDialogInterface.dismiss();
				return;
			case 1:
				this.panel.sceneIndex = paramInt;
				this.parameters.setSceneMode((String) this.panel.application.filterList.get(paramInt));
				this.panel.application.resultHandler.setParameters(this.parameters);
				CameraHelper.saveSettings(this.panel.application);
				paramDialogInterface.dismiss();
				return;
			default:
				// The picture-size row is kept in pictureSizeIndex, which showPictureSizeDialog passes
				// back as the preselected row.
				this.panel.application.pictureSizeIndex = paramInt;
				parameters.setPictureSize(this.panel.application.pictureSizeList.get(paramInt).width, this.panel.application.pictureSizeList.get(paramInt).height);
				this.panel.application.resultHandler.setParameters(this.parameters);
				Context context;
				int kind;
				if (this.panel.toggleState)
				{
					context = this.panel.application.getApplicationContext();
					kind = 9;
				}
				else
				{
					context = this.panel.application.getApplicationContext();
					kind = 6;
				}
				CameraHelper.saveSetting(context, kind, this.panel.application.pictureSizeIndex, null);
				CameraHelper.saveSettings(this.panel.application);
				paramDialogInterface.dismiss();
				return;
		}
	}
}
