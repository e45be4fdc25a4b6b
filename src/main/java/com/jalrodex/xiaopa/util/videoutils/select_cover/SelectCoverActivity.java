/*
 * Lets the user pick a cover image for a video. It asks ExtractImage for frames from
 * SelectCoverConstant.videoPath and may put an earlier cover in the first slot. It then shows the
 * images in a full-size ViewPager above a horizontal thumbnail strip backed by SelectCoverAdapter.
 * Swiping the pager and tapping a thumbnail both go through the pager, whose page listener keeps
 * curPosition, the strip highlight and the strip scroll in step. The confirm text posts a
 * SelectCoverEvent with the path at curPosition and closes the screen; imgPaths stays null until
 * extraction succeeds, and the pager adapter is created only after it is set.
 */
package com.jalrodex.xiaopa.util.videoutils.select_cover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseActivity;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.videoutils.recorder.ExtractImage;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc: 选择封面
 */
public class SelectCoverActivity extends BaseActivity {
    private final String TAG = "SelectCoverActivity";
    private ViewPager viewPager;
    private RecyclerView rvImgs;
    private SelectCoverAdapter coverAdapter;
    private ExtractImage extractImage;
    /**
     * Final list of cover paths, null until extraction succeeds; read by the pager adapter, the
     * thumbnail strip and the confirm button.
     */
    private String[] imgPaths;
    /**
     * Created along with the activity on the main thread, so anything posted through it runs on
     * the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Index of the page now shown; only the page listener changes it.
     */
    private int curPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_cover;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");

        // With no video path the screen stays empty: no views are looked up, no confirm button is
        // wired and nothing is extracted.
        if (TextUtils.isEmpty(SelectCoverConstant.videoPath)) {
            return;
        }

        viewPager = findViewById(R.id.vp_img);
        rvImgs = findViewById(R.id.rv_img);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvImgs.setLayoutManager(linearLayoutManager);
        coverAdapter = new SelectCoverAdapter(this);
        coverAdapter.setOnClickImgListener(onClickImgListener);
        rvImgs.setAdapter(coverAdapter);

        initRightText();

        extractImage = new ExtractImage(this);
        // The value 10 is passed straight through to ExtractImage, and results come back through
        // onSuccess or onError.
        extractImage.extract(SelectCoverConstant.videoPath, 10, new ExtractImage.OnExtractListener() {
            @Override
            public void onSuccess(List<String> images) {
                // The worker is done with the retriever once it calls back.
                extractImage.release();
                // Copies the list into an array because the pager, the strip and the confirm
                // button all index a String[].
                String[] array = new String[images.size()];
                for (int i = 0; i < images.size(); i++) {
                    array[i] = images.get(i);
                }

                String[] newImgPaths = array;
                // An earlier cover whose file still exists takes slot 0, so extracted [a, b, c]
                // with saved [x] gives [x, b, c]; if no frames were extracted, the saved array is
                // used as it is.
                if (null != SelectCoverConstant.imgPaths
                        && SelectCoverConstant.imgPaths.length > 0
                        && !TextUtils.isEmpty(SelectCoverConstant.imgPaths[0])
                        && new File(SelectCoverConstant.imgPaths[0]).exists()) {
                    if (array.length > 0) {
                        array[0] = SelectCoverConstant.imgPaths[0];
                    } else {
                        newImgPaths = SelectCoverConstant.imgPaths;
                    }
                }
                imgPaths = newImgPaths;

                // View and adapter updates are posted through handler so they run on the main
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        // A limit equal to the page count keeps every page on both sides of the
                        // current one alive, so pages are built once.
                        viewPager.setOffscreenPageLimit(imgPaths.length);
                        viewPager.setAdapter(new MyPagerAdapter(SelectCoverActivity.this));
                        viewPager.setOnPageChangeListener(pageChangeListener);
                        viewPager.setCurrentItem(0);
                        // The strip starts with index 0 highlighted, matching the pager's first
                        // page.
                        coverAdapter.setData(imgPaths, 0);
                    }
                });
            }

            @Override
            public void onError(String msg) {
                // On failure the pager gets no adapter and imgPaths stays null, so the confirm
                // button does nothing.
                extractImage.release();
                hideProgress();
                Log.e("RecordActivity", msg);
            }
        });
    }

    /**
     * Shows the toolbar's right-hand text and makes it the confirm action.
     */
    private void initRightText() {
        TextView rightText = findViewById(R.id.tv_right);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("确定");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that come before extraction has delivered any paths.
                if (null == imgPaths || imgPaths.length == 0) {
                    return;
                }
                EventBus.getDefault().post(new SelectCoverEvent(imgPaths[curPosition]));
                finish();
            }
        });
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Keeps the strip in step with the pager: it rebuilds the strip data with the new index
        // highlighted and scrolls that thumbnail into view.
        @Override
        public void onPageSelected(int position) {
            Log.i(TAG, "onPageSelected=" + position);
            curPosition = position;
            coverAdapter.setData(imgPaths, curPosition);
            rvImgs.scrollToPosition(curPosition);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * A thumbnail tap only moves the pager; the highlight then follows from onPageSelected.
     */
    private SelectCoverAdapter.OnClickImgListener onClickImgListener = new SelectCoverAdapter.OnClickImgListener() {
        @Override
        public void onClickImg(int position) {
            viewPager.setCurrentItem(position);
        }
    };

    /**
     * Shows each path full-size. getCount reads imgPaths, so imgPaths must be set before this
     * adapter is attached.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private Context context;

        public MyPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return imgPaths.length;
        }

        /**
         * Each page's key object is its own ImageView, so a page matches only the view it created.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Builds a fill-parent ImageView for each page and lets Picasso load the image file
            // into it.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(lp);
            Picasso.with(context).load(new File(imgPaths[position]))
                    .into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeViewAt(position);
        }
    }
}
