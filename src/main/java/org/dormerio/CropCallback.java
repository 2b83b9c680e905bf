package org.dormerio;

/**
 * 描述：裁剪完成后的回调接口<br>
 */
public interface CropCallback {
	/**
	 * 描述：-获得截图后保存在手机的路径-
	 */
	public void getPath(final int result,final String path);
	
}
