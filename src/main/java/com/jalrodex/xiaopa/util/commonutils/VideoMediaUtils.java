/*
 * Lists the videos on the device by querying the MediaStore external and internal video tables and
 * turning each row into a VideoInfo with its fields and a cover frame. getVideoList clears the
 * shared static videoList, appends the external results and then the internal ones, and returns
 * that same list, so every caller holds one list that the next call empties and refills.
 * getUriVideo keeps a row only when the file at its DATA path exists, and getCoverImg yields null
 * when no frame can be read.
 */
package com.jalrodex.xiaopa.util.commonutils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalrodex.xiaopa.business.release.uploadvideo.choosevideo.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 查询本机视频列表 */
public class VideoMediaUtils {

    private static VideoMediaUtils instance;
    /**
     * getVideoList returns this list itself, not a copy, so an earlier result changes when the
     * list is rebuilt.
     */
    public static List<VideoInfo> videoList = new ArrayList<>();

    //外部存储
    public static final Uri VIDEO_EXTERNAL_URL = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    //内部存储
    public static final Uri VIDEO_CONTENT_URL = MediaStore.Video.Media.INTERNAL_CONTENT_URI;

    //外部视频缩略
    public static final Uri VIDEO_EXTERNAL_THUMBNAIL_URL = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
    //内部视频缩略
    public static final Uri VIDEO_INTERNAL_THUMBNAIL_URL = MediaStore.Video.Thumbnails.INTERNAL_CONTENT_URI;

    //视频缩略字段
    public final static String[] thumbColumns = {
            MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.KIND, MediaStore.Video.Thumbnails.VIDEO_ID
    };

    //视频列表字段 id, 标题, 名字, 加入时间, 获取时间, 修改时间, 附件大小, 附件类型, 文件路径
    public final static String[] mediaColumns = {
            MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_ADDED,
                    MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DATA
    };

    /**
     * Private, so objects come only from getInstance, which creates the single instance on its
     * first call.
     */
    private VideoMediaUtils() {}

    public static VideoMediaUtils getInstance() {
        if (instance == null) {
            instance = new VideoMediaUtils();
        }
        return instance;
    }

    /**
     * Example: 3 existing external files and 1 internal file give 4 entries, external first; rows
     * from each table keep the provider's order.
     */
    public List<VideoInfo> getVideoList(Activity activity) {
        videoList.clear();
        videoList.addAll(getUriVideo(VIDEO_EXTERNAL_URL, activity));
        videoList.addAll(getUriVideo(VIDEO_CONTENT_URL, activity));
        return videoList;
    }

    private List<VideoInfo> getUriVideo(Uri uri, Activity activity) {
        List<VideoInfo> listTemp = new ArrayList<>();
        // Null selection, arguments and sort order ask for every row in the provider's default
        // order.
        Cursor mCursor = activity.getContentResolver().query(uri, mediaColumns,
                null, null, null);
        if (mCursor != null) {
            // moveToFirst returns false for an empty result, which skips the loop and leaves the
            // list empty.
            if (mCursor.moveToFirst()) {
                do {
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.id = mCursor.getInt(mCursor.getColumnIndex(mediaColumns[0]));
                    videoInfo.title = mCursor.getString(mCursor.getColumnIndex(mediaColumns[1]));//视频标题
                    videoInfo.displayName = mCursor.getString(mCursor.getColumnIndex(mediaColumns[2]));//视频显示名称
                    videoInfo.addDate = mCursor.getString(mCursor.getColumnIndex(mediaColumns[3]));//视频添加时间
                    videoInfo.tokenDate = mCursor.getString(mCursor.getColumnIndex(mediaColumns[4]));//视频获取时间
                    videoInfo.modifyDate = mCursor.getString(mCursor.getColumnIndex(mediaColumns[5]));//视频修改时间
                    videoInfo.fileSize = mCursor.getString(mCursor.getColumnIndex(mediaColumns[6]));//视频文件大小
                    videoInfo.mimeType = mCursor.getString(mCursor.getColumnIndex(mediaColumns[7]));//视频文件附件类型
                    videoInfo.filePath = mCursor.getString(mCursor.getColumnIndex(mediaColumns[8]));//视频文件路径
                    videoInfo.coverImg = getCoverImg(videoInfo.filePath);
                    File f = new File(videoInfo.filePath);
                    // Rows whose DATA path no longer points at an existing file are left out of
                    // the result.
                    if(f.exists()){
                        listTemp.add(videoInfo);
                    }
                } while (mCursor.moveToNext());
            }
            mCursor.close();
        }
        return listTemp;
    }

    /**
     * Calls getFrameAtTime with no time, which lets the retriever choose a representative frame.
     * Returns null if the path cannot be opened or no frame is found. release runs in the finally
     * block in every case, and its own errors are only printed.
     */
    public Bitmap getCoverImg(String path){
        MediaMetadataRetriever mr = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try{
            mr.setDataSource(path);
            bitmap = mr.getFrameAtTime();
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally{
            try {
                mr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }


}
