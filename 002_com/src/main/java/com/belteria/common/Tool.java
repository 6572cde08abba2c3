/*
 * Platform helper with three concerns: placeholder hooks that do nothing or return fixed values,
 * nearest-neighbour image scaling shared by drawZoomImage and zoomImage through scale, and
 * single-record persistence in MIDP record stores. Save and load calls turn file-style names into
 * record-store names through storeName, then go through read and write, which both release the
 * store in close. getDeviceId uses read and write directly with its own store name.
 */
package com.belteria.common;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * <p>Title: 海外平台相关功能</p>
 *
 * <p>Description: 为了适配多平台
 *
 */
public class Tool
{
    public static final int SELECT_PICTURE_FROM_CAMERA = 600;//摄像头拍照事件
    public static final int QQ_PAY_QB = 701;
	
    public Tool()
    {
    }

    /**
     * These hooks do nothing, and the query methods below return fixed values: true, false, an
     * empty string, an empty Vector or "J2ME".
     */
    public static void setGameListener(GameListener listener) {}
    public static void setDoGoogleCheck(GooglePayListener listener){}
    
    public static boolean doNetWorking()
    {
        return true;
    }
    public static boolean enterCamera(CameraListener listener)
    {
        return false;
    }
    public static String dotakeScreenShot(Image image, int id, int size) 
    {
    	return "";
    }
    public static void microBlogShare(int id, String str)
    {
    }

    public static Vector doInitAd(int pid, int showArea)
    {
        Vector ret = new Vector();
        return ret;
    }

    public static void delDataTable() 
    {
    	
    }
    public static void doSaveDataToTable(Vector vec)
    {
    	
    }
    public static String getPhone()
    {
    	return "";
    }
    public static String getPhoneStatus()
    {
        return "J2ME";
    }
    public static String getDeviceId()
	{
		 // A stored id is reused, so the device id stays the same across runs once it has been
		 // written.
		 byte[] cache = read("pvdev");
	     if (cache != null && cache.length > 0)
	     {
	         return new String(cache);
	     }

	     // 生成伪 deviceId
	     Random seed = new Random(System.currentTimeMillis());
	     // Masking off the sign bit keeps the hex text free of a minus sign, giving "me" followed
	     // by up to 16 hex digits.
	     String did = "me" + Long.toString(seed.nextLong() & 0x7FFFFFFFFFFFFFFFL, 16);

	     // 持久化
	     write("pvdev", did.getBytes());
	     return did;
	}
    public static void setTextField(TextField tf, String data)
    {
        if (tf != null)
        {
            tf.setString(data);
        }
    }
    
    /**
     * Pixel buffers are kept between calls and rebuilt only when the source or zoom area changes
     * size, which saves an allocation each frame.
     */
    private static int[] zoomSource, zoomTarget;
    public static void drawZoomImage(Graphics g, Image img, int zoomWidth, int zoomHeight, boolean grayscale)
    {
    	if (img == null)
			return;

		final int srcWidth = img.getWidth();
		final int srcHeight = img.getHeight();

		// A size of zero or less, or an unchanged size, draws the image as it is at the top-left
		// corner.
		if (zoomWidth <= 0 || zoomHeight <= 0 ||
		    (zoomWidth == srcWidth && zoomHeight == srcHeight))  // 尺寸一样，不必缩放
		{
			g.drawImage(img, 0, 0, Graphics.TOP | Graphics.LEFT);
			return;
		}

		if ((zoomSource == null) || (zoomSource.length != (srcWidth * srcHeight)))
		{
			zoomSource = new int[srcWidth * srcHeight];
		}

		if ((zoomTarget == null) || (zoomTarget.length != (zoomWidth * zoomHeight)))
		{
			zoomTarget = new int[zoomWidth * zoomHeight];
		}

		img.getRGB(zoomSource, 0, srcWidth, 0, 0, srcWidth, srcHeight);

		scale(zoomSource, srcWidth, srcHeight, zoomTarget, zoomWidth, zoomHeight);

		// processAlpha is false, so every target pixel is drawn opaque.
		g.drawRGB(zoomTarget, 0, zoomWidth, 0, 0, zoomWidth, zoomHeight, false);    // 自定义拉缩算法
    }

    /**
     * get游戏之newImage，不过拉缩方法单一，只有基本算法
     *
     * @param img
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static Image zoomImage(Image img, int newWidth, int newHeight, boolean isGrayscale)
    {
    	// In these cases the same Image instance is returned rather than a copy.
    	if ((img == null) || (newWidth <= 0) || (newHeight <= 0) ||
    		(img.getWidth() == newWidth && img.getHeight() == newHeight))  // 尺寸一样，不必缩放
		{
    		return img;
    	}

		final int srcWidth = img.getWidth();
		final int srcHeight = img.getHeight();
		final int[] source = new int[srcWidth * srcHeight];
		final int[] target = new int[newWidth * newHeight];

		img.getRGB(source, 0, srcWidth, 0, 0, srcWidth, srcHeight);

		scale(source, srcWidth, srcHeight, target, newWidth, newHeight);

		// The new image is built with alpha processing on, so transparency in the source pixels is
		// kept.
		return Image.createRGBImage(target, newWidth, newHeight, true);
    }

    /**
     * Nearest-neighbour scaling with integer arithmetic: each target pixel takes the source pixel
     * at x*srcWidth/dstWidth in row y*srcHeight/dstHeight. For example, 320 scaled to 640 maps
     * target x=3 to source x=1, so each source column appears twice.
     */
    private static void scale(int[] source, int srcWidth, int srcHeight, int[] target, int dstWidth, int dstHeight) {
		for (int y = 0; y < dstHeight; ++y) {
			// 得到等比例的 y 坐标，相当于 y * ( srcHeight / dstHeight )，只不过避免了浮点运算
			final int yOnSource = (y * srcHeight / dstHeight) * srcWidth;

			for (int x = 0; x < dstWidth; ++x) {
				// 用等比例的 x 坐标直接从 source 数组中取色，并存入到 target 中
				target[(y * dstWidth) + x] = source[yOnSource + (x * srcWidth / dstWidth)];
			}
		}
	}
    
	/**
	 * 需要时删除所有以"pva"开头的存档，返回存档路径前缀
	 */
	public static String doCheckHasFold(boolean isBackDoorSave)
	{
		
		if(isBackDoorSave)
		{
			// Every record store whose name starts with "pva" is deleted, which covers all stores
			// made by storeName, and failures are ignored.
			String[] storeNames = RecordStore.listRecordStores();
			for (int i = 0; storeNames != null && i < storeNames.length; i++)
			{
				if(storeNames[i].startsWith("pva"))
				{
					try
					{
						RecordStore.deleteRecordStore(storeNames[i]);
					}
					catch (Exception e)
					{
					}
				}
			}
		}
		// The "rms:" prefix is what doSavedataFile and doGetDataFromFile require at the start of a
		// path.
		return DIR;
	}
	 private static final String DIR = "rms:";
	 /***
	  * 将数据文件存储到file
	  * @param path
	  * @param data
	  */
	  public static void doSavedataFile(String path, byte[] data)
	  {
		  if(path == null || !path.startsWith(DIR) || data == null)
		  {
			  return;
		  }
		  // The text after "rms:" becomes the store name, so saving "rms:abc" writes the same
		  // store that doGetDataFromFile(anyRmsPath, "abc") reads.
		  write(storeName(path.substring(DIR.length())), data);
	  }

	  /**
		 * 获取数据文件流上的数据
		 * @param path
		 * @param fileName
		 * @return
		 */
		public static byte[] doGetDataFromFile(String path, String fileName) {
			if(path == null || !path.startsWith(DIR) || fileName == null)
			{
				return null;
			}
			// The path is only checked for the prefix, and the store name comes from fileName
			// alone.
			return read(storeName(fileName));
		}
		
	    // 存档名超过32个字符时，用哈希值加末尾20个字符缩短
	    private static String storeName(String name)
	    {
	        String genuineName = "pva" + name;
	        // MIDP limits record-store names to 32 characters. A longer name becomes "pva", the
	        // hex hashCode of the name and the last 20 characters, which stays at 31 characters or
	        // fewer.
	        if (genuineName.length() <= 32)
	        {
	            return genuineName;
	        }
	        else
	        {
	            name = Integer.toHexString(name.hashCode());
	            genuineName = "pva" + name + genuineName.substring(genuineName.length() - 20);
	        }
	        return genuineName;
	    }

	    /**
	     * 从私有存储空间获取指定名字的存档信息
	     *
	     * @param storeName
	     *            String
	     * @return byte[]
	     */
	    private static byte[] read(String storeName)
	    {
	        RecordStore rs = null;
	        try
	        {
	            byte[] r = null;

	            // With create set to false, a missing store throws, and this method then returns
	            // null.
	            rs = RecordStore.openRecordStore(storeName, false);    //有过能打开发现没有内容的情况
	            int n = rs.getNumRecords();

	            if (n > 0)
	            {
	                // Only record 1 is used, since each store holds a single blob.
	                r = rs.getRecord(1);
	            }

	            return r;
	        }
	        catch (Exception e)
	        {
	            return null;
	        }
	        finally
	        {
	            close(rs);
	        }
	    }

	    /**
	     * 将数据写到指定名字的存档
	     *
	     * @param storeName
	     *            String
	     * @param data
	     *            byte[]
	     */
	    private static void write(String storeName, byte[] data)
	    {
	        RecordStore rs = null;
	        try
	        {
	            rs = RecordStore.openRecordStore(storeName, true);

	            // Record 1 is overwritten if it exists, so each store keeps exactly one record.
	            if (rs.getNumRecords() > 0)
	            {
	                rs.setRecord(1, data, 0, data.length);
	            }
	            else
	            {
	                rs.addRecord(data, 0, data.length);
	            }
	        }
	        catch (Exception e)
	        {
	            // Write failures are printed only and never reach the caller.
	            e.printStackTrace();
	        }
	        finally
	        {
	            close(rs);
	        }
	    }

	   /**
	    * close
	    *
	    * @param rs RecordStore
	    */
	   private static void close(RecordStore rs)
	   {
	       try
	       {
	           if (rs != null)
	           {
	               rs.closeRecordStore();
	           }
	       }
	       catch (Exception ex)
	       {
	       }
	   }
}
