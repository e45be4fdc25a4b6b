/*
 * Holds the draft list as one wrapper. DraftUtil turns it to and from a single JSON string in
 * preferences, and DraftActivity passes a single DraftBean to MainActivity as a Serializable
 * intent extra. Each draft keeps its text, local file paths, share choices, owner, status and
 * display flags.
 */
package com.jalrodex.xiaopa.business.menu.draft;

import java.io.Serializable;
import java.util.List;

public class DraftListBean implements Serializable {
    /**
     * Can be null after Gson parsing if the stored JSON lacks this key. DraftUtil.readDraft then
     * catches the failure and returns an empty list.
     */
    private List<DraftBean> draftBeanList;

    public List<DraftBean> getDraftBeanList() {
        return draftBeanList;
    }

    public void setDraftBeanList(List<DraftBean> draftBeanList) {
        this.draftBeanList = draftBeanList;
    }

    /**
     * Gson maps JSON keys to these field names. Renaming a field means drafts stored earlier no
     * longer fill it.
     */
    public static class DraftBean implements Serializable {
        private String title;
        /**
         * Used with userId as the key that finds a draft on delete. The adapter shows its first 16
         * characters.
         */
        private String time;
        private String cover;
        /**
         * Local file path that the adapter loads as the thumbnail and that deletion removes from
         * disk.
         */
        private String coverPath;
        private String video;
        /**
         * Local file path that is checked for existence before preview and deleted with the draft
         * unless fileLocal is 1.
         */
        private String videoPath;
        private String content;
        private String visible;
        private String categoryId;
        private String userId;
        private String fileName;
        /**
         * A value of 1 keeps the video file on disk when the draft is deleted. Any other value
         * lets it be removed.
         */
        private int fileLocal;
        private boolean isShareToQQ;
        private boolean isShareToQQZone;
        private boolean isShareToSina;
        private boolean isShareToWechat;
        private boolean isShareToSpace;
        /**
         * True hides the draft from the adapter and blocks deletion. DraftActivity sets it on a
         * bean when the user releases it.
         */
        private boolean isShowHome;
        /**
         * Values for taskStatus. A new bean starts at 0, which matches none of them, so the
         * adapter shows the "other" label for it.
         */
        public static final int UNKNOWN = 99;
        public static final int UPLOADING_NOW = 1;
        public static final int UPLOAD_WAIT = 2;
        public static final int UPLOAD_SUCCESS = 3;
        public static final int UPLOAD_FAIL = 4;
        public static final int RELEASE_SUCCESS = 5;
        public static final int RELEASE_FAIL = 6;
        private int uploadProgress;
        /**
         * Holds one of the constants above and drives the adapter's release-button state and
         * label.
         */
        private int taskStatus;

        public int getFileLocal() {
            return fileLocal;
        }

        public void setFileLocal(int fileLocal) {
            this.fileLocal = fileLocal;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public boolean isShareToQQZone() {
            return isShareToQQZone;
        }

        public void setShareToQQZone(boolean shareToQQZone) {
            isShareToQQZone = shareToQQZone;
        }

        public boolean isShareToQQ() {
            return isShareToQQ;
        }

        public void setShareToQQ(boolean shareToQQ) {
            isShareToQQ = shareToQQ;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getCoverPath() {
            return coverPath;
        }

        public void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getVisible() {
            return visible;
        }

        public void setVisible(String visible) {
            this.visible = visible;
        }

        public boolean isShowHome() {
            return isShowHome;
        }

        public void setShowHome(boolean showHome) {
            isShowHome = showHome;
        }

        public boolean isShareToSina() {
            return isShareToSina;
        }

        public void setShareToSina(boolean shareToSina) {
            isShareToSina = shareToSina;
        }

        public boolean isShareToWechat() {
            return isShareToWechat;
        }

        public void setShareToWechat(boolean shareToWechat) {
            isShareToWechat = shareToWechat;
        }

        public boolean isShareToSpace() {
            return isShareToSpace;
        }

        public void setShareToSpace(boolean shareToSpace) {
            isShareToSpace = shareToSpace;
        }

        public int getUploadProgress() {
            return uploadProgress;
        }

        public void setUploadProgress(int uploadProgress) {
            this.uploadProgress = uploadProgress;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(int taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }


    }
}
