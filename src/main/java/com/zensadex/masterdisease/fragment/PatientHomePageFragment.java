/*
 * Patient home tab with three entries that each open an activity: family archive, find doctor and
 * messages. onCreateView sets the title, hides the back button and routes the three clicks to
 * onClick, which picks the target class. lazyLoad is empty, so showing the tab loads nothing.
 */
package com.zensadex.masterdisease.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.FamilyInfoActivity;
import com.zensadex.masterdisease.activity.FindDoctorActivity;
import com.zensadex.masterdisease.activity.PatientNewActivity;

/**
 * 患者首页:家庭档案、找医生、消息
 */
public class PatientHomePageFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patient_homepage, container, false);
        setCustomTitle(view, "首页");
        // The navigation layout's back button is hidden on this page.
        view.findViewById(R.id.navigation_btn_back).setVisibility(View.GONE);
        view.findViewById(R.id.patient_archives).setOnClickListener(this);
        view.findViewById(R.id.patient_find_doctor).setOnClickListener(this);
        view.findViewById(R.id.patient_news).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in onCreateView call onClick, so one of the cases always
        // sets the target class before startActivity.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.patient_archives://家庭档案
                intent.setClass(getActivity(), FamilyInfoActivity.class);
                // The "from" extra tells the target activity which page opened it. The find-doctor
                // case sends no extra.
                intent.putExtra("from", "PatientHomePageFragment");
                break;
            case R.id.patient_find_doctor://找医生
                intent.setClass(getActivity(), FindDoctorActivity.class);
                break;
            case R.id.patient_news://消息
                intent.setClass(getActivity(), PatientNewActivity.class);
                intent.putExtra("from", "PatientHomePageFragment");
                break;
        }
        startActivity(intent);
    }

    /**
     * Kept empty because this page has nothing to fetch when it becomes visible.
     */
    @Override
    protected void lazyLoad() {
    }
}
