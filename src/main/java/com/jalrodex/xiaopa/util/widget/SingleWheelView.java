/*
 * Full-screen overlay with a single wheel picker. show attaches it to the window's content view,
 * dims the backdrop and slides the wheel panel in, with the wheel built from the names given to
 * setItemList and set on the last chosen name. Confirm reports the current item's name and code to
 * OnWheelSelectedListener and slides out; cancel or a tap on the backdrop slides out without
 * reporting. Either way the view removes itself from its parent once the exit animation ends.
 * setItemList must be called before show, because initData reads wheelList.
 */
package com.jalrodex.xiaopa.util.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalrodex.common.util.KeyboardUtil;
import com.jalrodex.common.widget.wheel.OnWheelChangedListener;
import com.jalrodex.common.widget.wheel.WheelView;
import com.jalrodex.common.widget.wheel.adapters.ArrayWheelAdapter;
import com.jalrodex.xiaopa.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SingleWheelView extends FrameLayout {
    /**
     * The window's content view, stored by show and used to remove this view after the exit
     * animation.
     */
    private ViewGroup parent;
    private LinearLayout llWheel;
    private WheelView wheelView;
    private Context context;

    /**
     * Names shown on the wheel, index-aligned with itemList, so a wheel index also picks the
     * matching code.
     */
    private List<String> wheelList;
    private List<ItemBean> itemList;
    /**
     * Name to preselect on the next show; set only by show(Window, String) with a non-empty value.
     */
    private String lastWheel;

    /**
     * Wheel index picked by initData and applied as the current item.
     */
    private int indexWheel;
    /**
     * Set by show and cleared on either kind of dismissal; isShown returns this instead of the
     * view's visibility.
     */
    private boolean isShown;
    private OnWheelSelectedListener onWheelSelectedListener;

    public SingleWheelView(Context context) {
        this(context, null);
    }

    public SingleWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Fills its parent so the dimmed backdrop covers the whole content area.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);

        LayoutInflater.from(context).inflate(R.layout.view_single_wheel, this, true);
        llWheel = findViewById(R.id.ll_wheel);

        wheelView = findViewById(R.id.wheel_view);
        wheelView.setWheelBackground(R.drawable.bg_single_wheel_bg);
        wheelView.setShadowColor(0x80ffffff, 0x10ffffff, 0x10ffffff);
        wheelView.setWheelForeground(R.drawable.bg_single_wheel_val);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                
            }
        });
        wheelView.setVisibleItems(5);


        // A click that reaches the overlay itself, outside the panel's own clickable views,
        // cancels without reporting.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDismiss();
            }
        });

        findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDismiss();
            }
        });
    }

    /**
     * Builds wheelList from each bean's name in order. The wheel adapter is only rebuilt by
     * initData on the next show.
     */
    public void setItemList(List<ItemBean> itemList) {
        this.itemList = itemList;

        wheelList = new ArrayList<>();
        for (ItemBean bean : itemList) {
            wheelList.add(bean.getName());
        }
    }

    public void setOnWheelSelectedListener(OnWheelSelectedListener onWheelSelectedListener) {
        this.onWheelSelectedListener = onWheelSelectedListener;
    }

    /**
     * A null or empty item keeps the previously stored name, so the last choice stays preselected.
     */
    public void show(Window window, String wheelItem) {
        if (!TextUtils.isEmpty(wheelItem)) {
            lastWheel = wheelItem;
        }
        show(window);
    }

    public void show(Window window) {
        isShown = true;
        // Hides the soft keyboard for the focused view so it does not cover the picker.
        KeyboardUtil.hide(window.getCurrentFocus());

        setBackgroundColor(Color.parseColor("#80000000"));
        // The adapter is rebuilt on every show, so items set since the last show appear.
        initData();

        parent = window.findViewById(android.R.id.content);
        // Attaches and animates only when not already attached, so a second show call does not add
        // the view twice.
        if (getParent() == null) {
            parent.addView(this);
            animationShow();
        }
    }

    /**
     * Confirm path: reads the wheel's current index and reports the adapter text and the itemList
     * code at that index. Items (A, 1), (B, 2) with the wheel on index 1 give onWheelSelected(B,
     * 2); nothing is reported without a listener or before setItemList.
     */
    private void dismiss() {
        setBackgroundColor(Color.parseColor("#00000000"));
        isShown = false;
        if (null != onWheelSelectedListener && null != wheelList) {
            ArrayWheelAdapter adapter = (ArrayWheelAdapter) wheelView.getViewAdapter();
            String name = (String) adapter.getItemText(wheelView.getCurrentItem());
            String code = itemList.get(wheelView.getCurrentItem()).getCode();
            onWheelSelectedListener.onWheelSelected(name, code);
        }

        animationDismiss();
    }

    //  取消事件
    private void clearDismiss() {
        // Same exit as dismiss, but no selection is reported.
        setBackgroundColor(Color.parseColor("#00000000"));
        isShown = false;
        animationDismiss();
    }

    private void animationShow() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.in_from_bottom);
        llWheel.startAnimation(animation);
    }

    private void animationDismiss() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.out_to_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal waits for the exit animation to end so the slide-out stays visible; it
                // uses the parent stored by show.
                parent.removeView(SingleWheelView.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        llWheel.startAnimation(animation);
    }

    /**
     * Finds the first name equal to lastWheel, so names [A, B, C] with lastWheel C give index 2.
     * If no name matches, indexWheel keeps its previous value; with no lastWheel it is 0.
     */
    private void initData() {
        if (!TextUtils.isEmpty(lastWheel)) {
            for (int i = 0; i < wheelList.size(); i++) {
                if (lastWheel.equals(wheelList.get(i))) {
                    indexWheel = i;
                    break;
                }
            }
        } else {
            indexWheel = 0;
        }

        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter<>(
                getContext(), wheelList.toArray());

        arrayWheelAdapter.setTextColor(Color.parseColor("#323232"));
        arrayWheelAdapter.setTextSize(18);

        wheelView.setViewAdapter(arrayWheelAdapter);
        wheelView.setCurrentItem(indexWheel);
    }

    /**
     * Reports the picker's own open state rather than the view's visibility up the view tree.
     */
    @Override
    public boolean isShown() {
        return isShown;
    }

    public interface OnWheelSelectedListener {
        void onWheelSelected(String name, String code);
    }

    /**
     * One choice: name is the text the wheel shows, and code is reported alongside it on confirm.
     */
    public static class ItemBean implements Serializable {
        private String name;
        private String code;

        public ItemBean(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Debug text listing both fields.
         */
        @Override
        public String toString() {
            return "ItemBean{" +
                    "name='" + name + '\'' +
                    ", code='" + code + '\'' +
                    '}';
        }
    }
}
