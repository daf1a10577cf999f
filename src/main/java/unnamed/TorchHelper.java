package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;

/** Switches the camera's torch, as MainActivity does; throws when there is no torch. */
public class TorchHelper {

    /** The camera that holds the torch before Android M; the callers release it. */
    public static Camera camera;

    public static void turnOn(Context context) throws Exception {
        setTorch(context, true);
    }

    public static void turnOff(Context context) throws Exception {
        setTorch(context, false);
    }

    private static void setTorch(Context context, boolean on) throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            // The first camera the system lists is taken to carry the torch.
            cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], on);
        } else {
            // The camera is opened once and reused while the field holds it.
            if (camera == null) {
                camera = Camera.open();
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            // On these older releases the torch lights only while the preview runs, so the preview
            // is started and stopped with the switch.
            if (on) {
                camera.startPreview();
            } else {
                camera.stopPreview();
            }
        }
    }
}
