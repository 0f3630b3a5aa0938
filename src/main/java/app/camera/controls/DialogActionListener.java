/*
 * Handles a button in a camera-screen dialog: kind 0 releases the camera and finishes the current
 * activity, and any other kind dismisses the dialog and sends message 10 to the owner's handler.
 */
package app.camera.controls;

import android.content.DialogInterface;

/**
 * 촬영화면에서 띄워지는 대화창에서 클릭시에 처리되는 동작들을 담당한다.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int           kind;
    public final CameraActivity owner;

    public DialogActionListener(CameraActivity paramReviewActivity, int kind)
    {
        this.kind = kind;
        this.owner = paramReviewActivity;
    }

    public final void onClick(DialogInterface dialog, int paramInt)
    {
        switch (kind) {
            case 0: // 나가기
                this.owner.releaseCamera();
                this.owner.application.currentActivity.finish();
                break;

            default: // 계속유지
                dialog.dismiss();
                owner.handler.sendEmptyMessage(10);
        }
    }
}
