/*
 * Declares only empty shadow classes; having no methods, they change nothing but which shadow
 * class Robolectric binds to each framework type.
 */
package com.cysara.feike;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's shadows of TabHost, TabSpec, ActivityGroup and TabActivity stand in for the real tab
 * code (the first tab never reports, tab activities never start). These empty shadows let the
 * framework's own code run, as on a device: add them with
 * {@code @Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class})}.
 */
public final class RealTabs {

    private RealTabs() {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(ActivityGroup.class)
    public static class Group extends ShadowActivity {
    }

    /**
     * Tabs extends Group just as TabActivity extends ActivityGroup, so the shadow hierarchy
     * mirrors the framework's.
     */
    @Implements(TabActivity.class)
    public static class Tabs extends Group {
    }
}
