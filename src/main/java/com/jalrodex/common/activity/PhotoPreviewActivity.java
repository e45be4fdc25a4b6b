/*
 * Shows the image URLs passed in the launching intent in a swipeable pager, lets the user tick or
 * untick each image up to a limit, and returns the ticked set to the caller. onCreate reads the
 * extras, builds the adapter and sets the checkbox and counter for the starting page.
 * onPageSelected refreshes both on each swipe, and onCheckedChanged edits the shared selected set
 * for the current page. Every finish hands the set back, with RESULT_OK only after confirm.
 */
package com.jalrodex.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.R;
import com.jalrodex.common.adapter.BrowserImageAdapter;
import com.jalrodex.common.util.XMToast;

import java.util.HashSet;
import java.util.List;

/**
 * @desc 图片预览页
 */
public class PhotoPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener {

    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_URLS = "extra_urls";
    public static final String EXTRA_URLS_CHECKED = "extra_urls_checked";
    public static final String EXTRA_MAX_COUNT = "extra_max_count";

    private int clickPosition;
    private List<String> urls;
    private HashSet<String> urlsChecked;
    private BrowserImageAdapter adapter;
    private TextView tvCount;
    private ViewPager viewPager;
    private AppCompatCheckBox cb;
    private int pagePosition = clickPosition;
    private int maxCount;
    /**
     * Stays RESULT_CANCELED unless confirm succeeds, so leaving with the back button still returns
     * the set but with a cancelled code.
     */
    private int resultCode = RESULT_CANCELED;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        tvCount = (TextView) findViewById(R.id.tv_count);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);


        cb = (AppCompatCheckBox) findViewById(R.id.cb);
        cb.setOnCheckedChangeListener(this);

        clickPosition = getIntent().getIntExtra(EXTRA_POSITION, -1);

        urls = (List<String>) getIntent().getSerializableExtra(EXTRA_URLS);

        // With no URLs there is nothing to page through, so the screen closes before the adapter
        // or the selected set is touched.
        if (urls == null || urls.isEmpty()) {
            finish();
            return;
        }
        urlsChecked = (HashSet<String>) getIntent().getSerializableExtra(EXTRA_URLS_CHECKED);

        // A single selection is allowed when the caller passes no limit.
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);

        adapter = new BrowserImageAdapter(this, urls);

        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(clickPosition);
        // The counter is 1-based: starting at position 2 of 5 URLs shows "3/5".
        cb.setChecked(urlsChecked.contains(urls.get(clickPosition)));
        tvCount.setText(String.format("%d/%d", clickPosition + 1, urls.size()));
    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        pagePosition = position;
        // Setting the checkbox here can fire onCheckedChanged, which only re-adds or re-removes
        // the same URL because the state matches the set.
        cb.setChecked(urlsChecked.contains(urls.get(position)));
        tvCount.setText(String.format("%d/%d", position + 1, urls.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String url = urls.get(pagePosition);
        if (isChecked) {
            if (!urlsChecked.contains(url)) {
                // With maxCount 3 and three URLs already held, ticking a fourth shows the toast
                // and unticks the box. That re-enters this method with false, and removing a URL
                // that is not in the set leaves the set unchanged.
                if (urlsChecked.size() < maxCount) {
                    urlsChecked.add(url);
                } else {
                    XMToast.makeText(String.format("最多选择%d张图",maxCount), Toast.LENGTH_LONG).show();
                    cb.setChecked(false);
                }
            }
        } else {
            urlsChecked.remove(url);
        }
    }

    public void confirm(View view) {
        // Does nothing while the set is empty, so an OK result always carries at least one URL.
        if (!urlsChecked.isEmpty()) {
            resultCode = RESULT_OK;
            finish();
        }
    }

    @Override
    public void finish() {
        // Every exit path goes through here, so the current set is always returned under
        // EXTRA_URLS_CHECKED along with resultCode.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_URLS_CHECKED,urlsChecked);
        setResult(resultCode,intent);
        super.finish();
    }
}
