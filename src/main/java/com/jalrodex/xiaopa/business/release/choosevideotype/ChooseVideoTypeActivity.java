/*
 * Two static fields share the recorded video path and cover candidates between screens.
 */
package com.jalrodex.xiaopa.business.release.choosevideotype;

/**
 * 录好的视频和它的封面候选，发布页选封面时读取（只用到这两个静态字段）
 */
public class ChooseVideoTypeActivity {
    public static String videoFile;
    public static String[] thum;
}
