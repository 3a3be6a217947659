/*
 * Stores bitmaps as JPEG files in a fixed folder on external storage, one file per URL, and
 * deletes the oldest files when the cache grows or free space runs low. getBitmap refreshes a
 * file's modified time on each hit. trimCache deletes the files with the oldest modified time
 * first, so recently read images survive longest. Trimming runs in the constructor, and putBitmap
 * writes nothing when free space is under ten megabytes. Callers share one instance from
 * getInstance, though the public constructor also works and trims again.
 */
package com.norlerel.sale.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 磁盘缓存
 */
public class DiskImageCache {

    private static final String CACHE_DIR_NAME = "ImgCach";
    private static final String CACHE_FILE_SUFFIX = ".cach";

    /**
     * 1,048,576 bytes; getAvailableMb divides by this to report whole megabytes.
     */
    private static final int BYTES_PER_MB = 1 * 1024 * 1024;
    /**
     * Free-space floor for putBitmap; trimCache uses MIN_FREE_MB, also 10.
     */
    private static final int MIN_FREE_MB_LIMIT = 10;
    private static final int MIN_FREE_MB = 10;

    private static DiskImageCache instace;


    public static DiskImageCache getInstance(){
        if(instace==null){
            instace = new DiskImageCache();
        }
        return instace;
    }

    public DiskImageCache() {
        // Trims before first use, so an oversized or cramped cache is cut back as soon as an
        // instance exists.
        this.trimCache(this.getCacheDir());
    }

    // 从磁盘获取图片
    public Bitmap getBitmap(String url) {
        String path = this.getCacheDir() + "/" + toCacheFileName(url);// path
                                                              // 图片存放的路径。
        File file = new File(path);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // A file that exists but will not decode is deleted, so later requests fall through to
            // the download instead of failing on the same file.
            if (bitmap == null) {
                file.delete();
            } else {
                //update the file modified time for logic purge
                touchFile(path);
                return bitmap;
            }
        }
        return null;
    }

    // 将图片写入磁盘
    public void putBitmap(Bitmap bitmap, String url) {

        // 可用空间不足时不缓存
        if (bitmap == null || MIN_FREE_MB_LIMIT > getAvailableMb()) {
            return;
        }

        // 创建缓存文件和文件名.
        String cacheFileName = this.toCacheFileName(url);
        String cacheFileDir = this.getCacheDir();
        File dir = new File(cacheFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File imageFile = new File(cacheFileDir + "/" + cacheFileName);

        //bitmap写入文件。
        OutputStream writer;
        try {
            // createNewFile returns false for an existing file; the FileOutputStream then
            // truncates it, so a second put for the same URL replaces the image.
            imageFile.createNewFile();
            writer = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, writer);
            writer.flush();
            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 外存清理功能
     * 
     * @param cacheFileDir
     */
    @SuppressWarnings("deprecation")
    public boolean trimCache(String cacheFileDir) {

        File dir = new File(cacheFileDir);
        File[] files = dir.listFiles();

        // listFiles gives null when the folder is missing or not a directory; that counts as
        // nothing to trim and returns true.
        if (files == null) {
            return true;
        }

        //check if there is sdcard
        boolean isSdcardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (!isSdcardExist) {
            return false;
        }

        //check if needed to trim the cache files.
        int totalSize = 0;
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().contains(CACHE_FILE_SUFFIX))// 统计所有.cach的文件大小。
                totalSize += files[i].length();
        }

        // Trimming starts when .cach files total more than 10,485,760 bytes or free space is below
        // MIN_FREE_MB.
        if (totalSize > (10*1024*1024) || MIN_FREE_MB > this.getAvailableMb()){
            //need to trim cache;
            int removeFactor = (int) ((0.4 * files.length) + 1);
            Arrays.sort(files, new FileAgeComparator());
            for (int i = 0; i < removeFactor && i < files.length; i++) {
                if (files[i].getName().contains(CACHE_FILE_SUFFIX))
                    files[i].delete();
            }
            
        }
        
        // Reports whether free space now exceeds MIN_FREE_MB; the deletions above need not get it
        // there.
        if( this.getAvailableMb() > MIN_FREE_MB)
            return true;
        else
            return false;
    }

    
    //update the file last modified time
    public void touchFile(String filePath){
        File f = new File(filePath);
        f.setLastModified(System.currentTimeMillis());
    }
    
    @SuppressWarnings("deprecation")
    private int getAvailableMb() {

        File pathFile = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(pathFile.getPath());
        long availableBlocks = (long) stat.getAvailableBlocks();
        long blockSizeInBytes = stat.getBlockSize();
        // Example: 2,560 free blocks of 4,096 bytes is 10,485,760 bytes, exactly 10 MB; partial
        // megabytes are dropped by the int cast.
        int availableMB= (int) ((double) availableBlocks * (double) blockSizeInBytes
                / BYTES_PER_MB);
        return availableMB;        
    }

    /**
     * 生成文件名 使用原文件名，前加整个地址的散列值（不同目录下的同名图片各占一个文件），加上自定义的文件后缀名
     * 
     * @param url
     * @return
     */
    private String toCacheFileName(String url) {

        String fileName = url;
        String[] fileNameArray = fileName.split("/");
        // The hex hash keeps same-named images from different paths apart: ".../a/p.jpg" becomes
        // hash, "_", "p.jpg", ".cach". split drops trailing empty strings, so a URL ending in "/"
        // uses the segment before the slash.
        fileName = Integer.toHexString(url.hashCode()) + "_" + fileNameArray[fileNameArray.length-1] + CACHE_FILE_SUFFIX;

        return fileName;
    }

    /**
     * 定义文件存放目录。
     * 
     * @return
     */
    public String getCacheDir() {

        // Rebuilt on every call, so it follows the current mount state.
        String cacheFileDir = this.getExternalRootPath() + "/" + CACHE_DIR_NAME;
        return cacheFileDir;
    }

    /*
     * Check if support external storage
     */
    @SuppressWarnings("deprecation")
    private String getExternalRootPath() {
        File parent = null;
        boolean isSdcardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (isSdcardExist) {
            parent = Environment.getExternalStorageDirectory();
        }

        // When external storage is not mounted the root is an empty string.
        return (parent == null ) ? "" : parent.toString();
    }

    /**
     * Orders files by ascending modified time, oldest first, which trimCache relies on when it
     * deletes from the front.
     */
    private class FileAgeComparator implements Comparator{

        @Override
        public int compare(Object lhs, Object rhs) {
            return this.compareByModified((File)lhs, (File)rhs);
        }

        public int compareByModified(File lhs, File rhs){
            if(lhs.lastModified()>rhs.lastModified()){
                return 1;
            }else if( lhs.lastModified() == rhs.lastModified()){
                return 0;
            }else{
                return -1;
            }
        }
        
        
    }

}
