/*
 * Builds a dialog in code that sits at the bottom of the screen: a title bar with a title and a
 * confirm button, above a single NumberPicker wheel. Callers fill the wheel through setPicker,
 * which turns each first-level item into a String.valueOf label. They can then set the title,
 * wrapping and starting index before calling show. Pressing the confirm button reports the wheel's
 * current index to the registered listener and closes the dialog. Every method works on the one
 * picker and dialog built in the constructor, and setSelectOptions chooses an index inside the
 * range that setPicker sets, so it belongs after setPicker.
 */
package com.zensadex.masterdisease.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 条件选择器：底部弹出的对话框，滚轮显示一级选项，点"确定"回调所选序号。
 * 只显示第一级（调用处的二、三级都为 null）。
 */
public class OptionsPickerView<T> {

    /**
     * Receives the chosen indexes; only the first carries a selection, and the second and third
     * are always passed as 0.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private Context context;
    private Dialog dialog;
    private LinearLayout contentContainer;
    private TextView tvTitle;
    private NumberPicker wvOption1;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        this.context = context;
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle.setPadding(32, 0, 0, 0);
        Button btnSubmit = new Button(context);
        btnSubmit.setText("确定");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsSelectListener != null) {
                    // getValue is directly the position in the item list, because setPicker starts
                    // the range at 0.
                    optionsSelectListener.onOptionsSelect(wvOption1.getValue(), 0, 0);
                }
                dismiss();
            }
        });
        LinearLayout topBar = new LinearLayout(context);
        // Zero width with weight 1 lets the title take all the space the button leaves.
        topBar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        topBar.addView(btnSubmit);
        wvOption1 = new NumberPicker(context);
        // Blocks focus on the picker's inner text field, so tapping the wheel does not open the
        // keyboard for typed input.
        wvOption1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.addView(topBar);
        contentContainer.addView(wvOption1);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentContainer);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width and content height, together with bottom gravity, make the dialog sit as a
        // sheet along the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        String[] values = new String[options1Items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(options1Items.get(i));
        }
        // Clearing the old labels first keeps a previous label array of another size from being
        // paired with the new range while min and max change.
        wvOption1.setDisplayedValues(null);
        wvOption1.setMinValue(0);
        // The range is 0 to n-1, so three items give wheel values 0, 1 and 2, matching their list
        // positions.
        wvOption1.setMaxValue(values.length - 1);
        wvOption1.setDisplayedValues(values);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setCyclic(boolean cyclic) {
        wvOption1.setWrapSelectorWheel(cyclic);
    }

    public void setSelectOptions(int option1) {
        wvOption1.setValue(option1);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public void show() {
        dialog.show();
        // The entry animation runs on the content view after show, using the resource
        // PickerViewAnimateUtil returns for bottom gravity.
        contentContainer.startAnimation(AnimationUtils.loadAnimation(context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
