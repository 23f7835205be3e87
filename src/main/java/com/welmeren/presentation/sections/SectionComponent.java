package com.welmeren.presentation.sections;

import base.ActivityComponent;
import epg.EpgLiveFragment;

/**
 * The component of the section screens (articles, the More tab's list, the live guide): it injects
 * them from the application component.
 */
public interface SectionComponent extends ActivityComponent {
    static DaggerSectionsComponent.Builder builder() {
        return DaggerSectionsComponent.builder();
    }

    default void inject(SectionFragment fragment) {
        fragment.analyticsManager = appComponent().analyticsManager();
    }

    default void inject(OverflowItemsFragment fragment) {
        fragment.resourceProvider = appComponent().resourceProvider();
        fragment.featureFlagDataSource = appComponent().featureFlagDataSource();
    }

    default void inject(EpgLiveFragment fragment) {
        fragment.exoPlayerManager = appComponent().exoPlayerManager();
        fragment.resourceProvider = appComponent().resourceProvider();
    }
}
