package com.welmeren.common.data.models.api

/**
 * The sign-in forms of the auth dialog, by section name ("login", "register", ...).
 */
class MmAuthConfigResponseUiModel(val data: Map<String, MmAuthConfigUiModel>?)

/**
 * One form: its heading and its fields in order.
 */
class MmAuthConfigUiModel(val title: String?, val subtitle: String?, val data: List<MmAuthConfigSectionUiModel>?)
