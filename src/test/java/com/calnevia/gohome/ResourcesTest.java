/*
 * Robolectric tests that check the packaged resources against the manifest and the generated R
 * classes. Each test reads through the context, resources and package manager fields, so they need
 * no setup or order. The tests cover the launcher label and icons, every id in both R classes,
 * window flags of two themes, the Play services version meta-data, and one ad styleable.
 */
package com.calnevia.gohome;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();
    private final PackageManager pm = context.getPackageManager();

    @Test
    public void launcherIdentity() throws Exception {
        ApplicationInfo app = pm.getApplicationInfo("com.calnevia.gohome", 0);
        assertEquals("Program", pm.getApplicationLabel(app).toString());
        assertEquals(R.drawable.app_icon, app.icon);
        assertEquals(R.drawable.app_banner, app.banner);
        assertNotNull(context.getDrawable(app.icon));
        assertNotNull(context.getDrawable(app.banner));
    }

    @Test
    public void everyIdResolvesAndNoneBeyond() throws Exception {
        // Each nested type of each R class except styleable must map every field to an id whose
        // type and entry name match, with dots in entry names compared as underscores.
        for (Class<?> r : new Class<?>[] {R.class, com.calnevia.gohome.resources.R.class}) {
            for (Class<?> type : r.getClasses()) {
                // The styleable fields hold attribute arrays and indexes rather than resource ids,
                // so they cannot be resolved.
                if (type.getSimpleName().equals("styleable")) continue;
                int last = 0;
                for (Field field : type.getFields()) {
                    int id = field.getInt(null);
                    assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
                    assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
                    last = Math.max(last, id);
                }
                // If a type's largest id is N, then N+1 must not resolve, so the resources hold
                // nothing that R does not declare; a type with no fields checks id 1.
                int next = last + 1;
                assertThrows(Resources.NotFoundException.class, () -> res.getResourceName(next));
            }
        }
    }

    /**
     * Resolves three window flags under the given theme and returns them in the order no-title,
     * translucent, fullscreen; a flag the theme leaves unset reads as false.
     */
    private boolean[] window(int theme) {
        TypedArray a = new ContextThemeWrapper(context, theme).obtainStyledAttributes(new int[] {
                android.R.attr.windowNoTitle, android.R.attr.windowIsTranslucent, android.R.attr.windowFullscreen});
        return new boolean[] {a.getBoolean(0, false), a.getBoolean(1, false), a.getBoolean(2, false)};
    }

    @Test
    public void themes() {
        // Both themes hide the title, but only the first is fullscreen and only the second is
        // translucent.
        assertArrayEquals(new boolean[] {true, false, true}, window(R.style.UnityThemeSelector));
        assertArrayEquals(new boolean[] {true, true, false}, window(R.style.Theme_IAPTheme));
    }

    @Test
    public void playServicesVersion() throws Exception {
        ApplicationInfo app = pm.getApplicationInfo("com.calnevia.gohome", PackageManager.GET_META_DATA);
        // The manifest's meta-data entry must hold the same number as the integer resource.
        assertEquals(res.getInteger(R.integer.google_play_services_version), app.metaData.getInt("com.google.android.gms.version"));
    }

    @Test
    public void adsAttrs() {
        // The attribute set supplies only two of the styleable's attributes, so the third must
        // report no value.
        TypedArray a = context.obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adUnitId, "unit/7").addAttribute(R.attr.adSize, "BANNER").build(), R.styleable.AdsAttrs);
        assertEquals("unit/7", a.getString(R.styleable.AdsAttrs_adUnitId));
        assertEquals("BANNER", a.getString(R.styleable.AdsAttrs_adSize));
        assertFalse(a.hasValue(R.styleable.AdsAttrs_adSizes));
    }
}
