/*
 * Builds and creates the app's on-disk folder tree and copies bundled assets into it. Each
 * build*Path method joins ROOT, PATH_ROOT, the platform, project and apply IDs held in AppContext,
 * and one subfolder constant. It then hands the string to buildPath, which creates any missing
 * directories, so the AppContext IDs must be set before any builder is called. CopyAssets walks
 * the asset tree under a given asset folder and mirrors it into a target directory.
 */
package com.selberen.ps.common;

import android.content.Context;

import com.selberen.ps.AppContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilePath {
    /**
     * ROOT is empty until something assigns it, so paths built before then start at "/SelbeRen"
     * from the filesystem root.
     */
    public static String		ROOT		= "";

    public static String		PATH_ROOT	= "/SelbeRen";
    public static String		Apply_ROOT	= "";
    public static String  PROJECT_PATH   = "";
    
    public static final String	APP_PATH	= "/App";

    public static final String	IMG_PATH	= "/Images";

    public static final String	DATA_PATH	= "/Data";

    public static final String	EVENT_PATH	= "/Event";

    public static final String	TEMP_PATH	= "/.temp";

	public static  String AssetsRoot="doc";

	/**
	 * The Assets* paths are computed once when the class loads, so assigning AssetsRoot later does
	 * not change them.
	 */
	public static  String	AssetsAppPath=AssetsRoot+APP_PATH;

	public static String		AssetsDataPath=AssetsRoot+DATA_PATH;

	public static String		AssetsEventPath=AssetsRoot+EVENT_PATH;

	public static String		AssetsImagePath=AssetsRoot+IMG_PATH;

    public static File buildAppPath()
    {
        // With ROOT empty and IDs P, J and A this yields /SelbeRen/P/J/A/App; the other builders
        // differ only in the last segment.
        File f = buildPath(ROOT + PATH_ROOT + File.separator+AppContext.PlatformID+File.separator+AppContext.projectID+File.separator+AppContext.ApplyID + APP_PATH);
        return f;
    }

    public static File buildImgePath()
    {
        File f = buildPath(ROOT + PATH_ROOT+ File.separator+AppContext.PlatformID+File.separator+AppContext.projectID+File.separator+AppContext.ApplyID + IMG_PATH);
        return f;
    }

    public static File buildDataPath()
    {
        File f = buildPath(ROOT + PATH_ROOT+ File.separator+AppContext.PlatformID+File.separator+AppContext.projectID+File.separator+AppContext.ApplyID + DATA_PATH);
        return f;
    }

    public static File buildTempPath()
    {
        File f = buildPath(ROOT + PATH_ROOT+ File.separator+AppContext.PlatformID+File.separator+AppContext.projectID+File.separator+AppContext.ApplyID + TEMP_PATH);
        return f;
    }
    public static File buildEventPath()
    {
        File f = buildPath(ROOT + PATH_ROOT+ File.separator+AppContext.PlatformID+File.separator+AppContext.projectID+File.separator+AppContext.ApplyID + EVENT_PATH);
        return f;
    }

    /**
     * Returns the directory for p, creating it and any missing parents. It returns null when the
     * path neither exists nor could be created, so callers must check for null. An existing plain
     * file at that path also counts as success.
     */
    public static File buildPath(String p)
    {
        File f = null;
        f = new File(p);
        if (!(f.exists() || f.mkdirs()))
        {
            f = null;
        }
        return f;
    }

	/**
	 * Child paths are formed by appending names directly, so dir must end with a separator: dir
	 * /x/ and folder img give /x/img/. If listing assetDir fails, nothing is copied.
	 */
	public static void CopyAssets(String assetDir, String dir,Context context) {
			String[] files;
			try {
					files = context.getResources().getAssets().list(assetDir);
			} catch (IOException e1) {
					return ;
			}
			File mWorkingPath = new File(dir);
			// if this directory does not exists, make one.
			if (!mWorkingPath.exists()) {
					mWorkingPath.mkdirs();
					mWorkingPath.mkdirs();
			}

			for (int i = 0; i < files.length; i++) {
					try {
							String fileName = files[i];
							// we make sure file name not contains '.' to be a folder.
							if (!fileName.contains(".")) {
									// An empty assetDir stands for the asset root, so the child
									// path is the bare name rather than a leading slash plus name.
									if (0 == assetDir.length()) {
											CopyAssets(fileName, dir+fileName+"/",context);
									} else {
											CopyAssets(assetDir + "/" + fileName, dir+fileName+"/",context);
									}
									continue;
							}
							// Existing targets are deleted and rewritten, so each call overwrites
							// earlier copies. An I/O error on one file is printed and the loop
							// moves on to the next file.
							File outFile = new File(mWorkingPath, fileName);
							if (outFile.exists())
									outFile.delete();
							InputStream in = null;
							if (0 != assetDir.length())
									in = context.getAssets().open(assetDir + "/" + fileName);
							else
									in = context.getAssets().open(fileName);
							OutputStream out = new FileOutputStream(outFile);

							// Transfer bytes from in to out
							byte[] buf = new byte[1024];
							int len;
							while ((len = in.read(buf)) > 0) {
									out.write(buf, 0, len);
							}
							in.close();
							out.close();
					} catch (FileNotFoundException e) {
							e.printStackTrace();
					} catch (IOException e) {
							e.printStackTrace();
					}
			}
	}
}
