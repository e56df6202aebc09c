package com.ixdavio.android.View3DSuper.data;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.ixdavio.android.View3DSuper.R;
import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.common.android.ATDroidIOUtils;
import com.ixdavio.common.android.ATDroidRuntimeHelper;
import com.ixdavio.common.file.ATFileInfo;
import com.ixdavio.common.file.ATFileUtil;
import com.ixdavio.common.file.ATUnZip;

import java.io.File;

/**
 * Prepares private folders and picks the initial file on launch.
 */
public class AppFileManager {

    private static final String SAMPLE_FILE_NAME = "sample.stl";
    private static final int SAMPLE_RESOURCE_ID = R.raw.sample;
    
    private static void initalizeTempSystem(Context context) {
        String tempDirName = "temp";
        String tempDirFullPath = ATDroidRuntimeHelper.getFileFullPath(context, tempDirName);
        AppRunTimeManager.instance().setSysTempPath(tempDirFullPath);
        
        // The temp path is registered even when the folder already exists.
        if (!ATFileUtil.checkFileExist(tempDirFullPath)) {
            ATFileUtil.createFolderIfNotExisted(tempDirFullPath);
        }
    }
    
    private static void initalizePKSchemaSystem(Context context) {
        String schemaDirName = "pkschema";
        String schemaFullPath = ATDroidRuntimeHelper.getFileFullPath(context, schemaDirName);
        AppRunTimeManager.instance().setSysPKSchemaPath(schemaFullPath);
        
        // The schema zip is copied and unpacked only when the folder is absent. If copying
        // fails, the folder is removed, so a later launch tries again.
        if (!ATFileUtil.checkFileExist(schemaFullPath)) {
            ATFileUtil.createFolderIfNotExisted(schemaFullPath);
            String targetName = ATFileUtil.getFileFullPathByDirectoryAndName(schemaFullPath, "pkschema.zip");
            try {
                ATDroidRuntimeHelper.copyResourceByIDToFile(context, R.raw.pkschema, targetName);
                ATUnZip.unzipFileToFolder(targetName, schemaFullPath);
            } catch (Exception e) {
                e.printStackTrace();
                ATFileUtil.removeDirectory(new File(schemaFullPath));
            }
        }
    }
    
    public static ATFileInfo initalizeFileSystem(Activity activity) {
        initalizeTempSystem(activity);
        initalizePKSchemaSystem(activity);
        
        // check if we started the app from another app
        ATFileInfo finfo = null;
        try {
            // Any failure is shown as a toast and treated as no incoming file.
            finfo = ATDroidIOUtils.copyExternalFileToStorage(activity);
        } catch (Exception e) {
            e.printStackTrace();
            String message = e.getMessage();
            Toast toast = Toast.makeText(activity.getApplicationContext(), "Error: " + message, Toast.LENGTH_LONG); 
            toast.show();
        }
    
        // The sample is added only when nothing came in and storage is empty. Failures here are
        // ignored.
        if (finfo == null) {
            // if we did no successfully generate any file, check
            // is app folder has any content
            try {
                if (ATDroidIOUtils.isIxdavioStorageDirectoryEmpty()) {
                    // if app foler contains no files, add sample file
                    String targetName = ATDroidIOUtils.getFullPathForFileInIxdavioStorage(SAMPLE_FILE_NAME);
                    ATDroidRuntimeHelper.copyResourceByIDToFile(activity, SAMPLE_RESOURCE_ID, targetName);
                }
            } catch (Exception e) {
            }
        } else {
            // The explicit-direction overload is used because the one-argument version would flip
            // the direction when already sorting by time.
            AppRunTimeManager.instance().setSelectedFile(finfo);
            // the file list opens where the file was copied, which shows it selected
            ATAppDataManager.instance().setCurrentFolder(finfo.getFile().getParentFile());
            // sort by time in ascending the last one saved.
            ATAppDataManager.instance().setSortingType(ATAppDataManager.LIST_SORTING_TYPE_TIME, true);
        }
        return finfo;
    }
}
