/*
 * Brings the game's resource folder up to date on a worker thread and reports the outcome on the
 * thread that built the copier. CopyThread first copies the packaged assets listed in the
 * res/reslist asset into resDir, then moves newer downloaded files from downloadDir into resDir,
 * saving the resource version in shared preferences after each phase. The context, resDir and
 * downloadDir fields must be set before the thread starts. Any exception ends the run with message
 * 0x100 and a finished run sends 0x101; the handler turns these into onCopyFail or onCopySuccess.
 */
package com.teltador.lib.resource;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;

import com.teltador.lib.config.PkgConfig;
import com.teltador.lib.interfaces.HQICopyResListener;
import com.teltador.lib.prefs.ResPrefs;
import com.teltador.lib.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class ResourceCopier
{  
    /**
     * Created in the constructor without a Looper argument, so it is tied to the constructing
     * thread's Looper. That thread must have one, and the listener callbacks run there rather than
     * on CopyThread.
     */
    Handler handler;
    public HQICopyResListener listener;
    public Context context;
    public String resDir;//res路径  
    public String downloadDir;//下载的新资源包路径
    /**
     * Reset at the start of each run. When true, every listed asset is copied, and the packaged
     * version and channel are saved afterwards.
     */
    boolean forceCopy;
    public final class CopyThread extends Thread //资源复制线程
    {
	    @Override
	    public final void run() 
	    {
	         try 
	         {
	        	int local_ver = ResPrefs.getResVersion(context);
	        	String local_channel = ResPrefs.getResChannel(context);
	        	forceCopy = false;
	        	if (!PkgConfig.getInstance().channel.equals(local_channel)) //渠道不同则强制复制
	        	{
	       		 	forceCopy = true;
	        	}
	        	else  //渠道相同
	        	{
	        		// Example: same channel, stored version 3 and packaged version 5 gives true.
	        		// Versions 5 and 5 give false, so only missing or flagged assets are copied.
	        		if (local_ver < PkgConfig.getInstance().resVersion) //版本号过低则强制复制
	        		{
	        			forceCopy = true;
	        		}
	        	}
	        	LogUtil.d("res", "local res ver="+local_ver+", localchannel="+local_channel+", pkg res ver="+PkgConfig.getInstance().resVersion+", pkg channel="+PkgConfig.getInstance().channel);
	        	LogUtil.d("res", "force copy="+forceCopy);
	        	
	        	{ //复制Assets文件夹下的资源
	        		List<FileEntry> entryList = new ArrayList<FileEntry>();
		        	// A list that cannot be read in full throws here, so the run reports failure
		        	// and the version is not raised.
		        	ArrayList<FileEntry> resItems = readResourceList("res"+File.separator+"reslist", resDir);
		        	LogUtil.d("res", ""+resItems.size()+" files in resource list");
		        	for (FileEntry itemEntry : resItems) 
		        	{
		        		File cacheFile = new File(itemEntry.targetPath);
		        		// An entry is copied when the whole run is forced, its target file is
		        		// missing, or its reslist flag started with 1.
		        		if (forceCopy == true || !cacheFile.exists() || itemEntry.forceCopy == true)
		        		{
		        			entryList.add(itemEntry);
		        		}
		        	}
		        	LogUtil.d("res", ""+entryList.size()+" assets files need copy");
		        	for (FileEntry entry : entryList)
		        	{
		        		InputStream fis = null;
			            FileOutputStream fos = null;
			            try 
			            {
			            	LogUtil.d("game", "copy from assets "+entry.sourcePath+" to "+entry.targetPath+",size "+entry.size);
			            	File file = new File(entry.targetPath);
			            	// Any IOException in this block leaves through the outer catch, so the
			            	// run reports failure and no version is saved.
			            	if (file.exists()) file.delete();
			            	AssetManager assets = context.getAssets();
			            	fis = assets.open(entry.sourcePath);
			            	fos = new FileOutputStream(entry.targetPath);
			                byte[] buffer = new byte[32768];
			                int bytesRead;
			                // Copies in 32 KB chunks until read returns -1 at end of stream.
			                while ((bytesRead = fis.read(buffer)) > 0) 
			                {
			                	fos.write(buffer, 0, bytesRead);
			                }
			                fos.flush();
			                LogUtil.d("game", "copy success");
			            } 		
			            finally 
			            {
			               if (fis != null) fis.close();
			               if (fos != null) fos.close();
			            }
		        	}
		        	LogUtil.d("res", "copying assets files success");
		        	// Saved only after every selected asset was written, so a forced run that
		        	// fails is forced again on the next run.
		        	if (forceCopy == true)
		        	{
		        		ResPrefs.setResVersion(context, PkgConfig.getInstance().resVersion);
		        		SharedPreferences.Editor editor = context.getSharedPreferences("__hq_game_sp__", Context.MODE_PRIVATE).edit();
		        		editor.putString("__hq_res_channel_", PkgConfig.getInstance().channel);
		        		editor.commit();
		        	}
	        	}
	        	{ //复制下载文件夹下的资源
	        		//渠道相同且下载版本号大于资源版本号时, 资源需要复制
	            	int curResVer = ResPrefs.getResVersion(context);
	            	// The version is read again rather than reusing local_ver, because the asset
	            	// phase may have just saved the packaged one. Example: stored 3, packaged 5,
	            	// downloaded 6 gives 5 here, and since 6 > 5 the downloaded files are moved.
	            	String curChannel = ResPrefs.getResChannel(context);
	            	int downloadResVer = context.getSharedPreferences("__hq_game_sp__", Context.MODE_PRIVATE).getInt("__hq_download_res_ver_", 0);
	            	String downloadChannel = context.getSharedPreferences("__hq_game_sp__", Context.MODE_PRIVATE).getString("__hq_download_res_channel_", "");
	            	
	            	List<FileEntry> entryList = new ArrayList<FileEntry>();
	            	if (curChannel.equals(downloadChannel) && downloadResVer > curResVer)
	            	{
	            		List<FileEntry> itemEntries = new ArrayList<FileEntry>();
	            		File dFolder = new File(downloadDir);
		 		        if (dFolder.exists() && dFolder.isDirectory())
		 		        {
		 		        	// list gives plain names from the top level only, and each maps to the
		 		        	// same name under resDir. A subdirectory fails the isFile check below
		 		        	// and throws.
		 		        	String[] files = dFolder.list();
		 		        	for (int i=0; i<files.length; i++) 
		 		        	{
		 		        		FileEntry entry = new FileEntry();
		 		        		entry.sourcePath = downloadDir+File.separator+files[i];
		 		        		entry.targetPath = resDir+File.separator+files[i];
		 		        		entry.size = new File(entry.sourcePath).length();
		 		        		itemEntries.add(entry);
		 		        	}
		 		        }
		 		        entryList.addAll(itemEntries);
	            	}
	            	
	            	LogUtil.d("res", ""+entryList.size()+" download files need copy");
		        	for (FileEntry entry : entryList)
		            {
		            	LogUtil.d("game", "copy from folder "+entry.sourcePath+" to "+entry.targetPath+",size "+entry.size);
		                File file = new File(entry.targetPath);
		                if (file.exists()) file.delete();
		                //移动文件到目标路径
		                boolean moved = false;
		                File srcFile = new File(entry.sourcePath);
		                if (srcFile.exists() && srcFile.isFile())
		                {
		                	File dstFile = new File(entry.targetPath);
		                	File dstDir = new File(dstFile.getParent());
		                	if (!dstDir.exists()) dstDir.mkdirs();
		                	if (dstFile.exists()) dstFile.delete();
		                	// renameTo moves rather than copies, so a moved file leaves
		                	// downloadDir. A false result, for example across file systems, throws
		                	// and ends the run as a failure.
		                	moved = srcFile.renameTo(dstFile);
		                }
		                if (!moved)
		                {
		                	throw new Exception("copy file "+entry.sourcePath+" to "+entry.targetPath+" fail");
		                }
		            }
		        	LogUtil.d("res", "copying download folder files success");
		        	// Reaching here means every listed file was moved, so the downloaded version
		        	// becomes the stored one and later runs skip this phase until a higher
		        	// download version is recorded.
		        	if (curChannel.equals(downloadChannel) && downloadResVer > curResVer)
	            	{
		        		//更新本地资源版本
	            		ResPrefs.setResVersion(context, downloadResVer);
	            	}
	        	}

	            // Sent only after both phases finish without an exception.
	            handler.sendEmptyMessage(0x101);
	          }
	          catch (Exception e) 
	          {
	        	LogUtil.e("game", e);
	            handler.sendEmptyMessage(0x100);
	          }
	     }
      }

      public ResourceCopier ()
      { 
          handler = new Handler()
          {
              @Override
              public final void handleMessage(Message msg)
              {
            	  // Other codes are ignored. listener is read when the message arrives, so it may
            	  // be set after the thread starts.
            	  switch (msg.what)
            	  {
            	  case 0x100:
            		  LogUtil.d("game", "copy thread fail");
                      if(listener != null)
                      {
                    	  listener.onCopyFail();
                      }
            		  break;
            	  case 0x101:
            		  LogUtil.d("game", "copy thread success");
                      if(listener != null)
                      {
                    	  listener.onCopySuccess();
                      }
            		  break;
            	  }
              }
          };
      }
    
    /**
     * One file to place: an asset or download source, its destination under resDir, and the
     * per-file reslist flag. size is used only in log lines.
     */
    final class FileEntry 
    {
        public String sourcePath;
        public String targetPath;
        public boolean forceCopy;
        public long size; 
    }

    //读取资源文件路径表
    final ArrayList<FileEntry> readResourceList(String reslistFilePath, String resPath) throws Exception
    {
		// Each line has the form source,target,flag. Example: the line a/b.png,b.png,1 gives
		// source res/a/b.png and target resPath/b.png with forceCopy true, using / as
		// File.separator on Android.
		ArrayList<FileEntry> result = new ArrayList<FileEntry>();
		InputStream fis = null;
		AssetFileDescriptor afd = null;
		try 
		{
			AssetManager am = context.getAssets();

			fis = am.open(reslistFilePath);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            fis = null;

            String reslistData = new String(buffer, "UTF-8");
            String lines[] = reslistData.split("\n");
            for (String ln : lines) 
            {
            	// A line with fewer than three fields throws. The catch below logs it and passes it
            	// on, so no partial list is returned.
            	String[] subStrings = ln.split(",");
            	FileEntry entry = new FileEntry();
            	entry.sourcePath = "res"+File.separator+subStrings[0];
            	entry.targetPath = resPath+File.separator+subStrings[1];
            	if (subStrings[2].startsWith("1"))
            	{
            		entry.forceCopy = true;
            	}
            	else
            	{
            		entry.forceCopy = false;
            	}
            	
            	// openFd needs the asset stored uncompressed in the package. Otherwise it throws
            	// and the whole list fails.
            	afd = am.openFd(entry.sourcePath);
                entry.size = afd.getLength();
                afd.close();
                afd = null;
                
            	result.add(entry);
            }
        } 
		catch (Exception e)
        {
			LogUtil.e("res", e);
			throw e;
        } 
		finally 
		{
            // fis and afd are set to null after a normal close, so these closes run only when an
            // exception left a stream open.
            if (fis != null) 
            {
                try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
            if (afd != null) 
            {
                try {
					afd.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
        }
        return result;
	}
}
