package com.welmeren.presentation.search;

import base.ActivityComponent;

/**
 * The search screen's component: its view models inject themselves from it.
 */
public interface SearchComponent extends ActivityComponent {
}
