/*
 * Runs a full-screen landscape camera screen that takes one photo, saves it as a JPEG and reports
 * the result through the static mListener before finishing. onCreate builds Camera_View, reads the
 * "id" and "filePath" extras, makes the name unique and registers surface callbacks.
 * surfaceCreated opens the camera and starts preview, and surfaceChanged enables the button. A
 * click turns the latest accelerometer values into rotateFlag and runs autofocus; a successful
 * focus takes the picture, whose JPEG bytes SaveImage rotates, recompresses and writes. Every
 * outcome, including a camera setup failure, is posted to mHandler, which calls the listener and
 * closes the activity.
 */
package com.britera.camear;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.selberen.ps.common.DensityUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 拍照
 */
public class Camera_A extends Activity {

	/**
	 * Result codes sent as msg.arg1 through mHandler and then passed as the state argument of
	 * TakePhotoListener.getPath.
	 */
	public static int SUCCED = 1;// 保存照片成功
	public static int FileError = 2;// 写入文件错误
	public static int CarmeraError = 3;// 照相机初始化失败

	Camera_View camera_View;
	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private boolean isPreview = false;
	private Camera mCamera;
	private int screenWidth;
	private int screenHeight;
	private String path;// 文件存放目录
	private String id;// 图片名称
	private String resPath = "";// 拍照结果 照片路径
	private Button snapshot;// 拍照按钮

	private SensorManager sensorMgr;
	private Sensor sensor;
	private SensorEventListener lsn;
	private float sensor_x;
	private float sensor_y;
	private float sensor_z;
	private int scream_oriention;// 手机屏幕的方向

	/**
	 * Static, so every instance shares it; the caller must set it before starting this activity to
	 * receive the result, and it is never cleared here.
	 */
	public static TakePhotoListener mListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 强制为横屏

		camera_View = new Camera_View(this);
		setContentView(camera_View);
		mSurfaceView = camera_View.getSurfaceView();
		mSurfaceHolder = mSurfaceView.getHolder();

		snapshot = camera_View.getButton();
		snapshot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Captures the orientation at click time so the saved image is rotated to match
				// how the device was held.
				sensor_update(sensor_x, sensor_y, sensor_z);// 更新当前为横向还是竖向
				if (mCamera != null) {
					// If focusing fails, myAutoFocusCallback takes no picture and the button can
					// be pressed again.
					mCamera.autoFocus(myAutoFocusCallback);// 自动对焦 完成后出发拍照
				}
			}
		});

		id = getIntent().getStringExtra("id");
		path = getIntent().getStringExtra("filePath");

		// Must run after the extras are read, because it appends to id.
		setId();
		init();
		// Stays disabled until surfaceChanged reports a ready surface, so capture cannot start
		// before preview.
		snapshot.setEnabled(false);

		sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		lsn = new SensorEventListener() {

			public void onSensorChanged(SensorEvent e) {
				sensor_x = e.values[SensorManager.DATA_X];
				sensor_y = e.values[SensorManager.DATA_Y];
				sensor_z = e.values[SensorManager.DATA_Z];
			}

			public void onAccuracyChanged(Sensor s, int accuracy) {

			}
		};
		// The listener only stores the latest values; they are read when the button is clicked.
		sensorMgr.registerListener(lsn, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sensorMgr != null) {
			sensorMgr.registerListener(lsn, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}

	}

	@Override
	protected void onPause() {
		if (mCamera != null) {
			mCamera.release();
			// Clearing mCamera and isPreview lets initCamera open the camera again when the
			// surface is recreated.
			mCamera = null;
			isPreview = false;
		}

		if (sensorMgr != null) {
			sensorMgr.unregisterListener(lsn);
		}
		super.onPause();
	}

	/*
	 * 在图片名称后追加时间戳，确保图片名称唯一
	 */
	private void setId() {
		long t = System.currentTimeMillis();
		DensityUtil.picID = t + "";
		// The timestamp is appended to whatever id holds; if no "id" extra was given,
		// concatenation produces "null" followed by the millisecond count.
		id = id + t;
	}

	/** 
	 * 更新当前图片方向，竖向还是横向
	 */
	private void sensor_update(float x, float y, float z) {
		// Maps the angle from get_rotate to rotateFlag: 180 gives 2, 0 gives 3, and 90 or 270 give
		// 1, which SaveImage turns into 180°, no rotation and 90° respectively.
		int d = get_rotate();
		if (d == 180) {
			rotateFlag = 2;
		}
		if (d == 0) {
			rotateFlag = 3;
		}
		if (d == 90 || d == 270) {
			rotateFlag = 1;
		}

	}
	
	// 根据加速度计的数值换算图片旋转角度
	private int get_rotate() {
	        scream_oriention = 90;
	        // The atan2 result in radians is offset by 360 before conversion to degrees and then
	        // reduced modulo 360. With x=9.8 and y=0 this gives 360 rad = 20626.48°, then 106, and
	        // the next line gives (90+106+90)%360 = 286.
	        int d = (int) (Math.toDegrees(Math.atan2(sensor_y, sensor_x) + 360.0) % 360.0);
	        d = (scream_oriention + d + 90) % 360;
	        // Angles in none of the ranges below, such as 40 or 135, keep this default of 90.
	        // Continuing the example, 286 lies between 240 and 300, so the method returns 0.
	        int rotat = 90;
	        if (d < 210 && d > 150) {
	            rotat = 270;
	        }
	        else if ((d >= 0 && d < 30) || (d <= 360 && d > 330)) {
	            rotat = 90;
	        }
	        else if (d > 240 && d < 300) {
	            rotat = 0;
	        }
	        else if (d > 60 && d < 120) {
	            rotat = 180;
	        }
	        return rotat;
	    }

	Camera.PictureCallback myJpegCallback = new Camera.PictureCallback() {

		public void onPictureTaken(byte[] data, Camera camera) {
			// The file goes in the "filePath" directory and is named from the timestamped id, for
			// example id "a" becomes "a" plus the millisecond count, followed by ".jpg".
			File file = new File(path, id + ".jpg");
			SaveImage(data, file);
			// Preview stops after takePicture, so it is restarted here. The message SaveImage
			// posted still finishes the activity.
			mCamera.stopPreview();
			mCamera.startPreview();
			isPreview = true;
		}
	};

	/**
	 * 当前图片方向
	 */
	int rotateFlag;
	// 自动对焦 完成后拍照
	Camera.AutoFocusCallback myAutoFocusCallback = new Camera.AutoFocusCallback() {

		// Only a successful focus triggers capture, and only the JPEG callback is supplied to
		// takePicture.
		public void onAutoFocus(boolean success, Camera camera) {
			if (success) {
				mCamera.takePicture(null, null, myJpegCallback);
			}
		}
	};

	/**
	 * Decodes the camera JPEG at full size into RGB_565, rotates it by rotateFlag, recompresses it
	 * at quality 80 into the file, stores its absolute path in resPath and posts SUCCED. A file or
	 * write error posts FileError instead.
	 */
	public void SaveImage(byte[] temp_data, File temp_file) {
		byte[] data = temp_data;
		File file = temp_file;
		try {
			File parent = file.getParentFile();
			// Creates the target directory first, so the first photo can be saved into a folder
			// that does not exist yet.
			if (!parent.exists()) {
				parent.mkdirs();
			}
			FileOutputStream outStream = null;
			outStream = new FileOutputStream(file);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPurgeable = true;
			opts.inSampleSize = 1;//如果拍出照片太大，可以适当增加这个值
			opts.inPreferredConfig = Bitmap.Config.RGB_565;

			Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			Matrix matrix = new Matrix();
			if (rotateFlag == 1) { //竖向
				matrix.setRotate(90);
			} else if (rotateFlag == 2) {//上下翻转竖向
				matrix.setRotate(180);
			}
			Log.e("rotateFlag", rotateFlag+"");
			// With the identity matrix the size is kept; a 90° turn swaps the dimensions, e.g.
			// 1600x1200 becomes 1200x1600.
			bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
			bm.compress(Bitmap.CompressFormat.JPEG, 80, outStream);

			outStream.close();
			resPath = file.getAbsolutePath();

			mHandler.sendMessage(mHandler.obtainMessage(1, SUCCED, SUCCED));

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(1, FileError, FileError));
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(1, FileError, FileError));
		}
	}

	// 使用Hanlder更改拍照结果信息
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// arg1 carries the state code. On failure resPath keeps its previous value, which is
			// empty unless a save already succeeded.
			if (msg.what == 1) {
				if (mListener != null) {
					mListener.getPath(msg.arg1, resPath);
				}
				finish();
			}
		}
	};

	// 初始化摄像头
	private void init() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// The display size read here is later used as the camera preview size in initCamera.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {

			public void surfaceDestroyed(SurfaceHolder holder) {

				if (mCamera != null) {

					if (isPreview) {
						mCamera.stopPreview();
					}

					mCamera.release();
					mCamera = null;
					mSurfaceHolder = null;
					mSurfaceView = null;
				}

			}

			public void surfaceCreated(SurfaceHolder holder) {
				initCamera();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				// Enabling the button here, rather than in onCreate, ties capture to a surface
				// that exists.
				snapshot.setEnabled(true);
			}
		});
	}

	private void initCamera() {
		// Skips opening when a preview is already running, so a repeated surfaceCreated does not
		// open the camera twice.
		if (!isPreview) {
			try {
				mCamera = Camera.open();
			} catch (Exception e) {
				// On failure mCamera stays null, so the setup block below is skipped and only the
				// dialog appears.
				new AlertDialog.Builder(this).setTitle("警告")
						.setMessage("摄像头不可用！").setPositiveButton("知道了", null)
						.create().show();
			}
		}

		if (mCamera != null && !isPreview) {
			Camera.Parameters parameters = null;
			try {
				parameters = mCamera.getParameters();

				int p_h = 0;
				int p_w = 0;
				List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
				if (null != sizes) {
					// Takes the first size the camera lists, whatever it is. If the list is null,
					// both values stay 0 and are still passed to setPictureSize.
					p_h = sizes.get(0).height;
					p_w = sizes.get(0).width;
					Log.w("照片", p_h + "/" + p_w);
				}
				parameters.setPreviewSize(screenWidth, screenHeight);
				parameters.setPreviewFrameRate(4);
				parameters.setPictureFormat(ImageFormat.JPEG);

				parameters.set("jpeg-quality", 100);// length:int range:1-100

				parameters.setPictureSize(p_w, p_h);

				mCamera.setPreviewDisplay(mSurfaceHolder);
				// The activity is forced to landscape, so the else branch is the normal path; the
				// portrait branch rotates both the JPEG and the preview by 90 degrees.
				scream_oriention = getResources().getConfiguration().orientation;
				if (scream_oriention != Configuration.ORIENTATION_LANDSCAPE) {
					parameters.set("orientation", "portrait");			//通知相机生成的JPEN方向
					parameters.setRotation(90);									//设置照片的偏移
					mCamera.setDisplayOrientation(90);					//旋转90度来显示
				} else {
					parameters.set("orientation", "landscape");
					mCamera.setDisplayOrientation(0);
				}
				// Preview starts before setParameters below applies the collected settings.
				mCamera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure here, including getParameters throwing and leaving parameters null,
				// posts CarmeraError, which ends the activity through mHandler.
				mHandler.sendMessage(mHandler.obtainMessage(1, CarmeraError,
						CarmeraError));
			}

			try {
				// Errors from applying the parameters are ignored, and isPreview becomes true
				// either way.
				mCamera.setParameters(parameters);
			} catch (Exception exception) {

			}
			isPreview = true;
		}
	}

	/**
	 * Does the same save as the SaveImage method but without rotation, packaged as a Runnable. It
	 * writes the outer resPath and posts to the outer mHandler.
	 */
	private class SaveImage implements Runnable {

		private byte[] data;
		private File file;
		Bitmap bitmap = null;

		public SaveImage(byte[] temp_data, File temp_file) {
			data = temp_data;
			file = temp_file;
		}

		public void run() {
			try {
				File parent = file.getParentFile();
				if (!parent.exists()) {
					parent.mkdirs();
				}
				FileOutputStream outStream = null;
				outStream = new FileOutputStream(file);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPurgeable = true;
				opts.inSampleSize = 1;
				opts.inPreferredConfig = Bitmap.Config.RGB_565;

				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
				outStream.close();
				resPath = file.getAbsolutePath();

				mHandler.sendMessage(mHandler.obtainMessage(1, SUCCED, SUCCED));

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				mHandler.sendMessage(mHandler.obtainMessage(1, FileError,
						FileError));
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendMessage(mHandler.obtainMessage(1, FileError,
						FileError));
			}
		}

	}
}
