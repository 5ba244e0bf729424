/*
 * Drives the patient home screen with a signed-in patient. Each of three shortcut buttons must
 * start its screen, and the pager and the bottom radio tabs must follow each other in both
 * directions.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.zensadex.masterdisease.AppRunner;
import com.zensadex.masterdisease.R;

import org.junit.Test;

public class PatientHomeActivityTest extends AppRunner {

    @Test
    public void patientHomeOpensItsScreensAndKeepsTabsInStep() throws Exception {
        PatientHomeActivity home = start(PatientHomeActivity.class, signIn("13800000004"));
        click(home, R.id.patient_archives);
        Intent archive = shadowOf(home).getNextStartedActivity();
        assertEquals(FamilyInfoActivity.class.getName(), archive.getComponent().getClassName());
        // getNextStartedActivity removes the intent from the queue, so the helper calls below see
        // only the screens started after it.
        assertEquals("PatientHomePageFragment", archive.getStringExtra("from"));
        click(home, R.id.patient_find_doctor);
        assertEquals("FindDoctorActivity", HomepageActivityTest.next(home));
        click(home, R.id.patient_news);
        assertEquals("PatientNewActivity", HomepageActivityTest.next(home));

        ViewPager pager = (ViewPager) home.findViewById(R.id.patientviewPager);
        pager.setCurrentItem(1);
        // Moving the pager to page 1 must check the self-info tab. The click below tests the other
        // direction and expects page 0.
        assertTrue(((RadioButton) home.findViewById(R.id.mainTabs_radio_selfInfo)).isChecked());
        click(home, R.id.mainTabs_radio_home);
        assertEquals(0, pager.getCurrentItem());
    }
}
