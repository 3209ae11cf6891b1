/*
 * Compares the constants of DrawableIds and StyleableIds with the ids the resource build generated
 * in R, under a plain Application rather than the app's own class; the first test reflects over
 * every public field, the second names each attr array and index.
 */
package com.cyvimex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * DrawableIds and StyleableIds hard-code resource ids; they hold only while src/main/res keeps
 * exactly the matching drawables and attrs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void drawableIdsAreTheGeneratedDrawables() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Field[] fields = DrawableIds.class.getFields();
        // Equal counts, with each constant found in R below, mean every generated drawable has a
        // constant.
        assertEquals(R.drawable.class.getFields().length, fields.length);
        for (Field f : fields) {
            int id = f.getInt(null);
            // getField throws NoSuchFieldException, failing the test, when a constant names a
            // drawable R lacks.
            assertEquals(f.getName(), R.drawable.class.getField(f.getName()).getInt(null), id);
            assertEquals(f.getName(), res.getResourceEntryName(id));
            // getDrawable throws when the id no longer resolves to a loadable drawable.
            assertNotNull(f.getName(), res.getDrawable(id));
        }
    }

    @Test
    public void styleableIdsAreTheGeneratedAttrs() {
        // Index constants are positions in these arrays: childSize is 2 in ArcLayout, so
        // reordering attrs shifts them.
        assertArrayEquals(new int[] {R.attr.fromDegrees, R.attr.toDegrees, R.attr.childSize, R.attr.location},
                StyleableIds.ArcLayout);
        assertArrayEquals(new int[] {R.attr.way}, StyleableIds.ArcMenu);
        assertArrayEquals(new int[] {R.attr.text}, StyleableIds.SwitchText);
        assertArrayEquals(R.styleable.ArcLayout, StyleableIds.ArcLayout);
        assertEquals(R.styleable.ArcLayout_childSize, StyleableIds.ArcLayout_childSize);
        assertEquals(R.styleable.ArcLayout_location, StyleableIds.ArcLayout_location);
        assertEquals(R.styleable.ArcMenu_way, StyleableIds.ArcMenu_way);
        assertEquals(R.styleable.SwitchText_text, StyleableIds.SwitchText_text);
    }
}
