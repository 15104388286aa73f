/*
 * Runs LangUtils.selectFirstLanguage under Robolectric locale qualifiers and checks the constant
 * it returns: KO_KR for Korean, ZH_R_CN for mainland Chinese and ENG for French, which it does not
 * support.
 */
package com.cyroren.colour.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cyroren.colour.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The category names follow the first supported language of the device, read through the app's resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LangUtilsTest {

    @Test
    @Config(qualifiers = "ko-rKR")
    public void koreanDeviceSelectsKorean() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(LangUtils.KO_KR, LangUtils.selectFirstLanguage(app));
        // app_name stays the English title under the Korean qualifier.
        assertEquals("Colour by Number", app.getString(R.string.app_name));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void mainlandChineseIsToldApartFromOtherChinese() {
        assertEquals(LangUtils.ZH_R_CN, LangUtils.selectFirstLanguage(RuntimeEnvironment.getApplication()));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void unsupportedLanguageFallsBackToEnglish() {
        // A language without a constant of its own is expected to come back as ENG.
        assertEquals(LangUtils.ENG, LangUtils.selectFirstLanguage(RuntimeEnvironment.getApplication()));
    }
}
